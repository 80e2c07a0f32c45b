/*
 * Static forwarders to Kotlin's Intrinsics null checks, null-safe equality and throw helpers.
 */
package g.x.c;

import kotlin.jvm.internal.Intrinsics;

/**
 * The short name under which the recovered Java classes call Kotlin's {@link Intrinsics}; each
 * member hands on to the Intrinsics check it stands for, so the given calls keep their meaning.
 */
public final class j {
    public static void f(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void b(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean a(Object first, Object second) {
        // Null-safe: two nulls are equal; otherwise first.equals(second) decides.
        return Intrinsics.areEqual(first, second);
    }

    public static void k(String propertyName) {
        // Always throws, naming propertyName as an uninitialized lateinit property.
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void j() {
        // Always throws a NullPointerException.
        Intrinsics.throwNpe();
    }
}
