/*
 * Connects a LiveData of interruption lists to an InterruptionAdapter; InterruptionBottomSheet
 * passes it to LiveData.observe.
 */
package app.interruption.ui;

import app.interruption.adapter.InterruptionAdapter;

import g.x.c.j;

import java.util.List;
import java.util.Objects;

import t.m.u_2;

// Hands each new interruption list to the adapter and refreshes it.
public final class InterruptionsObserver<T> implements u_2 {
    public final InterruptionAdapter adapter;

    public InterruptionsObserver(InterruptionAdapter interruptionAdapter) {
        this.adapter = interruptionAdapter;
    }

    @Override
    public void a(Object obj) {
        List list = (List) obj;
        // A null value is ignored, so the adapter keeps showing its previous list.
        if (list != null) {
            InterruptionAdapter interruptionAdapter = this.adapter;
            Objects.requireNonNull(interruptionAdapter);
            j.f(list, "interruptions");
            // The list is stored by reference and the whole adapter is redrawn.
            interruptionAdapter.interruptions = list;
            interruptionAdapter.notifyDataSetChanged();
        }
    }
}
