/*
 * A LiveData Observer whose default onChanged passes every value to a(), the only method
 * implementers write.
 */
package t.m;

import androidx.lifecycle.Observer;

/**
 * The short name under which the recovered Java observers implement AndroidX's {@link Observer}:
 * they take each value in a(), and onChanged hands on to it.
 */
public interface u_2<T> extends Observer<T> {
    void a(T value);

    @Override
    default void onChanged(T value) {
        a(value);
    }
}
