/*
 * Zero-argument action bound to the main activity: invoking it fetches the activity's view model,
 * calls startPostWorker on it and returns Unit, so it fits wherever a Kotlin () -> Unit is
 * expected.
 */
package app.activity;

import cz.sysazo.okbase.terminal.activity.MainActivity;

import app.interruption.MainViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainLaunchAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;

    public MainLaunchAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke() {
        MainViewModel viewModel = MainActivity.getViewModel(this.activity);
        // Launches the coroutine in the view model's scope
        viewModel.startPostWorker();
        return Unit.INSTANCE;
    }
}
