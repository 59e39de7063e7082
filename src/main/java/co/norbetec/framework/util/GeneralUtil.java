package co.norbetec.framework.util;

public class GeneralUtil {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Gives the JVM system property of that name, else the process environment variable of that
     * name, else null.
     */
    public static String getEnvironmentVariable(String name) {
        String value = System.getProperty(name);
        return value != null ? value : System.getenv(name);
    }
}
