// Stand-in for the Flutter engine's method call: the method's name and its arguments, a map.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Null arguments throw here; Flutter returns null.
        return (T) ((Map<String, Object>) arguments).get(key);
    }
}
