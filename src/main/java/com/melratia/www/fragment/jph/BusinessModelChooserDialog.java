/*
 * Presents a dialog that lists business models fetched from the server with Ion and hands the
 * tapped one to the host activity. onAttach stores the activity both as context and as the
 * selection listener. onCreateView builds a bare ListView and starts the request, and the callback
 * fills the list and keeps the strings in datas. A tap reports the entry of datas at that position
 * and closes the dialog.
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

public class BusinessModelChooserDialog extends DialogFragment implements AdapterView.OnItemClickListener{

    ListView listView = null;
    Context context;
    /**
     * Holds the strings last received from the server; onItemClick indexes it by list position,
     * which lines up because the adapter is filled from this same list.
     */
    List<String> datas;
    public static BusinessModelChooserDialog newInstance() {
        BusinessModelChooserDialog fragment = new BusinessModelChooserDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public BusinessModelChooserDialog() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    QuickAdapter<String> adapter = null;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Creates a fresh ListView each time the view is built, so each rebuild also repeats the
        // request.
        listView = new ListView(context);
        setDatas();
        listView.setOnItemClickListener(this);
        getDialog().setTitle("经营模式");
        return listView;
    }

    public void setDatas(){
        Ion.with(this)
                .load(ApplicationParams.api_url_get_business_model)
                .addMultipartParts(ApplicationParams.getBaseRequestParts())
        .as(new TypeToken<JPHModel<List<String>>>(){})
        .setCallback(new FutureCallback<JPHModel<List<String>>>() {

            @Override
            public void onCompleted(Exception e, JPHModel<List<String>> result) {
                if(e == null){
                    // Only a status of exactly "success" fills the list; any other status shows
                    // the server's msg as a toast and leaves the list empty.
                    if(result.getStatus().equals("success")){
                        datas = result.getData();
                        adapter = new QuickAdapter<String>(context,android.R.layout.simple_list_item_1) {
                            @Override
                            protected void convert(BaseAdapterHelper helper, String item) {
                                helper.setText(android.R.id.text1,item);
                            }
                        };
                        // A new adapter is made for each response and set before addAll, so the
                        // items show as soon as they are added.
                        listView.setAdapter(adapter);
                        adapter.addAll(datas);
                    }else{
                        Toast.makeText(context,result.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // A network or parse failure prints the stack trace and shows a fixed toast;
                    // datas keeps whatever it held before.
                    e.printStackTrace ();
                    Toast.makeText(context,"数据请求失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // The cast throws ClassCastException when the host activity does not implement
        // OnBusinessModelSelectedListener, so only such activities can host this dialog.
        lisenter = (OnBusinessModelSelectedListener)activity;
    }
    OnBusinessModelSelectedListener lisenter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(lisenter != null){
            lisenter.businessModeSelected(datas.get(position));
        }
        // Dismisses on every tap, whether or not a listener is set.
        dismiss();
    }

    public interface OnBusinessModelSelectedListener{
        public void businessModeSelected(String model);
    }
}
