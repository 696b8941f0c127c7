/*
 * Shows one home-page card with up to three image-and-text news items for a single category,
 * chosen by the type argument. newInstance packs title, type and position into the arguments, and
 * onCreate reads them and takes the parent fragment as the scroll-to-top listener.
 * onActivityCreated maps the type to a forum id, renders any cached response, then requests fresh
 * data. Both the cached JSON and the network result go through setSyncNewsData. The request URL
 * doubles as the preferences key, so the text stored on success is what the next visit shows
 * first.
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
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.domain.response.ParseNewsResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.PreferencesUtils;
import com.google.gson.Gson;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/*
* 图片文字新闻 Card 首页展示
* */
public class ImageTextNewsCard extends Fragment {

    /**
     * Argument keys that newInstance writes and onCreate reads; both sides must use the same keys.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_TYPE = "type";
    private static final String ARG_POSITION = "position";
    /**
     * Created in onActivityCreated from the attached context; SyncNewsData uses it, so the request
     * can only start after that point.
     */
    private WTHttpUtils wtHttpUtils;
    private String title;
    /**
     * Forum id derived from type in onActivityCreated; it stays null for an unrecognised or
     * missing type, and then no cache read or request happens.
     */
    private String fid;
    private String type;
    /**
     * Host activity captured in onAttach; the HTTP helper, the preferences cache and every intent
     * use it.
     */
    private Context context;
    /**
     * Position 0 hides the scroll-to-top button for the sheji, bim and jiancai types.
     */
    private int card_position;//第几个Card

    /**
     * Three parallel sets of row views follow; suffixes 1, 2 and 3 show tips 0, 1 and 2 of the
     * response.
     */
    private TextView news_title1;
    private TextView news_title2;
    private TextView news_title3;

    private TextView copy_from_1;
    private TextView copy_from_2;
    private TextView copy_from_3;

    private TextView news_time1;
    private TextView news_time2;
    private TextView news_time3;

    private RelativeLayout containar_1;
    private RelativeLayout containar_2;
    private RelativeLayout containar_3;
    /**
     * Opens the full list; its listener is set only after a response with a non-null tips list has
     * been rendered.
     */
    private RelativeLayout viewMore;

    private ImageLoader imageLoader;
    private TextView card_title;
    private ImageView news_image1;
    private ImageView news_image2;
    private ImageView news_image3;
    private ImageButton uptotop;

    public ImageTextNewsCard() {

    }

    /**
     * Stores the arguments in a Bundle so the framework can restore them when it recreates the
     * fragment through the empty constructor.
     */
    public static ImageTextNewsCard newInstance(String title, String type, int card_position) {
        ImageTextNewsCard fragment = new ImageTextNewsCard();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TYPE, type);
        args.putInt(ARG_POSITION, card_position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays null, so no fid is chosen and nothing loads.
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TYPE);
            title = getArguments().getString(ARG_TITLE);
            card_position = getArguments().getInt(ARG_POSITION);
        }
        imageLoader = ImageLoader.getInstance();
        // Precondition: the card must be nested in a parent fragment that implements MoveToTop,
        // otherwise this cast throws ClassCastException.
        moveToTop = (MoveToTop) getParentFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_card, container, false);
        card_title = (TextView) rootView.findViewById(R.id.card_title);
        card_title.setText(title);

        news_title1 = (TextView) rootView.findViewById(R.id.title_1);
        news_title2 = (TextView) rootView.findViewById(R.id.title_2);
        news_title3 = (TextView) rootView.findViewById(R.id.title_3);
        news_time1 = (TextView) rootView.findViewById(R.id.time_1);
        news_time2 = (TextView) rootView.findViewById(R.id.time_2);
        news_time3 = (TextView) rootView.findViewById(R.id.time_3);

        copy_from_1 = (TextView) rootView.findViewById(R.id.copy_from_1);
        copy_from_2 = (TextView) rootView.findViewById(R.id.copy_from_2);
        copy_from_3 = (TextView) rootView.findViewById(R.id.copy_from_3);

        news_image1 = (ImageView) rootView.findViewById(R.id.image_1);
        news_image2 = (ImageView) rootView.findViewById(R.id.image_2);
        news_image3 = (ImageView) rootView.findViewById(R.id.image_3);
        containar_1 = (RelativeLayout) rootView.findViewById(R.id.containar_1);
        containar_2 = (RelativeLayout) rootView.findViewById(R.id.containar_2);
        containar_3 = (RelativeLayout) rootView.findViewById(R.id.containar_3);
        viewMore = (RelativeLayout) rootView.findViewById(R.id.view_more);

        uptotop = (ImageButton) rootView.findViewById(R.id.move_top);
        // Passes a fixed value per type to the parent's MoveToTop; for an unrecognised type the
        // click does nothing.
        uptotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("sheji".equals(type)) {
                    moveToTop.MoveToTop(2);
                } else if ("bim".equals(type)) {
                    moveToTop.MoveToTop(3);
                } else if ("jiancai".equals(type)) {
                    moveToTop.MoveToTop(5);
                } else if ("shigong".equals(type)) {
                    moveToTop.MoveToTop(6);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        wtHttpUtils = new WTHttpUtils(context);
        // The card loads silently, with no progress dialog for its request.
        wtHttpUtils.setProgressDialogVisiable(false);
        // Maps type to fid; for the first three types the top button is hidden only on the card at
        // position 0, while shigong keeps it visible at any position.
        if ("sheji".equals(type)) {
            fid = "454";
            if (card_position == 0) {
                uptotop.setVisibility(View.INVISIBLE);
            }
        } else if ("bim".equals(type)) {
            fid = "423";
            if (card_position == 0) {
                uptotop.setVisibility(View.INVISIBLE);
            }
        } else if ("jiancai".equals(type)) {
            fid = "494";
            if (card_position == 0) {
                uptotop.setVisibility(View.INVISIBLE);
            }
        } else if ("shigong".equals(type)) {
            fid = "349_354_359_366_397_495";
        }

        if (fid != null) {
            // The fid is appended before formatting, and 1 and 3 fill the format specifiers
            // carried by the base URL; the finished string is both the request URL and the cache
            // key.
            final String url = String.format(ApplicationParams.api_url_m_getnews_api + "?fid=" + fid, 1, 3);
            // Cache first, then network: stored content appears at once and is overwritten when
            // the fresh response is rendered.
            setCache(url);
            SyncNewsData(url);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Reads the JSON stored under the URL and renders it. If nothing is stored, Gson yields null
     * and nothing is drawn. Any exception is swallowed, whether it comes from bad JSON or from
     * rendering (for example a non-numeric posttime), so a corrupt cache does not stop the network
     * load that follows.
     */
    private void setCache(String url) {
        Gson gson = new Gson();
        try {
            ParseNewsResult parseNewsResult = gson.fromJson(PreferencesUtils.getString(context, url), ParseNewsResult.class);
            if (parseNewsResult != null) {
                setSyncNewsData(parseNewsResult);
            }
        } catch (Exception e) {

        }
    }

    /**
     * success stores the raw response text under the URL for setCache to read on the next visit.
     * json(Object) receives the parsed ParseNewsResult and renders it. The fail and map callbacks
     * do nothing, so after a failed request the cached content stays on screen.
     */
    private void SyncNewsData(final String url) {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        wtHttpUtils.doHttpRequest(url, 1, map, ParseNewsResult.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String str) {
                PreferencesUtils.putString(context, url,
                        str);
            }

            @Override
            public void fail(String str) {

            }

            @Override
            public void json(Map<String, Object> response) {

            }

            @Override
            public void json(Object response) {
                ParseNewsResult parseNewsResult = (ParseNewsResult) response;
                setSyncNewsData(parseNewsResult);
            }
        });
    }

    /**
     * Fills up to three rows, one guarded block per index: with 2 tips, rows 1 and 2 are filled
     * and row 3 keeps its previous content and gets no click listener. A null tips list changes
     * nothing, not even the view-more listener.
     */
    private void setSyncNewsData(final ParseNewsResult parseNewsResult) {
        if (parseNewsResult.getTips() != null) {
            if (parseNewsResult.getTips().size() > 0) {
                // The picture is shown only when its URL is non-null and differs from the fixed
                // drawable string; otherwise the image view is set to GONE.
                if (parseNewsResult.getTips().get(0).getPicurl() != null && !"drawable://2130838157".equals(parseNewsResult.getTips().get(0).getPicurl())) {
                    news_image1.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(parseNewsResult.getTips().get(0).getPicurl(), news_image1);
                } else {
                    news_image1.setVisibility(View.GONE);
                }
                // posttime holds seconds since the epoch as a string and is scaled to
                // milliseconds, so "1500000000" becomes 1500000000000 ms, formatted in the
                // device's default time zone; a null or non-numeric value throws
                // NumberFormatException here.
                String date = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(Long.parseLong(parseNewsResult.getTips().get(0).getPosttime()) * 1000L));
                news_time1.setText(date);
                // Title and source may contain HTML markup or entities, so they are rendered
                // through Html.fromHtml.
                news_title1.setText(Html.fromHtml(parseNewsResult.getTips().get(0).getTitle()));
                copy_from_1.setText(Html.fromHtml(parseNewsResult.getTips().get(0).getCopyfrom()));
                // The listener captures parseNewsResult and reads tip 0 when clicked, sending
                // WebViewActivity the detail URL built from the tip's id, plus its picture URL.
                containar_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        String url = String.format(ApplicationParams.api_url_news_detail_page_2,
                                parseNewsResult.getTips().get(0).getId());
                        intent.putExtra("url", url);
                        intent.putExtra("photo", parseNewsResult.getTips().get(0).getPicurl());
                        startActivity(intent);
                    }
                });
            }
            // Same steps as row 1, applied to tip 1.
            if (parseNewsResult.getTips().size() > 1) {
                if (parseNewsResult.getTips().get(1).getPicurl() != null && !"drawable://2130838157".equals(parseNewsResult.getTips().get(1).getPicurl())) {
                    news_image2.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(parseNewsResult.getTips().get(1).getPicurl(), news_image2);
                } else {
                    news_image2.setVisibility(View.GONE);
                }
                String date = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(Long.parseLong(parseNewsResult.getTips().get(1).getPosttime()) * 1000L));
                news_time2.setText(date);
                imageLoader.displayImage(parseNewsResult.getTips().get(1).getPicurl(), news_image2);
                news_title2.setText(Html.fromHtml(parseNewsResult.getTips().get(1).getTitle()));
                copy_from_2.setText(Html.fromHtml(parseNewsResult.getTips().get(1).getCopyfrom()));
                containar_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        String url = String.format(ApplicationParams.api_url_news_detail_page_2,
                                parseNewsResult.getTips().get(1).getId());
                        intent.putExtra("url", url);
                        intent.putExtra("photo", parseNewsResult.getTips().get(1).getPicurl());
                        startActivity(intent);
                    }
                });
            }
            // Same steps as row 1, applied to tip 2.
            if (parseNewsResult.getTips().size() > 2) {
                if (parseNewsResult.getTips().get(2).getPicurl() != null && !"drawable://2130838157".equals(parseNewsResult.getTips().get(2).getPicurl())) {
                    news_image3.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(parseNewsResult.getTips().get(2).getPicurl(), news_image3);
                } else {
                    news_image3.setVisibility(View.GONE);
                }
                String date = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(Long.parseLong(parseNewsResult.getTips().get(2).getPosttime()) * 1000L));
                news_time3.setText(date);
                news_title3.setText(Html.fromHtml(parseNewsResult.getTips().get(2).getTitle()));
                copy_from_3.setText(Html.fromHtml(parseNewsResult.getTips().get(2).getCopyfrom()));
                containar_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        String url = String.format(ApplicationParams.api_url_news_detail_page_2,
                                parseNewsResult.getTips().get(2).getId());
                        intent.putExtra("url", url);
                        intent.putExtra("photo", parseNewsResult.getTips().get(2).getPicurl());
                        startActivity(intent);
                    }
                });
            }

            // Opens the full list for this card's category with a display name and the same fid
            // mapping as onActivityCreated; when a type is added, both mappings must change
            // together.
            viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("shigong".equals(type)) {
                        Intent intent = new Intent(context, GenericListView.class);
                        intent.putExtra("channel", "home_other");
                        intent.putExtra("cName", "施工");
                        intent.putExtra("fid", "349_354_359_366_397_495");
                        startActivity(intent);
                    } else if ("sheji".equals(type)) {
                        Intent intent = new Intent(context, GenericListView.class);
                        intent.putExtra("channel", "home_other");
                        intent.putExtra("cName", "设计");
                        intent.putExtra("fid", "454");
                        startActivity(intent);
                    } else if ("bim".equals(type)) {
                        Intent intent = new Intent(context, GenericListView.class);
                        intent.putExtra("channel", "home_other");
                        intent.putExtra("cName", "BIM");
                        intent.putExtra("fid", "423");
                        startActivity(intent);
                    } else if ("jiancai".equals(type)) {
                        Intent intent = new Intent(context, GenericListView.class);
                        intent.putExtra("channel", "home_other");
                        intent.putExtra("cName", "建材");
                        intent.putExtra("fid", "494");
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Listener taken from the parent fragment in onCreate and called only from the top button.
     */
    private MoveToTop moveToTop;

    /**
     * Callback the parent fragment must implement; the card passes it the per-type value chosen in
     * the top button's click handler.
     */
    public interface MoveToTop {
        void MoveToTop(int movePosition);
    }
}
