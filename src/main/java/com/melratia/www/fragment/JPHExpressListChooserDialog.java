/*
 * Shows a dialog that lists courier options by shipping name and reports the tapped one to the
 * hosting activity. newInstance stores the list in the fragment arguments, onCreate reads it back,
 * and onCreateView fills a plain ListView adapter from it. onAttach runs first and keeps the
 * activity as both the Context and the selection listener. A tap passes the entry at that
 * position, with its index, to the listener and then dismisses the dialog.
 */
package com.melratia.www.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melratia.www.domain.jph.Expressage;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

public class JPHExpressListChooserDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    static String ARG_DATAS = "ARG_DATAS";
    Context context;
    ArrayList<Expressage> expressList;
    OnExpressSelectedLisenter lisenter;

    /**
     * The hosting activity must implement this callback; position is the tapped row, which is also
     * the index into the stored list.
     */
    public interface OnExpressSelectedLisenter {
        void expressSelected(Expressage expressage, int position);
    }

    ListView listView = null;
    QuickAdapter<Expressage> adapter = null;

    public static JPHExpressListChooserDialog newInstance(ArrayList<Expressage> expressList) {
        JPHExpressListChooserDialog fragment = new JPHExpressListChooserDialog();
        Bundle args = new Bundle();
        // Keeping the list in the arguments Bundle lets the framework restore it when it recreates
        // the fragment through the empty constructor.
        args.putSerializable(ARG_DATAS, expressList);
        fragment.setArguments(args);
        return fragment;
    }

    public JPHExpressListChooserDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            expressList = (ArrayList<Expressage>) getArguments().getSerializable(ARG_DATAS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // context is assigned in onAttach, which the lifecycle runs before onCreateView, so it is
        // set here.
        listView = new ListView(context);
        adapter = new QuickAdapter<Expressage>(context, android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseAdapterHelper helper, Expressage item) {
                helper.setText(android.R.id.text1, item.getShipping_name());
            }
        };
        listView.setAdapter(adapter);
        adapter.addAll(expressList);
        listView.setOnItemClickListener(this);
        // getDialog() returns a dialog only when the fragment is shown as one, for example through
        // show().
        getDialog().setTitle("选择快递");
        return listView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // This cast throws ClassCastException if the activity does not implement
        // OnExpressSelectedLisenter.
        lisenter = (OnExpressSelectedLisenter) activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (lisenter != null) {
            // The adapter holds the same list in the same order with no header rows, so row 2 maps
            // to expressList.get(2).
            lisenter.expressSelected(expressList.get(position), position);
        }
        dismiss();
    }
}
