/*
 * Receives the uid tagged on the dialog's read button when it is tapped.
 */
package com.up.uparking.ui.widget;

public interface FloatDialogListener {
    void FloatDialogClicked(String uid);

}
