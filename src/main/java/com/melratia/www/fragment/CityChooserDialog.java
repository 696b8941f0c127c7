/*
 * Shows a list of cities in a dialog and hands the tapped city back to the hosting activity.
 * newInstance stores the list in the fragment arguments, onCreate reads it back, and onCreateView
 * binds it to a ListView whose rows show each city's name. The activity passed to onAttach serves
 * both as the context for the list and as the OnCitySelectedLisenter that receives the choice, and
 * the dialog then closes itself.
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

import com.melratia.www.domain.NewCity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

public class CityChooserDialog extends DialogFragment implements AdapterView.OnItemClickListener{
    static String ARG_DATAS = "ARG_DATAS";
    ArrayList<NewCity> cities;
    ListView listView=null;
    Context context;
    QuickAdapter<NewCity> adapter=null;

    OnCitySelectedLisenter lisenter;

    /**
     * The list goes into the arguments Bundle rather than a plain field so that it can be restored
     * when the system recreates the fragment. For putSerializable to store it, the NewCity
     * elements have to be serializable as well.
     */
    public static CityChooserDialog newInstance (ArrayList<NewCity> cities) {
        CityChooserDialog fragment = new CityChooserDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATAS, cities);
        fragment.setArguments(args);
        return fragment;
    }

    public CityChooserDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cities = (ArrayList<NewCity>) getArguments().getSerializable(ARG_DATAS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the context saved in onAttach, which the fragment lifecycle runs before
        // onCreateView.
        listView=new ListView(context);
        adapter=new QuickAdapter<NewCity>(context, android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseAdapterHelper helper, NewCity city) {
                helper.setText(android.R.id.text1, city.getName());
            }
        };
        listView.setAdapter(adapter);
        adapter.addAll(cities);

        listView.setOnItemClickListener(this);

        getDialog().setTitle("选择城市");
        return listView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context=activity;
        // The hosting activity must implement OnCitySelectedLisenter, or this cast throws
        // ClassCastException when the dialog is attached.
        this.lisenter= (OnCitySelectedLisenter) activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes cities directly because the adapter was filled with that same list in
        // the same order. The dialog is dismissed even when no listener is set.
        if (this.lisenter!=null){
            this.lisenter.citySelected(cities.get(position));
        }
        dismiss();
    }

    public interface OnCitySelectedLisenter{
        public void citySelected(NewCity city);
    }
}
