/*
 * Stand-in for the dialog SDK (com.flyco.dialog): listener of an ActionSheetDialog item tap.
 */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    /** Called with the tapped item's list, row, position and id. */
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
