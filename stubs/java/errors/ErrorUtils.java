// Stand-in for the webview plugin's error helper: throws an error carrying code and message.
package errors;

public final class ErrorUtils {
    private ErrorUtils() {
    }

    public static void throwError(String code, String message, Object details) {
        throw new IllegalStateException(code + ": " + message);
    }
}
