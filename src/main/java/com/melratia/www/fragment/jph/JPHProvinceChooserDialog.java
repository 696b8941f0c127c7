/*
 * Shows a dialog whose only content is a ListView of provinces, which it downloads with a GET
 * request through Ion. When the user taps a row, the matching province goes to the host activity's
 * provinceSelected and the dialog closes. onAttach casts the host activity to
 * OnProvinceSelectedLisenter, so a host that does not implement it fails with a ClassCastException
 * at attach time. The province list and its adapter are kept in fields, so building the view again
 * reuses them instead of fetching again.
 */
package com.melratia.www.fragment.jph;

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
import android.widget.Toast;

import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.jph.JPHProvince;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link JPHProvinceChooserDialog#newInstance} factory method to
 * create an instance of this fragment.
 */
public  class JPHProvinceChooserDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Assigned in onAttach and used to construct the ListView, the adapter and the toasts, so it
     * must be set before onCreateView runs.
     */
    Context context;
    ListView listView = null;
    QuickAdapter<JPHProvince> adapter = null;
    /**
     * Stays null until a request returns status "success"; onCreateView checks it to decide
     * whether to fetch or reuse the adapter.
     */
    List<JPHProvince> provinces;
    static String ARG_DATAS = "ARG_DATAS";
    OnProvinceSelectedLisenter lisenter;

    public JPHProvinceChooserDialog() {
        // Required empty public constructor
    }

    public static JPHProvinceChooserDialog newInstance() {
        JPHProvinceChooserDialog fragment = new JPHProvinceChooserDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new ListView is built on each onCreateView; only the adapter and the data carry over
        // between calls.
        listView = new ListView(context);
        // On a first show the list starts empty, and setProvince attaches an adapter once the
        // response arrives.
        if(provinces == null)
        {
            setProvince();
        }else {
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(this);
        getDialog().setTitle("选择省份");
        return listView;
    }

    /**
     * Success means the status string equals "success" exactly; any other status string is shown
     * as it is in a toast and leaves provinces null.
     */
    public void setProvince() {
        Ion.with(this)
                .load("GET", "http://provinces.example/api.php/qibo/region/qbPorvinces")
                .as(new TypeToken<JPHModel<List<JPHProvince>>>() {
                })
                .setCallback(new FutureCallback<JPHModel<List<JPHProvince>>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<List<JPHProvince>> result) {
                        if (e == null) {
                            if (result.getStatus().equals("success")) {
                                provinces = result.getData();
                                // convert writes each province's getName() into the row's text1
                                // view.
                                adapter = new QuickAdapter<JPHProvince>(context, android.R.layout.simple_list_item_1) {
                                    @Override
                                    protected void convert(BaseAdapterHelper helper, JPHProvince item) {
                                        helper.setText(android.R.id.text1, item.getName());

                                    }
                                };
                                listView.setAdapter(adapter);
                                // Rows are added in list order, so row positions match indexes in
                                // provinces, which onItemClick relies on.
                                adapter.addAll(provinces);
                            } else {
                                Toast.makeText(context, result.getStatus(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // The same activity object serves as both the Context and the selection callback.
        lisenter = (OnProvinceSelectedLisenter) activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are only possible after provinces was filled, since rows come from that list.
        // dismiss() runs whether or not a listener is set.
        if(lisenter != null )lisenter.provinceSelected(provinces.get(position));
        dismiss();
    }

    public interface OnProvinceSelectedLisenter {
        void provinceSelected(JPHProvince province);
    }
}
