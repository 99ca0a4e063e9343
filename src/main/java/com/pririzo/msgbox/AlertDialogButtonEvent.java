/*
 * Callback pair that receives the OK or Cancel press from an AlertDialogEx dialog.
 */
package com.pririzo.msgbox;

public interface AlertDialogButtonEvent {
    void OK();
    void Cancel();
}
