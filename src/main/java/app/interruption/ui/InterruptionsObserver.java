package app.interruption.ui;

import app.interruption.adapter.InterruptionAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

import androidx.lifecycle.Observer;

// Hands each new interruption list to the adapter and refreshes it.
public final class InterruptionsObserver<T> implements Observer {
    public final InterruptionAdapter adapter;

    public InterruptionsObserver(InterruptionAdapter interruptionAdapter) {
        this.adapter = interruptionAdapter;
    }

    @Override
    public void onChanged(Object obj) {
        List list = (List) obj;
        // Null emissions are ignored, and the adapter keeps its previous list.
        if (list != null) {
            InterruptionAdapter interruptionAdapter = this.adapter;
            Objects.requireNonNull(interruptionAdapter);
            Intrinsics.checkNotNullParameter(list, "interruptions");
            // The list is stored by reference, not copied.
            interruptionAdapter.interruptions = list;
            interruptionAdapter.notifyDataSetChanged();
        }
    }
}
