/*
 * Hands out view models made by a supplied function; create ignores the requested class and
 * returns the function's result.
 */
package app.interruption;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

public final class CreatorViewModelFactory<T> implements ViewModelProvider.Factory {

    public final Function0<T> creator;

    public CreatorViewModelFactory(Function0<? extends T> creator) {
        g.x.c.j.f(creator, "creator");
        this.creator = (Function0<T>) creator;
    }

    @Override // t.m.e0
    public <VM extends ViewModel> VM create(Class<VM> modelClass) {
        g.x.c.j.f(modelClass, "modelClass");
        // The cast is unchecked, so a mismatch shows up only where the caller uses the result.
        return (VM) this.creator.invoke();
    }
}
