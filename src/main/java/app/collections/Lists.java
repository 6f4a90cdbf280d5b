package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * List helpers of the app, handing on to kotlin-stdlib.
 */
public final class Lists {
    private Lists() {
    }

    /**
     * SafeVarargs is allowed because the method is static and only passes the array on.
     */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /**
     * The arguments of a message to the Dart side, in the order its handler reads them.
     */
    public static List<Object> wrapMessage(Object instance, Object message) {
        // The instance must come before the message, in the order the handler reads them.
        return CollectionsKt.listOf(instance, message);
    }
}
