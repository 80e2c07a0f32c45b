/*
 * A bottom sheet that shows interruptions from the activity's MainViewModel in a three-column
 * grid. onCreateView inflates the layout. onViewCreated then sets the slide animation, colors the
 * title, gets the shared view model and picks arrivals or departures from the "INTERRUPTION_TYPE"
 * argument. It also observes the chosen LiveData through an InterruptionsObserver and wires the
 * adapter's click listener. A click hands the interruption to the view model and dismisses the
 * sheet, and any dismissal sets the view model's autoRefresh back to true. Views looked up by id
 * are cached until onDestroyView clears the cache.
 */
package app.interruption.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.interruption.MainViewModel;
import app.interruption.adapter.InterruptionAdapter;
import app.terminal.util.PreferenceLoggerName;

import cz.sysazo.okbase.terminal.R;
import cz.sysazo.okbase.terminal.data.entity.Interruption;
import cz.sysazo.okbase.terminal.data.entity.User;
import cz.sysazo.okbase.terminal.view.CustomGridLayoutManager;

import g.c0.g_2;
import g.x.c.j;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

public final class InterruptionBottomSheet extends BottomSheetDialogFragment {
    /**
     * Views keyed by id, created on first lookup; it is cleared in onDestroyView so a recreated
     * view hierarchy never gets views from the old one.
     */
    public HashMap _$_findViewCache;
    /**
     * Assigned in onViewCreated; onDismiss and the click listener throw if it is still null when
     * they run.
     */
    public MainViewModel mainViewModel;
    /**
     * Fragment tag the sheet is shown under.
     */
    public final String dialogTag = "InterruptionBottomSheet";

    /**
     * Returns the cached view for the id, or finds it in getView() and caches it; before the view
     * exists it returns null and caches nothing.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Window window;
        j.f(view, "view");
        Dialog dialog = getDialog();
        // The animation is only applied when the sheet has a dialog with a window; otherwise this
        // step is skipped silently.
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.windowAnimations = R.style.BottomSheetAnimation;
            }
        }
        Context context = view.getContext();
        j.b(context, "view.context");
        j.f(context, "context");
        // Logger named after the preference store's companion.
        String loggerName = PreferenceLoggerName.class.getName();
        String separator = "Kt$";
        if (!g_2.c(loggerName, "Kt$", false, 2)) {
            separator = "$";
            if (g_2.c(loggerName, "$", false, 2)) {
                loggerName = g_2.I(loggerName, separator, null, 2);
            }
        } else {
            loggerName = g_2.I(loggerName, separator, null, 2);
        }
        Logger logger = LoggerFactory.getLogger(loggerName);
        if (logger instanceof LocationAwareLogger) {
            j.f((LocationAwareLogger) logger, "underlyingLogger");
        } else {
            j.f(logger, "underlyingLogger");
        }
        // Opens the same file as the default shared preferences, the package name plus
        // "_preferences" in private mode 0; for package "a.b" that is "a.b_preferences".
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        j.b(sharedPreferences, "PreferenceManager.getDef\u2026haredPreferences(context)");
        // The user is stored as JSON under "USER"; a missing key yields a null string, which Gson
        // turns into a null user, so the default color branch is taken.
        User user = new Gson().fromJson(sharedPreferences.getString("USER", null), User.class);
        if ((user != null ? user.getCompanyColor() : null) != null) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.bottomSheetTitle);
            User user2 = new Gson().fromJson(sharedPreferences.getString("USER", null), User.class);
            // The user is parsed again from the same key; the company color must be a string
            // Color.parseColor accepts, such as "#1E88E5", or this throws
            // IllegalArgumentException.
            textView.setTextColor(Color.parseColor(user2 != null ? user2.getCompanyColor() : null));
        } else {
            ((TextView) _$_findCachedViewById(R.id.bottomSheetTitle)).setTextColor(ContextCompat.getColor(view.getContext(), R.color.ok_primary));
        }
        // Without an activity nothing is set up and the method ends by throwing "Invalid
        // Activity".
        ComponentActivity activity = getActivity();
        if (activity != null) {
            String canonicalName = MainViewModel.class.getCanonicalName();
            if (canonicalName != null) {
                // Same lookup as a view model provider with the default key.
                String str = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
                // Scoping to the activity's ViewModelStore makes the sheet share one MainViewModel
                // instance with the activity and any other fragment using this key.
                ViewModel c0Var = new ViewModelProvider(activity).get(str, MainViewModel.class);
                if (c0Var == null) {
                    // rethrowUnchecked throws the checked Exception itself; the throw keyword here
                    // only satisfies the return type.
                    throw rethrowUnchecked(new Exception("Invalid Activity"));
                }
                this.mainViewModel = (MainViewModel) c0Var;
                Context context2 = view.getContext();
                j.b(context2, "view.context");
                // Three spans per row, with scrolling switched on for this grid.
                CustomGridLayoutManager customGridLayoutManager = new CustomGridLayoutManager(context2, 3);
                customGridLayoutManager.scrollEnabled = true;
                InterruptionAdapter interruptionAdapter = new InterruptionAdapter();
                Bundle arguments = getArguments();
                LiveData liveData = null;
                // Only the exact value "PRICHODOVE" selects arrivals and the records list; a
                // missing bundle, a missing key or any other value such as "ODCHODOVE" falls
                // through to departures and pendingRecords.
                if (j.a(arguments != null ? arguments.getString("INTERRUPTION_TYPE") : null, "PRICHODOVE")) {
                    TextView textView2 = (TextView) _$_findCachedViewById(R.id.bottomSheetTitle);
                    j.b(textView2, "bottomSheetTitle");
                    textView2.setText(getString(R.string.arrivals));
                    MainViewModel mainViewModel = this.mainViewModel;
                    if (mainViewModel != null) {
                        liveData = mainViewModel.records;
                    } else {
                        j.k("mainViewModel");
                        throw null;
                    }
                } else {
                    TextView textView3 = (TextView) _$_findCachedViewById(R.id.bottomSheetTitle);
                    j.b(textView3, "bottomSheetTitle");
                    textView3.setText(getString(R.string.departures));
                    MainViewModel mainViewModel2 = this.mainViewModel;
                    if (mainViewModel2 != null) {
                        liveData = mainViewModel2.pendingRecords;
                    } else {
                        j.k("mainViewModel");
                        throw null;
                    }
                }
                // The fragment itself is the lifecycle owner, so the observer is removed when the
                // fragment is destroyed, not when only its view is.
                liveData.observe(this, new InterruptionsObserver(interruptionAdapter));
                // A click first forwards the interruption and then dismisses, so onDismiss
                // re-enables autoRefresh after the view model has handled the choice.
                InterruptionAdapter.InterruptionListener interruptionListener = new InterruptionAdapter.InterruptionListener() {
                    @Override
                    public void onInterruptionClick(Interruption interruption) {
                        j.f(interruption, "interruption");
                        MainViewModel mainViewModel = InterruptionBottomSheet.this.mainViewModel;
                        if (mainViewModel == null) {
                            j.k("mainViewModel");
                            throw null;
                        }
                        mainViewModel.onInterruptionClick(interruption);
                        InterruptionBottomSheet.this.dismiss();
                    }
                };
                j.f(interruptionListener, "listener");
                // The listener is set before the adapter is attached, so every bound item can
                // report clicks.
                interruptionAdapter.interruptionListener = interruptionListener;
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.bottomSheetRecyclerView);
                // Item changes are taken not to resize the RecyclerView, letting it skip a full
                // layout pass on updates.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(customGridLayoutManager);
                recyclerView.setAdapter(interruptionAdapter);
                return;
            }
            // getCanonicalName returns null only for local and anonymous classes, which cannot be
            // keyed this way.
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels".toString());
        }
        throw rethrowUnchecked(new Exception("Invalid Activity"));
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        j.f(dialogInterface, "dialog");
        super.onDismiss(dialogInterface);
        MainViewModel mainViewModel = this.mainViewModel;
        if (mainViewModel != null) {
            // Runs on every dismissal, whether from a click or from swiping the sheet away.
            mainViewModel.autoRefresh = true;
        } else {
            j.k("mainViewModel");
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        j.f(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.bottom_sheet, viewGroup, false);
        j.b(inflate, "inflater.inflate(R.layou\u2026_sheet, container, false)");
        return inflate;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
