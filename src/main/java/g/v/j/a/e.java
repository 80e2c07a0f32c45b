/*
 * Annotation with four required members. SOURCE retention makes the compiler discard it, so
 * neither class files nor reflection ever carry it.
 */
package g.v.j.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The short name of the debug metadata that the recovered coroutine bodies carry (Kotlin's
 * DebugMetadata: class, source file, line numbers and method name). It is kept as source
 * information; nothing reads it at run time.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface e {
    String c();

    String f();

    int[] l();

    String m();
}
