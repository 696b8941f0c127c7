/*
 * Shows a dialog in which the user picks company sort categories from a list fetched over the
 * network, then hands the picked list to the host activity. A caller may seed a selection with
 * setSelectedSorts before the view is created. The list adapter calls back into onCompanySortsAdd
 * and onCompanySortsRemove as rows are toggled; those methods edit sortNames and refresh the count
 * in the title. The submit view passes sortNames to the activity's OnCompanySortsChooserListener
 * only when it holds at most ten entries. The fetched data and adapter stay in fields, so a
 * recreated view reuses them instead of fetching again.
 */
package com.melratia.www.fragment.jph;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.jph.CompanySortsGridViewAdapter;
import com.melratia.www.adapter.jph.CompanySortsListViewAdapter;
import com.melratia.www.domain.SortName;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class CompanySortsChooserDialog extends DialogFragment implements CompanySortsGridViewAdapter.OnCompanySortsGridViewListener{

    private OnCompanySortsChooserListener mListener;
    private ListView myListView;
    /**
     * Fetched category list, null until the first successful fetch; onCreateView uses null as the
     * signal to fetch.
     */
    private List<SortName> datas;
    private CompanySortsListViewAdapter companySortsListViewAdapter;
    private TextView sumbit;
    private Context context;
    /**
     * Seed passed in by the caller; non-null means the adapter is told which rows start selected.
     */
    private List<SortName> selectedSortNames;
    /**
     * Working selection that add, remove and submit all act on.
     */
    private List<SortName> sortNames;

    public CompanySortsChooserDialog() {
        // Required empty public constructor
    }

    /**
     * Both fields point at the same list object, so adds and removes made in this dialog change
     * the list the caller passed in. Call this before the view is created so onCreateView and the
     * fetch callback see the seed.
     */
    public void setSelectedSorts(List<SortName> sortNames){
        this.selectedSortNames = sortNames;
        this.sortNames = sortNames;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_company_srots_chooser_dialog, container, false);

        myListView = (ListView) view.findViewById(R.id.listView);
        // With no seed, an empty list is made so the title count and the add and remove handlers
        // have a list to work on.
        if(selectedSortNames == null){
            sortNames = new ArrayList<SortName>();
        }
        // The title shows the current count out of ten; a seed of three entries gives (3/10).
        getDialog().setTitle("企业主营分类("+sortNames.size()+"/10)");
        sumbit = (TextView) view.findViewById(R.id.sumbit);
        sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sizes 0 to 10 pass this test. With 11 selected, a toast is shown and the dialog
                // stays open. onCompanySortsAdd has no cap, so this check is the only place the
                // limit is enforced.
                if(sortNames.size()<11){
                    mListener.onCompanySortsSelected(sortNames);
                    dismiss();
                }else{
                    Toast.makeText(context, "最多只能选择10个", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // On first creation the data is fetched. Otherwise the cached adapter is bound to the
        // newly inflated ListView, and the seed is applied again.
        if(datas == null){
            setData();
        }else{
            if(selectedSortNames != null){
                companySortsListViewAdapter.setSelectedSortNames(selectedSortNames);
            }
            myListView.setAdapter(companySortsListViewAdapter);
        }
        return view;
    }

    private void setData() {
        Ion.with(context)
                .load(ApplicationParams.api_url_get_company_sorts)
                .as(new TypeToken<JPHModel<List<SortName>>>(){
                })
                .setCallback(new FutureCallback<JPHModel<List<SortName>>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<List<SortName>> result) {
                        if(e == null){
                            // Only a "success" status fills the list; any other status shows the
                            // server's message instead.
                            if("success".equals(result.getStatus())){
                                datas = result.getData();
                                // Passing this dialog as the listener is what routes row toggles
                                // to onCompanySortsAdd and onCompanySortsRemove.
                                companySortsListViewAdapter =
                                        new CompanySortsListViewAdapter(context,result.getData(), CompanySortsChooserDialog.this);
                                if(selectedSortNames != null){
                                    companySortsListViewAdapter.setSelectedSortNames(selectedSortNames);
                                }
                                myListView.setAdapter(companySortsListViewAdapter);
                            }else{
                                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            e.printStackTrace();
                            Toast.makeText(context, "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Kept for the Ion request and the toasts shown from callbacks.
        this.context = context;
        try {
            // The host activity must implement the listener; otherwise attaching fails with a
            // ClassCastException.
            mListener = (OnCompanySortsChooserListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCompanySortsAdd(SortName sortName) {
        // Entries are matched by id, so the same category is never added twice. The title is
        // refreshed even when nothing was added.
        Boolean isSelected = false;
        for(SortName sn : sortNames){
            if(sn.getId().equals(sortName.getId())){
                isSelected = true;
                break;
            }
        }
        if(!isSelected){
            sortNames.add(sortName);
        }
        getDialog().setTitle("企业主营分类("+sortNames.size()+"/10)");
    }

    @Override
    public void onCompanySortsRemove(SortName sortName) {
        // Matching by id lets a row from the fetched list remove a seeded entry, even when the two
        // are different objects.
        for(SortName sn : sortNames){
            if(sn.getId().equals(sortName.getId())){
                sortNames.remove(sn);
                // Breaking right after the remove means the for-each iterator is never advanced
                // over the changed list, which would otherwise throw
                // ConcurrentModificationException.
                break;
            }
        }
        getDialog().setTitle("企业主营分类("+sortNames.size()+"/10)");
    }

    public interface OnCompanySortsChooserListener {
        public void onCompanySortsSelected(List<SortName> sortNames);
    }

}
