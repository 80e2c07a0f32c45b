/*
 * A grid layout manager whose scrolling can be switched off. Clearing scrollEnabled makes both
 * scroll checks report false. While it is set, each direction still follows the grid's own answer.
 */
package cz.sysazo.okbase.terminal.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import g.x.c.j;

public final class CustomGridLayoutManager extends GridLayoutManager {
    public boolean scrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        j.f(context, "context");
    }

    @Override
    public boolean canScrollHorizontally() {
        if (!this.scrollEnabled || !super.canScrollHorizontally()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        if (!this.scrollEnabled || !super.canScrollVertically()) {
            return false;
        }
        return true;
    }
}
