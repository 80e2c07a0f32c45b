/*
 * Builds a bottom-sheet menu whose optional rows depend on argument flags. The Wi-Fi row is made
 * visible when arg_hand_record_permission is true. The NFC settings row is made visible when both
 * arg_nfc_supported and arg_settings_permission are true. The logout row is wired without any
 * check. onViewCreated picks a tint from the stored user's company color, or a red default, for
 * each wired row's leading icon. It attaches an ItemClickListener that calls the host listener set
 * in onAttach and then dismisses. Views are found through an id-keyed cache that onDestroyView
 * empties.
 */
package app.interruption.ui;

import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cz.sysazo.okbase.terminal.R;
import cz.sysazo.okbase.terminal.data.entity.User;

import app.terminal.util.PreferenceLoggerName;

import g.c0.g_2;
import g.x.c.j;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

public final class SettingsDialog extends BottomSheetDialogFragment {
    public Listener listener;
    /**
     * Id-to-view cache used by _$_findCachedViewById; it is valid only for the current view
     * hierarchy.
     */
    public HashMap _$_findViewCache;

    public interface Listener {
        void onWifiClick();

        void onNfcSettingsClick();

        void onLogoutClick();
    }

    /**
     * Returns the view for id i under getView() and memoizes it. It returns null before a view
     * exists. A failed lookup stores null, so later calls for that id repeat findViewById.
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
        // Clearing prevents views of a destroyed hierarchy from being returned after the view is
        // recreated.
        super.onDestroyView();
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        j.f(view, "view");
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    // Each of dialog, window and attributes may be null; the animation style is
                    // then skipped.
                    attributes.windowAnimations = R.style.BottomSheetAnimation;
                }
            }
        }
        // Starts true and is cleared below unless the arguments grant arg_hand_record_permission.
        boolean showWifi = true;

        Context context = view.getContext();
        j.b(context, "view.context");
        j.f(context, "context");
        // Logger name is the class name cut before the first "Kt$" or "$"
        String name = PreferenceLoggerName.class.getName();
        String separator = "Kt$";
        if (!g_2.c(name, "Kt$", false, 2)) {
            separator = "$";
            if (g_2.c(name, "$", false, 2)) {
                name = g_2.I(name, separator, null, 2);
            }
        } else {
            name = g_2.I(name, separator, null, 2);
        }
        Logger logger = LoggerFactory.getLogger(name);
        if (logger instanceof LocationAwareLogger) {
            j.f((LocationAwareLogger) logger, "underlyingLogger");
        } else {
            j.f(logger, "underlyingLogger");
        }
        // Reads the default shared preferences file (package name plus "_preferences") in private
        // mode (0).
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        j.b(sharedPreferences, "PreferenceManager.getDef\u2026haredPreferences(context)");
        String userJson = sharedPreferences.getString("USER", null);
        // Gson returns null for a null string, so a missing USER entry falls through to the
        // default color.
        User user = new Gson().fromJson(userJson, User.class);
        boolean showNfcSettings = false;
        int primaryColor;
        // The user is parsed twice: this parse only tests whether a company color is present, and
        // the second supplies the value. Color.parseColor throws IllegalArgumentException for a
        // stored string it cannot parse, such as "#12".
        if ((user != null ? user.getCompanyColor() : null) != null) {
            String userJson2 = sharedPreferences.getString("USER", null);
            User user2 = new Gson().fromJson(userJson2, User.class);
            primaryColor = Color.parseColor(user2 != null ? user2.getCompanyColor() : null);
        } else {
            // Used when no user or no company color is stored.
            primaryColor = ContextCompat.getColor(view.getContext(), R.color.button_red);
        }
        Bundle bundle2 = getArguments();
        if (bundle2 == null || !bundle2.getBoolean("arg_hand_record_permission")) {
            showWifi = false;
        }
        if (showWifi) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.itemHomeWifi);
            j.b(textView, "itemHomeWifi");
            // Index 0 of the relative compound drawables is the start drawable; a row without one
            // is left untinted.
            Drawable drawable = textView.getCompoundDrawablesRelative()[0];
            if (drawable != null) {
                drawable.setTint(primaryColor);
            }
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.itemHomeWifi);
            j.b(textView2, "itemHomeWifi");
            textView2.setVisibility(0);
            ((TextView) _$_findCachedViewById(R.id.itemHomeWifi)).setOnClickListener(new ItemClickListener(0, this));
        }
        Bundle bundle3 = getArguments();
        // Both flags are needed. With NFC supported but no settings permission, the row keeps its
        // layout visibility and gets no click handler.
        if (bundle3 != null && bundle3.getBoolean("arg_nfc_supported")) {
            Bundle bundle4 = getArguments();
            if (bundle4 != null && bundle4.getBoolean("arg_settings_permission")) {
                showNfcSettings = true;
            }
            if (showNfcSettings) {
                TextView textView3 = (TextView) _$_findCachedViewById(R.id.itemNfcSettings);
                j.b(textView3, "itemNfcSettings");
                Drawable drawable2 = textView3.getCompoundDrawablesRelative()[0];
                if (drawable2 != null) {
                    drawable2.setTint(primaryColor);
                }
                TextView textView4 = (TextView) _$_findCachedViewById(R.id.itemNfcSettings);
                j.b(textView4, "itemNfcSettings");
                textView4.setVisibility(0);
                ((TextView) _$_findCachedViewById(R.id.itemNfcSettings)).setOnClickListener(new ItemClickListener(1, this));
            }
        }
        // The logout row is tinted and wired without any flag check.
        TextView textView5 = (TextView) _$_findCachedViewById(R.id.itemLogout);
        j.b(textView5, "itemLogout");
        Drawable drawable3 = textView5.getCompoundDrawablesRelative()[0];
        if (drawable3 != null) {
            drawable3.setTint(primaryColor);
        }
        ((TextView) _$_findCachedViewById(R.id.itemLogout)).setOnClickListener(new ItemClickListener(2, this));
    }

    @Override
    public void onAttach(Context context) {
        j.f(context, "context");
        super.onAttach(context);
        // A host that does not implement Listener yields null, and row clicks then only dismiss.
        this.listener = (Listener) (!(context instanceof Listener) ? null : context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        j.f(layoutInflater, "inflater");
        // Only inflates the layout. All wiring happens in onViewCreated, where getView() already
        // returns this view, which _$_findCachedViewById depends on.
        View inflate = layoutInflater.inflate(R.layout.settings_dialog, viewGroup, false);
        j.b(inflate, "inflater.inflate(R.layou\u2026dialog, container, false)");
        return inflate;
    }
}
