/*
 * Shows a dialog listing the cities of one province, fetched by province id, and hands the tapped
 * JPHCity to the host activity through OnCitySelectedLisenter before closing. newInstance stores
 * the province id in the arguments, onCreate reads it back, and setCity sends it as a body
 * parameter. The fetch fills cities and the adapter in the same order, so onItemClick can look up
 * the tapped city by row position. Once fetched, cities and the adapter stay in fields, and a
 * recreated view reattaches them without a new request.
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

import com.melratia.www.domain.jph.JPHCity;
import com.melratia.www.domain.jph.JPHModel;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class JPHCityChooserDialog extends DialogFragment implements AdapterView.OnItemClickListener{

    /**
     * Fetched cities, null until a successful fetch, which is what decides between fetching and
     * reusing the adapter.
     */
    List<JPHCity> cities;
    Context context;
    /**
     * Argument key under which newInstance stores the province id.
     */
    static String ARG_DATAS = "ARG_DATAS";
    private String provinceid;
    OnCitySelectedLisenter lisenter;
    ListView listView = null;
    QuickAdapter<JPHCity> adapter = null;

    /**
     * The province id goes into the arguments, which the framework restores with the fragment,
     * rather than only into a field.
     */
    public static JPHCityChooserDialog newInstance(String provinceid){
        JPHCityChooserDialog cityChooserDialog = new JPHCityChooserDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATAS,provinceid);
        cityChooserDialog.setArguments(args);
        return cityChooserDialog;
    }

    public JPHCityChooserDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The value was stored as a String through putSerializable, so getString returns it
            // here.
            provinceid = getArguments().getString(ARG_DATAS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new ListView each time the view is created; a cached adapter is reattached to it.
        listView = new ListView(context);
        if(cities == null){
            setCity();
        }else{
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(this);
        getDialog().setTitle("选择城市");
        return listView;
    }

    public void setCity(){
        // The province id is sent as the province_id body parameter, and the reply is parsed as a
        // JPHModel wrapping a list of JPHCity.
        Ion.with(this)
           .load("http://api.example/api.php/qibo/region/qbcities")
           .setBodyParameter("province_id",provinceid)
           .as(new TypeToken<JPHModel<List<JPHCity>>>(){
           })
           .setCallback(new FutureCallback<JPHModel<List<JPHCity>>>() {
               @Override
               public void onCompleted(Exception e, JPHModel<List<JPHCity>> result) {
                    if(e == null){
                        // Any status other than "success" leaves the list empty and toasts the
                        // status text.
                        if(result.getStatus().equals("success")){
                            cities = result.getData();
                            adapter =
                                new QuickAdapter<JPHCity>(context,android.R.layout.simple_list_item_1) {
                                    @Override
                                    protected void convert(BaseAdapterHelper helper, JPHCity item) {
                                        // Each row shows only the city's name, while the whole
                                        // JPHCity object stays in cities.
                                        helper.setText(android.R.id.text1,item.getName());
                                    }
                                };
                            listView.setAdapter(adapter);
                            adapter.addAll(cities);
                            
                        }else{
                            Toast.makeText(context, result.getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        e.printStackTrace();
                        Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();
                    }
               }
           });
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // The unguarded cast means a host activity without OnCitySelectedLisenter throws a
        // ClassCastException on attach.
        lisenter = (OnCitySelectedLisenter) activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(lisenter != null){
            // The full JPHCity at the tapped row's index is passed, not just its name; the dialog
            // closes whether or not a listener is set.
            lisenter.citySelected(cities.get(position));
        }
        dismiss();
    }

    public interface OnCitySelectedLisenter{
        public void citySelected(JPHCity city);
    }

}
