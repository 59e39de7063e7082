/*
 * Kinds of ServiceException failure: bad request or internal server error.
 */
package co.norbetec.framework.exception;

public enum ServiceExceptionType {
    Bad_Request,
    Internal_Server_Error
}
