/*
 * Shows a dialog with one text field, prefilled from the "NOTE" argument, and a confirm button
 * tinted with the stored primary color. In onAttach the hosting context becomes the listener if it
 * implements Listener. The first edit reports onNoteChanged once. The button passes the field's
 * current text to onNoteConfirmed and then dismisses. The view cache filled by the click handler
 * is cleared in onDestroyView, and onStart makes the window background transparent and stretches
 * the window to full width.
 */
package app.interruption.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cz.sysazo.okbase.terminal.R;

import app.terminal.util.PreferenceStore;

import androidx.fragment.app.DialogFragment;

import g.x.c.j;

import java.util.HashMap;

public final class AddNoteDialog extends DialogFragment {
    /**
     * Set only in onAttach. It is null when the host does not implement Listener; then both
     * callbacks are skipped, but the button still dismisses.
     */
    public Listener listener;
    /**
     * Latches on the first text change so onNoteChanged fires at most once per dialog instance.
     * Nothing shown here resets it.
     */
    public boolean textChanged;
    /**
     * Maps view ids to views found under getView(). The click handler creates it on first use, and
     * onDestroyView empties it.
     */
    public HashMap _$_findViewCache;

    public interface Listener {
        void onNoteChanged();

        void onNoteConfirmed(String note);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        j.f(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.dialog_add_note, viewGroup, false);
        j.b(inflate, "view");
        ((Button) inflate.findViewById(R.id.btnAddNote)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The field is resolved through the cache keyed by R.id.etNote rather than the
                // inflated view; on a miss it is found under getView() and stored.
                AddNoteDialog dialog = AddNoteDialog.this;
                Listener noteListener = dialog.listener;
                if (noteListener != null) {
                    if (dialog._$_findViewCache == null) {
                        dialog._$_findViewCache = new HashMap();
                    }
                    View noteView = (View) dialog._$_findViewCache.get(R.id.etNote);
                    if (noteView == null) {
                        View rootView = dialog.getView();
                        if (rootView == null) {
                            noteView = null;
                        } else {
                            noteView = rootView.findViewById(R.id.etNote);
                            dialog._$_findViewCache.put(R.id.etNote, noteView);
                        }
                    }
                    EditText editText = (EditText) noteView;
                    j.b(editText, "etNote");
                    noteListener.onNoteConfirmed(editText.getText().toString());
                }
                // Dismissal happens with or without a listener, because onCreateDialog turns off
                // both back-press and outside-touch cancelling, which leaves this button as the
                // way out.
                AddNoteDialog.this.dismiss();
            }
        });
        Context context = getContext();
        // The tint is applied only while attached to a context; otherwise the button keeps its
        // layout color.
        if (context != null) {
            j.b(context, "ctx");
            ((Button) inflate.findViewById(R.id.btnAddNote)).setTextColor(new PreferenceStore(context).getPrimaryColor());
        }
        EditText editText = (EditText) inflate.findViewById(R.id.etNote);
        Bundle bundle2 = getArguments();
        // A missing bundle or a missing NOTE key passes null to setText, which leaves the field
        // empty.
        editText.setText(bundle2 != null ? bundle2.getString("NOTE") : null);
        EditText editText2 = (EditText) inflate.findViewById(R.id.etNote);
        j.b(editText2, "view.etNote");
        // The watcher is attached after setText so the prefill does not count as a change.
        // Swapping the two steps would fire onNoteChanged before the user types anything.
        editText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                AddNoteDialog dialog = AddNoteDialog.this;
                if (!dialog.textChanged) {
                    dialog.textChanged = true;
                    Listener noteListener = dialog.listener;
                    if (noteListener != null) {
                        noteListener.onNoteChanged();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // Clearing drops cached views of the destroyed hierarchy, so a recreated view is looked up
        // afresh instead of returning stale views.
        super.onDestroyView();
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                j.b(decorView, "decorView");
                Drawable background = decorView.getBackground();
                j.b(background, "decorView.background");
                // Alpha 0 hides the decor background so only the layout's own background shows.
                background.setAlpha(0);
                // -1 and -2 are MATCH_PARENT for width and WRAP_CONTENT for height.
                window.setLayout(-1, -2);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        j.f(context, "context");
        super.onAttach(context);
        // A host that does not implement Listener yields null instead of a ClassCastException.
        this.listener = (Listener) (!(context instanceof Listener) ? null : context);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog v0 = super.onCreateDialog(bundle);
        // With both flags off, back presses and outside taps do not close the dialog.
        v0.setCanceledOnTouchOutside(false);
        v0.setCancelable(false);
        j.b(v0, "super.onCreateDialog(sav\u2026ncelable(false)\n        }");
        return v0;
    }
}
