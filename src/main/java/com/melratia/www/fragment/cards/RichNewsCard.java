/*
 * Shows a card of up to three items with a title, either products (when fup is 142) or news (any
 * other fup). Each mode fills the card twice: first from a JSON response cached in preferences,
 * then from a fresh HTTP request whose raw body replaces that cache. The lifecycle order matters.
 * onAttach stores the context, onCreate reads the arguments, and onCreateView binds the views.
 * onActivityCreated then needs all three to load data. The set methods fill slots 1–3 from tips
 * 0–2 and attach click listeners that open a detail screen or a list screen. The up-to-top button
 * forwards clicks to the parent fragment only when fup is 493.
 */
package com.melratia.www.fragment.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.ProductDetailActivity;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.domain.News;
import com.melratia.www.domain.Product;
import com.melratia.www.domain.response.ParseNewsResult;
import com.melratia.www.domain.response.ParseProductResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.PreferencesUtils;
import com.google.gson.Gson;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Acts as its own click listener, but only the up-to-top button is registered with it; the item
 * and view-more rows get anonymous listeners instead.
 */
public class RichNewsCard extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate; ARG_ID stores the fup value
     * under the key "fid".
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_ID = "fid";
    private static final String ARG_POSITION = "position";
    /**
     * Set in onAttach and used for the HTTP helper, preference reads and writes, and every Intent
     * this card starts.
     */
    private Context context;
    private TextView card_title;
    /**
     * The numbered views form three slots; slot n always shows element n-1 of the tips list.
     */
    private TextView news_title1;
    private TextView news_title2;
    private TextView news_title3;

    private TextView news_time1;
    private TextView news_time2;
    private TextView news_time3;

    private TextView copy_from_1;
    private TextView copy_from_2;
    private TextView copy_from_3;

    private ImageView news_image1;
    private ImageView news_image2;
    private ImageView news_image3;

    private String fragment_title;
    private ImageLoader imageLoader;
    private WTHttpUtils wtHttpUtils;
    /**
     * Picks the data mode in onActivityCreated (142 selects products) and, when it is 493, enables
     * the up-to-top callback in onCreate.
     */
    private int fup;
    /**
     * Stays null unless fup is 493, in which case clicks on the up-to-top button do nothing.
     */
    private MoveToTop moveToTop;
    private ImageButton uptotop;
    private RelativeLayout view_more_layout;
    private RelativeLayout containar_1;
    private RelativeLayout containar_2;
    private RelativeLayout containar_3;
    /**
     * A value of 0 hides the up-to-top button in news mode.
     */
    private int card_position;

    /**
     * Passes values through the arguments Bundle rather than fields, so they survive when the
     * framework recreates the fragment through the empty constructor.
     */
    public static RichNewsCard newInstance(String title, int fup, int position) {
        RichNewsCard fragment = new RichNewsCard();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_ID, fup);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public RichNewsCard() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: a null title, fup 0 and position 0.
        // That means news mode with the up-to-top button hidden.
        if (getArguments() != null) {
            fragment_title = getArguments().getString(ARG_TITLE);
            fup = getArguments().getInt(ARG_ID);
            card_position = getArguments().getInt(ARG_POSITION);
        }

        imageLoader = ImageLoader.getInstance();

        // The cast requires the parent fragment to implement MoveToTop, otherwise it throws
        // ClassCastException; a fragment with no parent leaves moveToTop null.
        if (fup == 493)
            moveToTop = (MoveToTop)getParentFragment();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_rich_news_card, container, false);

        card_title = rootView.findViewById(R.id.card_title);
        card_title.setText(fragment_title);
        news_time1 = rootView.findViewById(R.id.time_1);
        news_time2 = rootView.findViewById(R.id.time_2);
        news_time3 = rootView.findViewById(R.id.time_3);
        news_title1 = rootView.findViewById(R.id.title_1);
        news_title2 = rootView.findViewById(R.id.title_2);
        news_title3 = rootView.findViewById(R.id.title_3);
        copy_from_1 = rootView.findViewById(R.id.copy_from_1);
        copy_from_2 = rootView.findViewById(R.id.copy_from_2);
        copy_from_3 = rootView.findViewById(R.id.copy_from_3);
        news_image1 = rootView.findViewById(R.id.image_1);
        news_image2 = rootView.findViewById(R.id.image_2);
        news_image3 = rootView.findViewById(R.id.image_3);
        uptotop = rootView.findViewById(R.id.uptotop);
        containar_1 = rootView.findViewById(R.id.containar_1);
        containar_2 = rootView.findViewById(R.id.containar_2);
        containar_3 = rootView.findViewById(R.id.containar_3);
        view_more_layout = rootView.findViewById(R.id.view_more);


        uptotop.setOnClickListener(this);

        // Gives only the first image a height of three fifths of the screen width. Multiplying
        // before dividing keeps precision: a width of 1079 gives 3237 / 5 = 647, whereas 1079 / 5
        // * 3 would give 645.
        if (getActivity() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            ViewGroup.LayoutParams params = news_image1.getLayoutParams();
            params.height = screenWidth * 3 / 5;
            news_image1.setLayoutParams(params);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onCreate; by this point onAttach has set the context and
        // onCreateView has bound every view the set methods write to.
        wtHttpUtils = new WTHttpUtils(context);
        wtHttpUtils.setProgressDialogVisiable(false);
        // Loads the cache before the request so cached content appears at once; the network result
        // later overwrites the same views. Product mode always hides the up-to-top button.
        if (fup == 142) {
            getSyncProductsDataCache();
            SyncProductsData();
            uptotop.setVisibility(View.INVISIBLE);
        }else {
            getSyncNewsDataCache();
            SyncNewsData();
            // In news mode the button stays visible for any non-zero position.
            if (card_position == 0 )
                uptotop.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Keeps the activity as the context used elsewhere in the class.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // androidx renews the child fragment manager itself on detach; nulling it by reflection
        // (the support library work-around) makes performDetach fail.
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uptotop :
                // Always passes 1 to the parent's callback.
                if (moveToTop != null)
                    moveToTop.MoveToTop(1);
                break;
        }
    }

    /**
     * Reads the raw JSON saved by SyncNewsData's success callback. Gson returns null for a missing
     * or empty string, so with nothing cached no view is touched; malformed JSON makes fromJson
     * throw.
     */
    private void getSyncNewsDataCache() {
        Gson gson = new Gson();
        ParseNewsResult parseNewsResult = gson.fromJson(PreferencesUtils.getString(context, "api_url_m_getnews_api"), ParseNewsResult.class);
        if (parseNewsResult != null) {
            setSyncNewsData(parseNewsResult);
        }
    }

    /**
     * Same cache pattern as the news version, keyed by the product list key that SyncProductsData
     * writes.
     */
    private void getSyncProductsDataCache() {
        Gson gson = new Gson();
        ParseProductResult parseProductResult = gson.fromJson(PreferencesUtils.getString(context, "api_url_m_getproducts_list_api"), ParseProductResult.class);
        if (parseProductResult != null) {
            setSyncProductsData(parseProductResult);
        }
    }

    /**
     * Adds levels=1 to the shared base parameters. Only two callbacks act: success caches the raw
     * body, and json(Object) fills the views. A failed request therefore leaves any cached content
     * on screen.
     */
    private void SyncNewsData() {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
            map.put("levels", 1);
        wtHttpUtils.doHttpRequest(String.format(ApplicationParams.api_url_m_getnews_api), 1, map, ParseNewsResult.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {
                // Must use the same key that getSyncNewsDataCache reads, or the next start will
                // show nothing until the request completes.
                PreferencesUtils.putString(RichNewsCard.this.context, "api_url_m_getnews_api", s);
            }

            @Override
            public void fail(String s) {

            }

            @Override
            public void json(Map<String, Object> map) {

            }

            @Override
            public void json(Object o) {
                // The cast holds because ParseNewsResult.class was passed as the response type to
                // doHttpRequest.
                final ParseNewsResult parseNewsResult = (ParseNewsResult) o;
                setSyncNewsData(parseNewsResult);
            }
        });
    }

    /**
     * Fills one slot per available tip, up to three. If tips is null, nothing changes, not even
     * the view-more listener. Slots beyond the list size keep what they showed before. For
     * example, if the cache held three tips and the network returns two, slot 3 still shows the
     * cached third item.
     */
    private void setSyncNewsData(final ParseNewsResult parseNewsResult) {
        if (parseNewsResult.getTips() != null) {
            if (parseNewsResult.getTips().size() > 0) {
                imageLoader.displayImage(parseNewsResult.getTips().get(0).getPicurl(), news_image1);
                String time1 = parseNewsResult.getTips().get(0).getPosttime();
                // posttime is read as whole seconds since the epoch, so it is multiplied by 1000
                // for Date; "90" becomes 90000 ms. The result is formatted in the device's default
                // time zone. A value that is not a decimal number makes Long.parseLong throw
                // NumberFormatException.
                String time1_f = new SimpleDateFormat("yyyy/MM/dd HH:mm")
                        .format(new Date(Long.parseLong(time1) * 1000L));
                news_time1.setText(time1_f);
                news_title1.setText(parseNewsResult.getTips().get(0).getTitle());
                // The source text is parsed as HTML, so markup in it is rendered as styled text
                // rather than shown literally.
                copy_from_1.setText(Html.fromHtml(parseNewsResult.getTips().get(0).getCopyfrom()));
                // Replaces any listener set by an earlier fill, so a click always opens the most
                // recently loaded item for this slot.
                containar_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        // The item id is substituted into the detail page URL template; the
                        // picture URL travels along as a separate extra.
                        intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2, parseNewsResult.getTips().get(0).getId()));
                        intent.putExtra("photo", parseNewsResult.getTips().get(0).getPicurl());
                        startActivity(intent);
                    }
                });
            }
            // Mirrors slot 1 for the second tip.
            if (parseNewsResult.getTips().size() > 1) {
                imageLoader.displayImage(parseNewsResult.getTips().get(1).getPicurl(), news_image2);
                String time2 = parseNewsResult.getTips().get(1).getPosttime();
                String time2_f = new SimpleDateFormat("yyyy/MM/dd HH:mm")
                        .format(new Date(Long.parseLong(time2) * 1000L));
                news_time2.setText(time2_f);
                news_title2.setText(parseNewsResult.getTips().get(1).getTitle());
                copy_from_2.setText(Html.fromHtml(parseNewsResult.getTips().get(1).getCopyfrom()));
                containar_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2, parseNewsResult.getTips().get(1).getId()));
                        intent.putExtra("photo", parseNewsResult.getTips().get(1).getPicurl());
                        startActivity(intent);
                    }
                });
            }
            // Mirrors slot 1 for the third tip; any further tips are never shown.
            if (parseNewsResult.getTips().size() > 2) {
                imageLoader.displayImage(parseNewsResult.getTips().get(2).getPicurl(), news_image3);

                String time3 = parseNewsResult.getTips().get(2).getPosttime();
                String time3_f = new SimpleDateFormat("yyyy/MM/dd HH:mm")
                        .format(new Date(Long.parseLong(time3) * 1000L));
                news_time3.setText(time3_f);
                news_title3.setText(parseNewsResult.getTips().get(2).getTitle());
                copy_from_3.setText(Html.fromHtml(parseNewsResult.getTips().get(2).getCopyfrom()));
                containar_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2, parseNewsResult.getTips().get(2).getId()));
                        intent.putExtra("photo", parseNewsResult.getTips().get(2).getPicurl());
                        startActivity(intent);
                    }
                });
            }

            // Set whenever tips is non-null, even if the list is empty; it opens the generic list
            // screen on the "home_news" channel.
            view_more_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GenericListView.class);
                    intent.putExtra("cName", "头条");
                    intent.putExtra("channel", "home_news");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Formats the product list URL template with the arguments 1 and 3. Unlike the news request,
     * it adds no extra parameters to the base set.
     */
    private void SyncProductsData() {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        wtHttpUtils.doHttpRequest(String.format(ApplicationParams.api_url_m_getproducts_list_api, 1, 3), 1, map, ParseProductResult.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {
                // Must match the key read in getSyncProductsDataCache.
                PreferencesUtils.putString(RichNewsCard.this.context, "api_url_m_getproducts_list_api", s);
            }

            @Override
            public void fail(String s) {

            }

            @Override
            public void json(Map<String, Object> map) {

            }

            @Override
            public void json(Object o) {
                // The cast relies on ParseProductResult.class being the response type given to
                // doHttpRequest.
                final ParseProductResult parseProductResult = (ParseProductResult) o;
                setSyncProductsData(parseProductResult);
            }
        });
    }

    /**
     * Fills only the image and title of each slot, so the time and source views keep whatever they
     * held before. Each click opens ProductDetailActivity for that item.
     */
    private void setSyncProductsData(final ParseProductResult parseProductResult) {
        if (parseProductResult.getTips() != null) {
            if (parseProductResult.getTips().size() > 0) {
                imageLoader.displayImage(parseProductResult.getTips().get(0).getPicurl(), news_image1);

                news_title1.setText(parseProductResult.getTips().get(0).getTitle());
                containar_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("product_type", "yuding");
                        // id and fid are parsed only when the row is clicked, so a non-numeric
                        // value throws NumberFormatException at that moment, not while the card is
                        // filled.
                        intent.putExtra("id", Integer.parseInt(parseProductResult.getTips().get(0).getId()));
                        intent.putExtra("fid", Integer.parseInt(parseProductResult.getTips().get(0).getFid()));
                        // The item is passed whole; the cast needs its runtime class to implement
                        // Serializable, or it throws ClassCastException.
                        intent.putExtra("yuding", (Serializable) parseProductResult.getTips().get(0));
                        startActivity(intent);
                    }
                });
            }
            if (parseProductResult.getTips().size() > 1) {
                imageLoader.displayImage(parseProductResult.getTips().get(1).getPicurl(), news_image2);
                news_title2.setText(parseProductResult.getTips().get(1).getTitle());
                containar_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("product_type", "yuding");
                        intent.putExtra("id", Integer.parseInt(parseProductResult.getTips().get(1).getId()));
                        intent.putExtra("fid", Integer.parseInt(parseProductResult.getTips().get(1).getFid()));
                        intent.putExtra("yuding", (Serializable) parseProductResult.getTips().get(1));
                        startActivity(intent);
                    }
                });
            }
            if (parseProductResult.getTips().size() > 2) {
                imageLoader.displayImage(parseProductResult.getTips().get(2).getPicurl(), news_image3);
                news_title3.setText(parseProductResult.getTips().get(2).getTitle());
                containar_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("product_type", "yuding");
                        intent.putExtra("id", Integer.parseInt(parseProductResult.getTips().get(2).getId()));
                        intent.putExtra("fid", Integer.parseInt(parseProductResult.getTips().get(2).getFid()));
                        intent.putExtra("yuding", (Serializable) parseProductResult.getTips().get(2));
                        startActivity(intent);
                    }
                });
            }

            // Opens the generic list screen on the "yuding" channel, matching the product_type
            // sent with each item.
            view_more_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GenericListView.class);
                    intent.putExtra("cName", "建材预订");
                    intent.putExtra("channel", "yuding");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Implemented by the parent fragment when fup is 493; the up-to-top button calls it with 1.
     */
    public interface MoveToTop {
        public void MoveToTop(int id);
    }
}
