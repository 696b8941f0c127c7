/*
 * Lets the user pick a shipping method from a list in a dialog and reports it, together with a
 * caller-supplied position, to the hosting activity. newInstance packs the list and the position
 * into the arguments, onCreate unpacks them, and onCreateView shows each entry's shipping name in
 * a ListView. The activity given to onAttach supplies the context and acts as the
 * OnExpressSelectedLisenter. A tap calls that listener and then dismisses the dialog.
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

import com.melratia.www.domain.Express;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

public class ExpressListChooserDialog extends DialogFragment implements AdapterView.OnItemClickListener{
    static String ARG_DATAS = "ARG_DATAS";
    static  String ARG_POSITION="ARG_POSITION";
    ArrayList<Express> expressList;
    ListView listView=null;
    Context context;
    QuickAdapter<Express> adapter=null;
    /**
     * This dialog does not interpret the value. It only carries it from newInstance to
     * expressSelected so the caller can tell which of its items the choice belongs to. It stays 0
     * when no arguments were set.
     */
    int h_position;

    OnExpressSelectedLisenter lisenter;

    /**
     * position is stored with the list in the arguments Bundle, so both survive the fragment being
     * recreated. For example, newInstance(2, list) later reports expressSelected(2, chosen).
     */
    public static ExpressListChooserDialog newInstance (int position,ArrayList<Express> expressList) {
        ExpressListChooserDialog fragment = new ExpressListChooserDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATAS, expressList);
        args.putInt(ARG_POSITION,position);
        fragment.setArguments(args);
        return fragment;
    }

    public ExpressListChooserDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            expressList = (ArrayList<Express>) getArguments().getSerializable(ARG_DATAS);
            h_position=getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on the context set in onAttach, which runs before onCreateView.
        listView=new ListView(context);
        adapter=new QuickAdapter<Express>(context, android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseAdapterHelper helper, Express express) {
                helper.setText(android.R.id.text1, express.getShipping_name());
            }
        };
        listView.setAdapter(adapter);
        adapter.addAll(expressList);

        listView.setOnItemClickListener(this);

        getDialog().setTitle("选择快递");
        return listView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context=activity;
        // The host activity must implement OnExpressSelectedLisenter, or this cast throws
        // ClassCastException when the dialog attaches.
        this.lisenter= (OnExpressSelectedLisenter) activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.lisenter!=null){
            // The row position indexes expressList directly, since the adapter holds the same
            // entries in the same order.
            this.lisenter.expressSelected(h_position,expressList.get(position));
        }
        dismiss();
    }

    public interface OnExpressSelectedLisenter{
        public void expressSelected(int h_position,Express express);
    }
}
