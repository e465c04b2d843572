/*
 * Stand-in for the dialog SDK (com.flyco.dialog): listener of a NormalDialog button.
 */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
