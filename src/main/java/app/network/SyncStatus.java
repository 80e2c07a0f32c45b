/*
 * Base for status kinds: subclasses give the icon drawable and whether it is visible and animated.
 */
package app.network;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SyncStatus {

    public SyncStatus(DefaultConstructorMarker marker) {
    }

    public SyncStatus() {
    }

    public abstract Integer getIconRes();

    public abstract boolean isVisible();

    public abstract boolean isAnimated();
}
