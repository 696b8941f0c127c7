/*
 * Stand-in for FlycoDialog's item listener (com.flyco.dialog.listener.OnOperItemClickL), written from
 * its callers.
 */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
