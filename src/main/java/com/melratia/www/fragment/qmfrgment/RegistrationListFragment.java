/*
 * Loads a project's sign-in records, grouped into containers that each hold a list of member
 * signs, and shows them in an expandable list with every group opened. getData runs from
 * onCreateView and posts the project id and session id. Its callback drops the groups with no
 * signs through handData and hands the filtered list both to the adapter and to
 * memberSignContainers. Tapping a child opens RegistrationDetailActivity with that sign, looked up
 * by the group and child positions the adapter shows, so the two must refer to the same list.
 */
package com.melratia.www.fragment.qmfrgment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.QualityManagement.RegistrationDetailActivity;
import com.melratia.www.adapter.RegistrationListAdapter;
import com.melratia.www.domain.qmdomain.BFV4Model;
import com.melratia.www.domain.qmdomain.MemberSignContainer;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.Serializable;
import java.util.List;

public class RegistrationListFragment extends Fragment implements ExpandableListView.OnChildClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Project id from the arguments, sent as-is in the request; it stays null when the fragment
     * was created without arguments.
     */
    private String projectId;

    private Context context;
    private ExpandableListView listView;

    private RegistrationListAdapter registrationListAdapter;
    /**
     * The same filtered list the adapter displays, so group positions from onChildClick index into
     * it directly.
     */
    List<MemberSignContainer> memberSignContainers;
    private TextView no_registration;

    public static RegistrationListFragment newInstance(String id) {
        RegistrationListFragment fragment = new RegistrationListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, id);
        fragment.setArguments(args);
        return fragment;
    }

    public RegistrationListFragment() {
        // Required empty public constructor
    }

    /**
     * Removes the containers with no signs in place and returns the same list. The index steps
     * back after each removal because the next element shifts into slot i; e.g. [A(2), B(0), C(0),
     * D(1)] removes B at i=1, rechecks i=1 and removes C, then keeps D, giving [A, D].
     */
    private List<MemberSignContainer> handData(List<MemberSignContainer> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getMemberSigns().size() == 0) {
                data.remove(i);
                i--;
            }
        }
        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            projectId = getArguments().getString(ARG_PARAM1);
        }
    }

    public void getData() {
        Ion.with(context)
                .load(ApplicationParams.api_url_get_project_signs)
                .setMultipartParameter("projectId", projectId)
                .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                .as(new TypeToken<BFV4Model<List<MemberSignContainer>>>() {
                })
                .setCallback(new FutureCallback<BFV4Model<List<MemberSignContainer>>>() {
                    @Override
                    public void onCompleted(Exception e, BFV4Model<List<MemberSignContainer>> result) {
                        if (e == null) {
                            if (1 == result.getStatus()) {
                                // Filtering before the adapter is built keeps empty groups out of
                                // the list.
                                memberSignContainers = handData(result.getData());
                                registrationListAdapter = new RegistrationListAdapter(context, memberSignContainers);
                                listView.setAdapter(registrationListAdapter);
                                // The empty-state text is only ever hidden here, never shown, so
                                // when no groups remain it keeps the visibility the layout gives
                                // it.
                                if (registrationListAdapter.getGroupCount() != 0) {
                                    no_registration.setVisibility(View.GONE);
                                }
                                // Expands each group so every sign is visible without tapping its
                                // header.
                                for (int i = 0; i < registrationListAdapter.getGroupCount(); i++) {
                                    listView.expandGroup(i);
                                }
                            } else {
                                // A status other than 1 shows the server's message and leaves the
                                // list as it was.
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_list, container, false);
        listView = (ExpandableListView) view.findViewById(R.id.registration_list);
        no_registration = (TextView) view.findViewById(R.id.no_registration);
        listView.setDivider(null);
        listView.setOnChildClickListener(this);
        // Runs after listView and no_registration are found, since the callback writes to both.
        getData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Passes the selected sign as a Serializable extra; returning true marks the click as
        // handled.
        startActivity(new Intent(context, RegistrationDetailActivity.class)
                .putExtra("memberSigns", (Serializable) memberSignContainers.get(groupPosition).getMemberSigns().get(childPosition)));
        return true;
    }
}
