/*
 * Shows a dialog that lists sort options by name under a title chosen by the caller, and reports
 * the tapped option to the hosting activity. newInstance packs the list and the title into the
 * fragment arguments, onCreate unpacks both, and onCreateView builds a ListView whose adapter is
 * filled from that list. onAttach runs first and keeps the activity as the Context and as the
 * selection listener. A tap hands the listener the entry at that position, with its index, and
 * then dismisses the dialog.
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

import com.melratia.www.domain.SortName;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

public class JPHSortChooserDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    static String ARG_DATAS = "ARG_DATAS";
    /**
     * This is the argument key for the dialog title, stored next to the list under ARG_DATAS.
     */
    static String TITLE = "TITLE";
    Context context;
    ArrayList<SortName> sortNames;
    OnSortSelectedLisenter lisenter;

    /**
     * The hosting activity must implement this callback; the position given is the index into
     * sortNames.
     */
    public interface OnSortSelectedLisenter {
        void sortSelected(SortName sortName, int position);
    }

    QuickAdapter<SortName> adapter = null;
    ListView listView = null;
    private String title;

    public static JPHSortChooserDialog newInstance(ArrayList<SortName> expressList, String title) {
        JPHSortChooserDialog fragment = new JPHSortChooserDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATAS, expressList);
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public JPHSortChooserDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sortNames = (ArrayList<SortName>) getArguments().getSerializable(ARG_DATAS);
            // title stays null when no arguments were set.
            title = getArguments().getString(TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(context);
        adapter = new QuickAdapter<SortName>(context, android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseAdapterHelper helper, SortName item) {
                helper.setText(android.R.id.text1, item.getSortName());
            }
        };
        listView.setAdapter(adapter);
        adapter.addAll(sortNames);
        listView.setOnItemClickListener(this);
        // The title is applied here because getDialog() returns a dialog only when the fragment is
        // shown as one.
        getDialog().setTitle(title);
        return listView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // This cast throws ClassCastException unless the activity implements
        // OnSortSelectedLisenter.
        lisenter = (OnSortSelectedLisenter) activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (lisenter != null) {
            // The adapter was filled from sortNames in the same order, so the clicked row index
            // selects the matching entry directly.
            lisenter.sortSelected(sortNames.get(position), position);
        }
        dismiss();
    }
}
