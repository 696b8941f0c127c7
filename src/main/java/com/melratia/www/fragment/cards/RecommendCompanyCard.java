/*
 * Shows a titled card of up to four recommended-enterprise images, each opening a web page, plus a
 * "view more" row leading to the enterprise list. newInstance puts the title into the fragment
 * arguments, and onCreate reads it back. After the view exists, onActivityCreated first paints
 * from the last raw response saved in preferences and then requests fresh data. The network
 * callbacks save the raw text for the next cache read and repaint through setRecomendEnterprise,
 * the same method the cache path uses.
 */
package com.melratia.www.fragment.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.domain.Enterprise;
import com.melratia.www.domain.response.EnterpriseDataContainer;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.PreferencesUtils;
import com.google.gson.Gson;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class RecommendCompanyCard extends Fragment {
    private LinearLayout ztb;
    private Context context;
    private WTHttpUtils wtHttpUtils;
    private ImageLoader imageLoader;
    /**
     * Argument key shared by newInstance, which writes it, and onCreate, which reads it.
     */
    private static final String ARG_TITLE = "title";
    private String title;

    private RelativeLayout view_more;
    private TextView card_title;

    private ImageView imageItem1;
    private ImageView imageItem2;
    private ImageView imageItem3;
    private ImageView imageItem4;

    /**
     * Storing the title in the arguments Bundle lets the framework restore it when it re-creates
     * the fragment.
     */
    public static RecommendCompanyCard newInstance(String title) {
        RecommendCompanyCard fragment = new RecommendCompanyCard();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the fragment is built without arguments, title stays null and the card shows an empty
        // title.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
        }
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommended_company_card, container, false);
        imageItem1=(ImageView)view.findViewById(R.id.enterprise1);
        imageItem2=(ImageView)view.findViewById(R.id.enterprise2);
        imageItem3=(ImageView)view.findViewById(R.id.enterprise3);
        imageItem4=(ImageView)view.findViewById(R.id.enterprise4);
        card_title = (TextView) view.findViewById(R.id.card_title);
        // Relies on onCreate having read title before the view is built.
        card_title.setText(title);
        view_more = (RelativeLayout) view.findViewById(R.id.view_more);
        ztb= (LinearLayout) view.findViewById(R.id.ztb);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the context stored by onAttach, which runs before this method.
        wtHttpUtils = new WTHttpUtils(context);
        wtHttpUtils.setProgressDialogVisiable(false);
        // Cache first, network second: cached images show until the response repaints them, and
        // they remain if the request fails.
        getRecomendEnterpriseCache();
        GetRecomendEnterprise();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Parses the stored JSON with Gson. A null result skips painting, and a parse exception is
     * swallowed.
     */
    private void getRecomendEnterpriseCache() {
        Gson gson = new Gson();
        try {
            EnterpriseDataContainer enterprises = gson.fromJson(
                    PreferencesUtils.getString(context, "api_url_home_recomend_enterprises"), EnterpriseDataContainer.class);
            if (enterprises != null) {
                setRecomendEnterprise(enterprises);
            }
        } catch (Exception ex) {
            // an unreadable cache is ignored; fresh data is requested anyway
        }

    }

    public void GetRecomendEnterprise() {
        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        String requsetUrl = ApplicationParams.api_url_home_recomend_enterprises;
        wtHttpUtils.doHttpRequest(requsetUrl, 1, params, EnterpriseDataContainer.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {
                // Stores the raw response text under the literal key that
                // getRecomendEnterpriseCache reads, so the next launch can paint from it.
                PreferencesUtils.putString(context, "api_url_home_recomend_enterprises", s);
            }

            // Empty, so on failure the card keeps whatever the cache painted.
            @Override
            public void fail(String s) {

            }

            @Override
            public void json(Map<String, Object> result) {

            }

            @Override
            public void json(Object o) {
                // The helper deserializes into the class passed to doHttpRequest, and this cast
                // relies on it being EnterpriseDataContainer.
                EnterpriseDataContainer enterprises = (EnterpriseDataContainer) o;
                setRecomendEnterprise(enterprises);
            }
        });

    }

    /**
     * Called up to twice per view: once from the cache and once from the network. Each call
     * replaces the click listeners on the slots it fills. A slot beyond the new list's size is
     * cleared of its image and listener.
     */
    private void setRecomendEnterprise(final EnterpriseDataContainer enterprises) {
        // An empty list hides the whole image strip. Listeners from an earlier call stay attached
        // but cannot be reached while it is hidden.
        if(enterprises.getData().size()==0)
        {
            ztb.setVisibility(View.GONE);
        }
        else {
            ztb.setVisibility(View.VISIBLE);
            if (enterprises.getData().size()>0){
                imageLoader.displayImage(enterprises.getData().get(0).getPicture(), imageItem1);
                imageItem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", enterprises.getData().get(0).getClickUrl());
                        intent.putExtra("photo",enterprises.getData().get(0).getPicture());
                        startActivity(intent);
                    }
                });
            }
            if (enterprises.getData().size()>1){
                imageLoader.displayImage(enterprises.getData().get(1).getPicture(), imageItem2);
                imageItem2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", enterprises.getData().get(1).getClickUrl());
                        intent.putExtra("photo",enterprises.getData().get(1).getPicture());
                        startActivity(intent);
                    }
                });
            } else {
                // Cancels any image load still pending from an earlier call so it cannot land
                // after the slot is cleared. For example, if the cache had 4 items and the network
                // returns 2, slots 3 and 4 are emptied here.
                imageLoader.cancelDisplayTask(imageItem2);
                imageItem2.setImageDrawable(null);
                imageItem2.setOnClickListener(null);
            }
            if (enterprises.getData().size()>2){
                imageLoader.displayImage(enterprises.getData().get(2).getPicture(), imageItem3);
                imageItem3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", enterprises.getData().get(2).getClickUrl());
                        intent.putExtra("photo",enterprises.getData().get(2).getPicture());
                        startActivity(intent);
                    }
                });
            } else {
                imageLoader.cancelDisplayTask(imageItem3);
                imageItem3.setImageDrawable(null);
                imageItem3.setOnClickListener(null);
            }
            if (enterprises.getData().size()>3){
                imageLoader.displayImage(enterprises.getData().get(3).getPicture(), imageItem4);
                imageItem4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", enterprises.getData().get(3).getClickUrl());
                        intent.putExtra("photo",enterprises.getData().get(3).getPicture());
                        startActivity(intent);
                    }
                });
            } else {
                imageLoader.cancelDisplayTask(imageItem4);
                imageItem4.setImageDrawable(null);
                imageItem4.setOnClickListener(null);
            }

        }
        // Installed on every call, even when the image strip is hidden, and opens the generic list
        // with channel "yp".
        view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GenericListView.class);
                intent.putExtra("cName", "企业");
                intent.putExtra("channel", "yp");
                startActivity(intent);
            }
        });
    }
}
