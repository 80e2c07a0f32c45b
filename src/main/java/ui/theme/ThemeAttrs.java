/*
 * Holds a fixed array of two attribute resource ids, kept in this order.
 */
package ui.theme;

public final class ThemeAttrs {
    public static final int[] attrIds = {
        2130903474,
        2130903880,
    };
}
