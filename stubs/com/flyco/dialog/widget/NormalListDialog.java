/*
 * Stand-in for FlycoDialog's list dialog (com.flyco.dialog.widget.NormalListDialog), written from its
 * callers: a dialog with a title and one row per item; tapping a row calls the item listener.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class NormalListDialog extends Dialog {

    private final String[] items;
    /**
     * Starts with no title, while the library's list dialog shows a default title text.
     */
    private String title = "";
    private OnOperItemClickL onOperItemClickL;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        this.items = items;
    }

    public NormalListDialog title(String title) {
        this.title = title;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        this.onOperItemClickL = listener;
    }

    /** shows the dialog with the given window animation style */
    public void show(int animStyle) {
        // The title and rows are built only here, so the inherited show() gives an empty dialog,
        // while the library builds them whichever show is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView);
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(animStyle);
        }
        show();
    }
}
