/*
 * Builds its debug text from the live data's value at the time b runs, not when the label was
 * created.
 */
package app.network;

import g.x.b.a;
import g.x.c.k;

public final class StateUpdateLabel extends k implements a<String> {

    public final NetworkStateLiveData viewModel;

    public StateUpdateLabel(NetworkStateLiveData viewModel) {
        super(0);
        this.viewModel = viewModel;
    }

    @Override
    public Object b() {
        return "state updated - setValue: " + ((SyncStatus) this.viewModel.getValue());
    }
}
