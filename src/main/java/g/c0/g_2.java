/*
 * Static forwarders to Kotlin's contains, endsWith and substringBefore; the mask argument is
 * accepted and ignored.
 */
package g.c0;

import kotlin.text.StringsKt;

/**
 * The short name under which the recovered Java classes call Kotlin's string functions
 * ({@link StringsKt}); the last argument is the Kotlin default-argument mask they were called with.
 */
public final class g_2 {
    public static boolean c(String text, String other, boolean ignoreCase, int mask) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean d(String text, String suffix, boolean ignoreCase, int mask) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    public static String I(String text, String delimiter, String missingDelimiterValue, int mask) {
        // A null missingDelimiterValue means the whole text: I("a.b", ".", null, 0) gives "a", and
        // I("ab", ".", null, 0) gives "ab".
        return StringsKt.substringBefore(text, delimiter, missingDelimiterValue == null ? text : missingDelimiterValue);
    }
}
