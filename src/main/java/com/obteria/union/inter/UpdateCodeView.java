/*
 * Declares a single callback that passes a view an enabled flag and a message string.
 */
package com.obteria.union.inter;

public interface UpdateCodeView {
    public void updateCode(boolean enabled, String message);
}
