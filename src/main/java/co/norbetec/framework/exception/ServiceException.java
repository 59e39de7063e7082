package co.norbetec.framework.exception;

/**
 * A checked failure that carries one of the ResponseCodes and the kind of error it is.
 */
public class ServiceException extends Exception {

    private final String code;
    private final ServiceExceptionType type;

    public ServiceException(String code, ServiceExceptionType type) {
        super(code);
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public ServiceExceptionType getType() {
        return type;
    }
}
