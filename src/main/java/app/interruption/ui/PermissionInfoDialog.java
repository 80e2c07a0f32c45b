/*
 * A full-screen dialog telling the user a permission is missing, either ACCESS or NFC. newInstance
 * stores the type's name under "TYPE". onCreateView turns it back into the enum to pick the icon
 * and message, and onDismiss does the same to report the type to the listener. The listener is the
 * host context when it implements PermissionInfoListener, captured in onAttach. Back presses and
 * outside touches are disabled, so the close button is how it gets dismissed.
 */
package app.interruption.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;


import androidx.fragment.app.DialogFragment;
import app.terminal.util.PreferenceStore;

import cz.sysazo.okbase.terminal.R;

import g.x.c.j;

public final class PermissionInfoDialog extends DialogFragment {
    /**
     * Null when the host context does not implement the interface; dismissals are then not
     * reported.
     */
    public PermissionInfoListener listener;

    public interface PermissionInfoListener {
        void onInfoDismissed(PermissionInfoType permissionInfoType);
    }

    public enum PermissionInfoType {
        ACCESS,
        NFC
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        j.f(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.dialog_permission_info, viewGroup, false);
        j.b(inflate, "view");
        ((Button) inflate.findViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionInfoDialog.this.dismiss();
            }
        });
        Context context = getContext();
        if (context != null) {
            Button button = (Button) inflate.findViewById(R.id.btnClose);
            j.b(context, "ctx");
            // The close button takes the stored primary color; without an attached context it
            // keeps the layout's color.
            button.setTextColor(new PreferenceStore(context).getPrimaryColor());
        }
        Bundle arguments = getArguments();
        PermissionInfoType permissionInfoType = null;
        String string = arguments != null ? arguments.getString("TYPE") : null;
        if (string != null) {
            j.b(string, "it");
            // valueOf throws IllegalArgumentException for a name that matches no constant;
            // newInstance only ever writes name().
            permissionInfoType = PermissionInfoType.valueOf(string);
        }
        // Without a "TYPE" argument the layout's own icon and message stay in place.
        if (permissionInfoType != null) {
            ((ImageView) inflate.findViewById(R.id.icon)).setImageResource(permissionInfoType == PermissionInfoType.ACCESS ? R.drawable.ic_no_access : R.drawable.ic_no_nfc_record);
            ((TextView) inflate.findViewById(R.id.message)).setText(permissionInfoType == PermissionInfoType.ACCESS ? R.string.permission_info_no_access : R.string.permission_info_no_nfc);
        }
        return inflate;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        PermissionInfoType permissionInfoType;
        j.f(dialogInterface, "dialog");
        super.onDismiss(dialogInterface);
        Bundle arguments = getArguments();
        String string = arguments != null ? arguments.getString("TYPE") : null;
        if (string != null) {
            j.b(string, "it");
            permissionInfoType = PermissionInfoType.valueOf(string);
        } else {
            permissionInfoType = null;
        }
        // The listener hears only dismissals that carry a type, and gets the same type the dialog
        // displayed.
        if (permissionInfoType != null) {
            PermissionInfoListener permissionInfoListener = this.listener;
            if (permissionInfoListener != null) {
                permissionInfoListener.onInfoDismissed(permissionInfoType);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        PermissionInfoListener permissionInfoListener;
        j.f(context, "context");
        super.onAttach(context);
        if (context instanceof PermissionInfoListener) {
            permissionInfoListener = (PermissionInfoListener) context;
        } else {
            permissionInfoListener = null;
        }
        this.listener = permissionInfoListener;
    }

    @Override
    public void onStart() {
        Window window;
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && (window = dialog.getWindow()) != null) {
            // -1 is MATCH_PARENT for width and height, so the window fills the screen.
            window.setLayout(-1, -1);
            Context context = window.getContext();
            j.b(context, "context");
            window.setStatusBarColor(new PreferenceStore(context).getPrimaryColor());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Both the dialog and the fragment are made non-cancelable, because the fragment's own
        // flag is applied to its dialog when shown.
        onCreateDialog.setCanceledOnTouchOutside(false);
        onCreateDialog.setCancelable(false);
        setCancelable(false);
        j.b(onCreateDialog, "super.onCreateDialog(sav\u2026ncelable(false)\n        }");
        return onCreateDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The full-screen theme is set here, before the dialog is created, so that it takes
        // effect.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    public static final PermissionInfoDialog newInstance(PermissionInfoType permissionInfoType) {
        j.f(permissionInfoType, "type");
        Bundle bundle = new Bundle();
        // The enum name is stored so valueOf can rebuild the type after the fragment is recreated
        // from its arguments.
        bundle.putString("TYPE", permissionInfoType.name());
        PermissionInfoDialog permissionInfoDialog = new PermissionInfoDialog();
        permissionInfoDialog.setArguments(bundle);
        return permissionInfoDialog;
    }
}
