// Stand-in for the Flutter activity that MainActivity extends: a plain Android activity that keeps
// method-call handlers by channel name and routes the Dart side's calls to them, as the engine does.
package app.embedding;

import android.app.Activity;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

import plugin.ResultCallback;

public class BaseActivity extends Activity {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, ResultCallback result);
    }

    private final Map<String, MethodCallHandler> handlers = new HashMap<>();

    public void setMethodCallHandler(String channel, MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void handleMethodCall(String channel, MethodCall call, ResultCallback result) {
        // An unregistered channel throws here; Flutter replies empty instead.
        handlers.get(channel).onMethodCall(call, result);
    }
}
