package app.interruption;

import t.m.c0;
import t.m.e0;

/**
 * Creates models through the wrapped creator, which is called again on every request, so no
 * instance is cached.
 */
public final class CreatorViewModelFactory<T> implements e0 {

    public final g.x.b.a<T> creator;

    public CreatorViewModelFactory(g.x.b.a<? extends T> creator) {
        g.x.c.j.f(creator, "creator");
        this.creator = (g.x.b.a<T>) creator;
    }

    @Override // t.m.e0
    public <T extends c0> T a(Class<T> modelClass) {
        g.x.c.j.f(modelClass, "modelClass");
        // modelClass is only checked for null, so a creator of another type fails later at the
        // caller's cast.
        return (T) this.creator.b();
    }
}
