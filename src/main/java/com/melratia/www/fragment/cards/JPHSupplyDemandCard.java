/*
 * Shows a home-screen card with two supply listings and two buy listings, each with a picture, a
 * title and a second text line, and opens a detail screen when one is tapped. onAttach keeps the
 * host activity as context, and onCreateView looks up the four slots. onActivityCreated then
 * builds the HTTP helper from that context and starts two independent requests. The supply
 * response fills slots 1 and 2 with prices, and the buy response fills slots 3 and 4 with post
 * times. Each response handler also wires the "view more" row, so until a response arrives its
 * slots show only what the layout draws.
 */
package com.melratia.www.fragment.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.SupplyDetailActivity;
import com.melratia.www.domain.Product;
import com.melratia.www.domain.response.SuppliesContainer;
import com.melratia.www.util.ApplicationParams;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class JPHSupplyDemandCard extends Fragment {
    /**
     * Set in onCreateView and read later by the response callbacks. Slots 1–2 belong to supply
     * data and slots 3–4 to buy data; the "price" views of slots 3 and 4 actually receive post
     * times.
     */
    private TextView card_title;
    private TextView news_title1;
    private TextView news_title2;
    private TextView news_title3;
    private TextView news_title4;
    private TextView news_price1;
    private TextView news_price2;
    private TextView news_price3;
    private TextView news_price4;
    private ImageView news_image1;
    private ImageView news_image2;
    private ImageView news_image3;
    private ImageView news_image4;
    private RelativeLayout containar_1;
    private RelativeLayout containar_2;
    private RelativeLayout containar_3;
    private RelativeLayout containar_4;
    private RelativeLayout viewMore;
    private ImageButton move_top;

    /**
     * Assigned in onAttach and used to build the HTTP helper and every Intent, so it must be set
     * before onActivityCreated runs.
     */
    private Context context;
    private WTHttpUtils wtHttpUtils;
    private ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared singleton; its displayImage calls load pictures asynchronously into the slot
        // views, so an image may appear after the text is already set.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jph_supply_demand_card, container, false);
        card_title = (TextView) view.findViewById(R.id.card_title);
        // Fixed card title set in code, unlike RecommendCompanyCard, which takes its title from
        // arguments.
        card_title.setText("供求信息");
        news_title1 = (TextView) view.findViewById(R.id.title_1);
        news_title2 = (TextView) view.findViewById(R.id.title_2);
        news_title3 = (TextView) view.findViewById(R.id.title_3);
        news_title4 = (TextView) view.findViewById(R.id.title_4);
        news_price1 = (TextView) view.findViewById(R.id.price_1);
        news_price2 = (TextView) view.findViewById(R.id.price_2);
        news_price3 = (TextView) view.findViewById(R.id.price_3);
        news_price4 = (TextView) view.findViewById(R.id.price_4);
        news_image1 = (ImageView) view.findViewById(R.id.image_1);
        news_image2 = (ImageView) view.findViewById(R.id.image_2);
        news_image3 = (ImageView) view.findViewById(R.id.image_3);
        news_image4 = (ImageView) view.findViewById(R.id.image_4);
        containar_1 = (RelativeLayout) view.findViewById(R.id.containar_1);
        containar_2 = (RelativeLayout) view.findViewById(R.id.containar_2);
        containar_3 = (RelativeLayout) view.findViewById(R.id.containar_3);
        containar_4 = (RelativeLayout) view.findViewById(R.id.containar_4);
        viewMore = (RelativeLayout) view.findViewById(R.id.view_more);
        move_top = (ImageButton) view.findViewById(R.id.move_top);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on the context stored by onAttach; with its progress dialog turned off, both
        // requests run without a modal indicator.
        wtHttpUtils = new WTHttpUtils(context);
        wtHttpUtils.setProgressDialogVisiable(false);
        // Nothing in this class makes this button visible again.
        move_top.setVisibility(View.INVISIBLE);
        // The two requests are issued back to back, and their callbacks may come back in either
        // order. They write to disjoint slots and install the same "view more" target, so the
        // order does not change what the card ends up showing.
        SyncSupplyData();
        SyncBuyData();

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
     * Requests supply listings and fills slots 1 and 2 with image, title and price; items after
     * the second are ignored.
     */
    private void SyncSupplyData() {
        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        // Passes 1 and 2 as format arguments into the supply URL template held by
        // ApplicationParams.
        String requsetUrl = String.format(ApplicationParams.api_url_supply_m_getsupply_api,1,2);
        wtHttpUtils.doHttpRequest(requsetUrl, 1, params, SuppliesContainer.class, new OnWTHttpRequestCompleteCallback() {
            // Only json(Object) acts. success, fail and json(Map) are empty, so a failed request
            // leaves slots 1 and 2 and the "view more" row untouched.
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {

            }

            @Override
            public void json(Map<String, Object> result) {

            }

            @Override
            public void json(Object o) {
                // The helper deserializes into the class passed as the fourth argument of
                // doHttpRequest, and this cast relies on that class being SuppliesContainer.
                final SuppliesContainer suppliesContainer = (SuppliesContainer) o;
                // When tips is null, nothing is painted and the "view more" row gets no listener
                // from this callback.
                if(suppliesContainer.getTips()!=null){
                    // Each slot is filled only when the list is long enough. With one item, slot 2
                    // keeps its layout content and no click listener.
                    if(suppliesContainer.getTips().size()>0){
                        imageLoader.displayImage(suppliesContainer.getTips().get(0).getPicurl(),news_image1);
                        news_title1.setText(Html.fromHtml(suppliesContainer.getTips().get(0).getTitle()));
                        // The price has the 元 suffix appended and then goes through Html.fromHtml,
                        // so markup or entities in either part render as styled text.
                        news_price1.setText(Html.fromHtml(suppliesContainer.getTips().get(0).getSellprice()+"元"));

                        // The listener captures the final container and reads the item at click
                        // time, passing its fid and id to SupplyDetailActivity.
                        containar_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, SupplyDetailActivity.class);
                                intent.putExtra("fid",suppliesContainer.getTips().get(0).getFid());
                                intent.putExtra("id",suppliesContainer.getTips().get(0).getId());
                                startActivity(intent);
                            }
                        });
                    }
                    if(suppliesContainer.getTips().size()>1){
                        imageLoader.displayImage(suppliesContainer.getTips().get(1).getPicurl(),news_image2);
                        news_title2.setText(Html.fromHtml(suppliesContainer.getTips().get(1).getTitle()));
                        news_price2.setText(Html.fromHtml(suppliesContainer.getTips().get(1).getSellprice()+"元"));
                        containar_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, SupplyDetailActivity.class);
                                intent.putExtra("fid",suppliesContainer.getTips().get(1).getFid());
                                intent.putExtra("id",suppliesContainer.getTips().get(1).getId());
                                startActivity(intent);
                            }
                        });
                    }



                    // Opens the generic list screen with channel "supply"; this is installed only
                    // when tips is non-null.
                    viewMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, GenericListView.class);
                            intent.putExtra("cName","供给");
                            intent.putExtra("channel","supply");
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests buy listings and fills slots 3 and 4; their second line shows the post time instead
     * of a price.
     */
    private void SyncBuyData() {

        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        String requsetUrl = String.format(ApplicationParams.api_url_buy_m_getsupply_api,1,2);
        wtHttpUtils.doHttpRequest(requsetUrl, 1, params, SuppliesContainer.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {

            }

            @Override
            public void json(Map<String, Object> result) {

            }

            @Override
            public void json(Object o) {
                final SuppliesContainer suppliesContainer = (SuppliesContainer) o;
                if(suppliesContainer.getTips()!=null){
                    if(suppliesContainer.getTips().size()>0){
                        imageLoader.displayImage(suppliesContainer.getTips().get(0).getPicurl(),news_image3);
                        news_title3.setText(Html.fromHtml(suppliesContainer.getTips().get(0).getTitle()));
                        try
                        {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // posttime is read as Unix seconds and multiplied by 1000 for Date's
                            // milliseconds. For example, "90" becomes 90000 ms, formatted in the
                            // device's default time zone.
                            Date date = new Date(Long.parseLong(suppliesContainer.getTips().get(0).getPosttime())*1000);
                            news_price3.setText(sdf.format(date));
                        }catch (Exception ex){
                            news_price3.setText(suppliesContainer.getTips().get(0).getPosttime());
                        }

                        containar_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, SupplyDetailActivity.class);
                                intent.putExtra("fid",suppliesContainer.getTips().get(0).getFid());
                                intent.putExtra("id",suppliesContainer.getTips().get(0).getId());
                                startActivity(intent);
                            }
                        });
                    }
                    if(suppliesContainer.getTips().size()>1){
                        imageLoader.displayImage(suppliesContainer.getTips().get(1).getPicurl(),news_image4);
                        news_title4.setText(Html.fromHtml(suppliesContainer.getTips().get(1).getTitle()));
                        try
                        {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = new Date(Long.parseLong(suppliesContainer.getTips().get(1).getPosttime())*1000);
                            news_price4.setText(sdf.format(date));
                        }catch (Exception ex){
                            news_price4.setText(suppliesContainer.getTips().get(1).getPosttime());
                        }

                        containar_4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, SupplyDetailActivity.class);
                                intent.putExtra("fid",suppliesContainer.getTips().get(1).getFid());
                                intent.putExtra("id",suppliesContainer.getTips().get(1).getId());
                                startActivity(intent);
                            }
                        });
                    }

                    // Installs the same target as the supply callback, so whichever response
                    // arrives last leaves an identical listener.
                    viewMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, GenericListView.class);
                            intent.putExtra("cName","供给");
                            intent.putExtra("channel","supply");
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

}
