package app.network;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StateUpdateLabel extends Lambda<String> implements Function0<String> {

    public final NetworkStateLiveData viewModel;

    /**
     * The text is built on each call from the value d() returns at that moment. A null value
     * prints as "null", and a non-SyncStatus value makes the cast throw.
     */
    public StateUpdateLabel(NetworkStateLiveData viewModel) {
        super(0);
        this.viewModel = viewModel;
    }

    @Override
    public String invoke() {
        return "state updated - setValue: " + ((SyncStatus) this.viewModel.getValue());
    }
}
