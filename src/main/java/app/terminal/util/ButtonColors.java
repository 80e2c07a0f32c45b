/*
 * Builds a button ColorStateList from one base color: a darker shade when pressed, the base color
 * when enabled, and a theme-faded button color otherwise.
 */
package app.terminal.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

import cz.sysazo.okbase.terminal.R;

public final class ButtonColors {
    public static final ColorStateList createButtonColorStates(Context context, int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales the HSV value to 90% to get the pressed shade; for example, a value of 0.8
        // becomes 0.72.
        hsv[2] = hsv[2] * ((float) 0.9d);
        int pressed = Color.HSVToColor(hsv);
        // Order matters, because the first matching state set wins, so the pressed entry is tested
        // before the enabled one; the negated id in the third set matches when that state is
        // absent.
        int[][] states = {new int[]{16842919}, new int[]{16842910}, new int[]{-16842910}};
        int[] colors = new int[3];
        colors[0] = pressed;
        colors[1] = color;
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(16842803, typedValue, true);
        float alpha = typedValue.getFloat();
        TypedArray a = context.obtainStyledAttributes((AttributeSet) null, new int[]{R.attr.colorButtonNormal});
        int colorButtonNormal;
        try {
            colorButtonNormal = a.getColor(0, 0);
        } finally {
            a.recycle();
        }
        // Keeps colorButtonNormal's RGB and scales its alpha by the theme float, for example 255 ×
        // 0.5 rounds to 128; a missing attribute yields 0, a fully transparent color.
        colors[2] = ColorUtils.setAlphaComponent(colorButtonNormal, Math.round(((float) Color.alpha(colorButtonNormal)) * alpha));
        return new ColorStateList(states, colors);
    }
}
