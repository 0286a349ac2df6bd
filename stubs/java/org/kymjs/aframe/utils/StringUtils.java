// Stand-in for KJFrame (org.kymjs.aframe) StringUtils, written from this app's callers.
package org.kymjs.aframe.utils;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null or a zero-length text. */
    public static boolean isEmpty(CharSequence input) {
        // Whitespace-only text counts as non-empty in this stub, unlike KJFrame's
        // StringUtils.isEmpty, which also treats blank text as empty.
        return input == null || input.length() == 0;
    }
}
