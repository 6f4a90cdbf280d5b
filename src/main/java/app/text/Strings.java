package app.text;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * String helpers of the app, handing on to kotlin-stdlib.
 */
public final class Strings {
    private Strings() {
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        // false makes the match case-sensitive: "Total" does not contain "TOTAL".
        return StringsKt.contains(text, other, false);
    }

    public static List<String> split(CharSequence text, String[] delimiters) {
        // A limit of 0 means no limit on the number of parts.
        return StringsKt.split(text, delimiters, false, 0);
    }
}
