/*
 * Builds the discovery page. It looks up a set of TextView entries in fragment_find and gives each
 * one a click handler that opens another screen. Entries that need an account check
 * ApplicationParams.isLogin and send a signed-out user to LoginActivity instead. Four web entries
 * share goWeb, which picks a URL from the clicked view's id and opens it in WebViewActivity. The
 * scan entry starts CaptureActivity for a result with request code 26, and onActivityResult parses
 * the returned scan text to open either a group-join screen or a person's detail screen.
 */
package com.melratia.www.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.DynamicActivity;
import com.melratia.www.activity.GCXMActivity;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.activity.QualityManagement.QualityManagementActivity;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.CaptureActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.GroupAddActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.MainActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.PersonDetailActivity;
import com.melratia.www.util.ApplicationParams;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FindFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FindFragment extends Fragment {
    /**
     * Each of these is looked up in onCreateView and given its click handler there. No other
     * method reads them.
     */
    private TextView jianxin,dynamic,dynamic_real,vote,zyfb,enterprise,quality_management,scan_qc;
    private TextView jyyp,gen_space,toubiao,investment;

    private String result;
    private String userId;//二维码扫描后的用户ID

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FindFragment.
     */
    public static FindFragment newInstance(String param1, String param2) {
        // Both parameters are ignored, and the fragment carries no arguments.
        return new FindFragment();
    }
    public FindFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        jianxin = (TextView) view.findViewById(R.id.jianxin);
        dynamic_real=(TextView)view.findViewById(R.id.dynamic_real);
        dynamic = (TextView) view.findViewById(R.id.dynamic);
        vote = (TextView) view.findViewById(R.id.vote);
        scan_qc=(TextView) view.findViewById(R.id.scan_qc);
        zyfb = (TextView) view.findViewById(R.id.zyfb);
        enterprise = (TextView) view.findViewById(R.id.enterprise);
        quality_management=(TextView) view.findViewById(R.id.quality_management);
        jyyp=(TextView)view.findViewById(R.id.jyyp);
        gen_space=(TextView)view.findViewById(R.id.gen_space) ;
        toubiao=(TextView)view.findViewById(R.id.toubiao);
        investment=(TextView)view.findViewById(R.id.investment);

        // The dynamic entry is hidden as soon as the view is built, so its handler below only runs
        // if the view is made visible again.
        dynamic.setVisibility(View.GONE);

        // jyyp, gen_space, toubiao and investment all route to goWeb, which tells them apart by
        // v.getId().
        jyyp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWeb(v);
            }
        });
        gen_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWeb(v);
            }
        });
        toubiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWeb(v);
            }
        });
        investment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWeb(v);
            }
        });

        jianxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                Context context=getActivity();
                // A signed-out user is sent to LoginActivity with a plain startActivity, not for a
                // result. After logging in, the user has to tap the entry again to reach
                // MainActivity.
                if (!ApplicationParams.isLogin){
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                }
            }
        });
        dynamic_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as the entry above: a signed-out user lands on LoginActivity and
                // must tap again afterwards.
                if (!ApplicationParams.isLogin){
                    Intent intent =new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(getActivity(),DynamicActivity.class));
                }
            }
        });
        dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", ApplicationParams.api_url_ykb);
                intent.putExtra("isYKB", true);
                startActivity(intent);
            }
        });
        zyfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),GCXMActivity.class);
                // GCXMActivity serves several entries, and the Tag extra selects the content. Here
                // it is zyfb, while HomeViewPagerFragment passes gcxm and cbkz.
                intent.putExtra("Tag","zyfb");
                startActivity(intent);
            }
        });
        enterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GenericListView.class);
                // The cName and channel pair selects what GenericListView lists. The enterprise
                // tile in HomeViewPagerFragment passes the same pair.
                intent.putExtra("cName", "企业");
                intent.putExtra("channel", "yp");
                startActivity(intent);
            }
        });
        vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The URL embeds the current session id from ApplicationParams.user.getSid(), so
                // ApplicationParams.user must be set when this runs. The handler itself does not
                // check isLogin.
                intent.putExtra("url","http://" + com.melratia.www.util.AppConfig.IP_10 + ":8082/User/Vote?sid="+ApplicationParams.user.getSid());
                intent.putExtra("tag","tp");
                startActivity(intent);
            }
        });
        quality_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QualityManagementActivity.class);
                startActivity(intent);
            }
        });
        scan_qc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (!ApplicationParams.isLogin){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // 26 is the request code that onActivityResult matches to read the scan.
                        // Only signed-in users reach the scanner.
                        startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 26);
                }
            }
        });

        return view;
    }
    public void goWeb(View v){
        // Any view id not listed in the switch keeps this default. The chosen string is passed to
        // WebViewActivity unchanged as the url extra.
        String url="www.appsite.example";
        Intent intent=new Intent(getActivity(),WebViewActivity.class);
        switch (v.getId()){
            case R.id.gen_space:
                url="m.appsite.example/wyx";
                break;
            case R.id.toubiao:
                url="http://m.appsite.example/ztb";
                break;
            case R.id.jyyp:
                url="https://wap.koudaitong.com/v2/showcase/feature?alias=qqvvqnxi";
                break;
            case R.id.investment:
                url="https://wap.koudaitong.com/v2/showcase/feature?alias=qqvvqnxi";
                break;
        }
        intent.putExtra("url",url);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns here, before the request code is looked at.
        if(resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 26:
                if (data != null) {
                    String result = data.getStringExtra("scan_result");
                    // The scan text must contain melratia to be treated as one of the app's codes,
                    // and replace strips every occurrence of that marker. For example,
                    // melratiagroup42 gives userId group42; that contains group, so group is
                    // stripped as well and GroupAddActivity opens with groupid 42. melratiabob
                    // gives userId bob and opens PersonDetailActivity for bob.
                    if (result.contains("melratia")) {
                        // The stripped id is kept in the field, so it still holds the last scanned
                        // id after this method returns.
                        userId = result.replace("melratia", "");
                        if (result.contains("group")){
                            //群名片二维码
                            String groupId=userId.replace("group","");
                            startActivity(new Intent(getActivity(), GroupAddActivity.class).putExtra("groupid",groupId));
                        }else {
                            startActivity(new Intent(getActivity(), PersonDetailActivity.class).putExtra("username", userId));
                        }
                    } else {
                        // Scan text without the marker only shows a short toast and opens nothing.
                        Toast.makeText(getActivity(), "非建筑网用户二维码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

}
