/*
 * Updates the interruption screen's header from each Interruption passed to a. The Base64 icon
 * string is decoded into a bitmap, wrapped as a drawable tinted white and shown in the icon view,
 * and the title text is copied into the title view. The icon view is cleared when the icon is null
 * or its data cannot be decoded.
 */
package app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import cz.sysazo.okbase.terminal.R;
import cz.sysazo.okbase.terminal.activity.InterruptionActivity;
import cz.sysazo.okbase.terminal.data.entity.Interruption;

public final class InterruptionIconObserver<T> implements t.m.u_2<Interruption> {
    public final InterruptionActivity activity;

    public InterruptionIconObserver(InterruptionActivity interruptionActivity) {
        this.activity = interruptionActivity;
    }

    @Override
    public void a(Interruption interruption) {
        final InterruptionActivity interruptionActivity = this.activity;
        String icon = interruption.getIcon();
        int i = InterruptionActivity.NO_FLAGS;
        boolean iconSet = false;
        if (icon != null) {
            // The icon arrives as a Base64-encoded bitmap; invalid data falls back to no icon
            try {
                // Flag 0 is Base64.DEFAULT; malformed input makes decode throw
                // IllegalArgumentException, which is caught below.
                byte[] bytes = Base64.decode(icon, 0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                Drawable drawable = DrawableCompat.wrap(new BitmapDrawable(interruptionActivity.getResources(), bitmap));
                // mutate() gives this drawable its own state, so the white tint does not spread to
                // other drawables sharing that state.
                drawable.mutate().setTint(ContextCompat.getColor(interruptionActivity, R.color.ok_color_white));
                ((ImageView) interruptionActivity.findCachedView(R.id.interruptionIcon)).setImageDrawable(drawable);
                iconSet = true;
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Reached for a null icon or a decode failure, so the icon of an earlier interruption does
        // not stay on screen.
        if (!iconSet) {
            ((ImageView) interruptionActivity.findCachedView(R.id.interruptionIcon)).setImageBitmap((Bitmap) null);
        }
        // Unlike the icon view, the title view is null-checked before use.
        TextView titleView = (TextView) this.activity.findCachedView(R.id.interruptionTitle);
        if (titleView != null) {
            titleView.setText(interruption.getTitle());
        }
    }
}
