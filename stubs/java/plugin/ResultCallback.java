// Stand-in for the Flutter engine's method-call result, the answer to one call of the Dart side.
// It hands each answer on to its delegate; the side that made the call (a test, the start)
// overrides the three answers to receive them.
package plugin;

public class ResultCallback {
    public final ResultCallback delegate;

    public ResultCallback(ResultCallback delegate) {
        this.delegate = delegate;
    }

    public void success(Object result) {
        delegate.success(result);
    }

    public void error(String code, String message, Object details) {
        delegate.error(code, message, details);
    }

    public void notImplemented() {
        delegate.notImplemented();
    }
}
