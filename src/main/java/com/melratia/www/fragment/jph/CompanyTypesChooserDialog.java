/*
 * Shows a dialog listing company types fetched as strings, and passes the tapped type to the host
 * activity through OnCompanyTypesSelectedListener before closing. Each time the view is created, a
 * bare ListView is made. If datas is still null, setDatas fetches the list; otherwise the adapter
 * kept from the earlier fetch is reattached. Because the adapter is filled straight from datas, a
 * row position maps directly to an index in datas when an item is clicked. The context stored in
 * onAttach is needed for the list view, the adapter and the toasts.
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
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class CompanyTypesChooserDialog extends DialogFragment implements AdapterView.OnItemClickListener{
    Context context;
    /**
     * Fetched type names, null until a successful fetch, which is the trigger for fetching in
     * onCreateView.
     */
    List<String> datas;
    OnCompanyTypesSelectedListener lisenter;
    ListView listView = null;
    QuickAdapter<String> adapter = null;

    /**
     * Creates the dialog with an empty argument bundle; nothing is read from it.
     */
    public static CompanyTypesChooserDialog newInstance(){
        CompanyTypesChooserDialog fragment = new CompanyTypesChooserDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CompanyTypesChooserDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new ListView per view creation; a cached adapter is set on it rather than fetching
        // again.
        listView = new ListView(context);
        if(datas == null){
            setDatas();
        }else{
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(this);
        getDialog().setTitle("企业类型");
        return listView;
    }

    public void setDatas(){
        // The request sends the shared base multipart parts and parses a JPHModel wrapping a
        // string list.
        Ion.with(this)
           .load(ApplicationParams.api_url_get_company_types)
           .addMultipartParts(ApplicationParams.getBaseRequestParts())
           .as(new TypeToken<JPHModel<List<String>>>(){
           })
           .setCallback(new FutureCallback<JPHModel<List<String>>>() {
               @Override
               public void onCompleted(Exception e, JPHModel<List<String>> result) {
                   if(e == null){
                       // Any status other than "success" shows the server's message and leaves the
                       // list empty.
                       if(result.getStatus().equals("success")){
                            datas = result.getData();
                           adapter =
                                   new QuickAdapter<String>(context,android.R.layout.simple_list_item_1) {
                               @Override
                               protected void convert(BaseAdapterHelper helper, String item) {
                                   helper.setText(android.R.id.text1,item);
                               }
                           };
                           listView.setAdapter(adapter);
                           // The adapter receives datas in its own order, so row 2 shows
                           // datas.get(2), the value onItemClick returns for that row.
                           adapter.addAll(datas);

                       }else{
                           Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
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
        // No try/catch here: a host activity without the listener interface fails on attach with a
        // ClassCastException.
        lisenter = (OnCompanyTypesSelectedListener) activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A missing listener skips the callback, but the dialog still closes.
        if(lisenter != null){
            lisenter.companyTypeSelected(datas.get(position));
        }
        dismiss();
    }

    public interface OnCompanyTypesSelectedListener{
        public void companyTypeSelected(String type);
    }

}
