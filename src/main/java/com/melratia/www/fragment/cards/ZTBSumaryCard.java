/*
 * Shows a card with a title, up to six headline rows, a view-more row and a move-to-top button.
 * The creator passes the title, fid and card position as arguments, which onCreate reads. Only
 * when fid is 472 does the card take its parent fragment as the MoveToTop callback and, in
 * onActivityCreated, fetch news. The fetch result fills the rows in list order and sets each
 * filled row, and the view-more row, to open another activity. The context used for requests and
 * intents is stored in onAttach, which runs before onActivityCreated.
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.domain.response.ParseNewsResult;
import com.melratia.www.util.ApplicationParams;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.util.Map;

public class ZTBSumaryCard extends Fragment implements View.OnClickListener {
    private static final String ARG_TITLE = "title";
    private static final String ARG_ID = "fid";
    private static final String ARG_POSITION = "position";
    private int fid;
    private String title;
    private TextView ztb1;
    private TextView ztb2;
    private TextView ztb3;
    private TextView ztb4;
    private TextView ztb5;
    private TextView ztb6;
    private RelativeLayout viewMore;
    private TextView card_title;
    private ImageButton uptotop;

    /**
     * Set only for fid 472, from the parent fragment; for any other fid it stays null and the
     * up-to-top button does nothing.
     */
    private MoveToTop moveToTop;
    private Context context;

    private WTHttpUtils wtHttpUtils;

    /**
     * Position of this card among its siblings; position 0 hides the up-to-top button when a fid
     * 472 card starts loading.
     */
    private int card_position;

    /**
     * Callback the parent fragment must implement when this card is created with fid 472, since
     * onCreate casts the parent to it.
     */
    public interface MoveToTop{
        public void MoveToTop(int position);
    }

    public ZTBSumaryCard() {
        // Required empty public constructor
    }

    /**
     * Stores the three values as arguments rather than fields, so the framework can rebuild the
     * fragment through the empty constructor and onCreate still finds them.
     */
    public static ZTBSumaryCard newInstance(String title, int id,int card_position) {
        ZTBSumaryCard fragment = new ZTBSumaryCard();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_ID,id);
        args.putInt(ARG_POSITION, card_position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fid = getArguments().getInt(ARG_ID);
            title = getArguments().getString(ARG_TITLE);
            card_position = getArguments().getInt(ARG_POSITION);
        }

        // For fid 472 the cast throws ClassCastException if the parent fragment does not implement
        // MoveToTop; a null parent leaves moveToTop null.
        if(fid == 472){
            moveToTop = (MoveToTop)getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ztb_sumary_card, container, false);
        card_title = (TextView)rootView.findViewById(R.id.card_title);
        card_title.setText(title);
        ztb1 = (TextView)rootView.findViewById(R.id.ztb1);
        ztb2 = (TextView)rootView.findViewById(R.id.ztb2);
        ztb3 = (TextView)rootView.findViewById(R.id.ztb3);
        ztb4 = (TextView)rootView.findViewById(R.id.ztb4);
        ztb5 = (TextView)rootView.findViewById(R.id.ztb5);
        ztb6 = (TextView)rootView.findViewById(R.id.ztb6);

        viewMore = (RelativeLayout)rootView.findViewById(R.id.view_more);
        uptotop = (ImageButton)rootView.findViewById(R.id.uptotop);
        // The fragment itself handles the click, and onClick filters by view id.
        uptotop.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreateView because it needs the context set in onAttach; the
        // progress dialog is turned off so the card loads without one.
        wtHttpUtils = new WTHttpUtils(context);
        wtHttpUtils.setProgressDialogVisiable(false);

        // Cards with any other fid show only the title and the layout's own text; they send no
        // request and their rows get no listeners.
        if(fid == 472){
            LoadNewsListData(472);
            // The first card hides the button with INVISIBLE, which keeps its space in the layout,
            // unlike GONE.
            if(card_position == 0){
                uptotop.setVisibility(View.INVISIBLE);
            }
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

    @Override
    public void onClick(View v) {
        // Always passes 4 to the parent, whatever this card's own position is.
        if(v.getId() == R.id.uptotop && moveToTop != null){
            moveToTop.MoveToTop(4);
        }
    }

    /**
     * The fid parameter shadows the field and is appended as a query parameter to the news
     * endpoint, so a call with 472 requests the endpoint with ?fid=472.
     */
    private void LoadNewsListData(final int fid){
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        // The base request params go along as the body map, and the response is parsed into
        // ParseNewsResult before json(Object) runs; the other callbacks are empty, so a failed
        // request leaves the rows as laid out.
        wtHttpUtils.doHttpRequest(String.format(ApplicationParams.api_url_m_getnews_api+"?fid="+fid), 1, map, ParseNewsResult.class,new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String message) {

            }

            @Override
            public void fail(String message) {

            }

            @Override
            public void json(Map<String, Object> map) {

            }

            @Override
            public void json(Object data) {
                // Only this overload does any work; data arrives as the ParseNewsResult class
                // passed to doHttpRequest, so the cast matches it.
                final ParseNewsResult parseProductResult = (ParseNewsResult)data;

                // With null tips nothing changes, not even the view-more row, which then has no
                // listener.
                if(parseProductResult.getTips() != null){

                    // Each guard checks that the size is greater than the index, so rows are
                    // filled in order and the rest keep their layout text; with 4 tips, ztb1 to
                    // ztb4 get titles and ztb5 and ztb6 are left untouched.
                    if(parseProductResult.getTips().size()>0){
                        ztb1.setText(parseProductResult.getTips().get(0).getTitle());
                        ztb1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                // The listener reads the tips again at click time from the
                                // captured result. The tip id is formatted into the detail page
                                // URL template, and the picture URL goes along as the photo extra.
                                intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2,parseProductResult.getTips().get(0).getId()));
                                intent.putExtra("photo", parseProductResult.getTips().get(0).getPicurl());
                                startActivity(intent);
                            }
                        });
                    }

                    // Same pattern for the second tip, and likewise for indexes 2 to 5 below.
                    if(parseProductResult.getTips().size()>1){
                        ztb2.setText(parseProductResult.getTips().get(1).getTitle());
                        ztb2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2,parseProductResult.getTips().get(1).getId()));
                                intent.putExtra("photo", parseProductResult.getTips().get(1).getPicurl());
                                startActivity(intent);
                            }
                        });
                    }

                    if(parseProductResult.getTips().size()>2){
                        ztb3.setText(parseProductResult.getTips().get(2).getTitle());
                        ztb3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2,parseProductResult.getTips().get(2).getId()));
                                intent.putExtra("photo", parseProductResult.getTips().get(2).getPicurl());
                                startActivity(intent);
                            }
                        });
                    }

                    if(parseProductResult.getTips().size()>3){
                        ztb4.setText(parseProductResult.getTips().get(3).getTitle());
                        ztb4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2,parseProductResult.getTips().get(3).getId()));
                                intent.putExtra("photo", parseProductResult.getTips().get(3).getPicurl());
                                startActivity(intent);
                            }
                        });
                    }

                    if(parseProductResult.getTips().size()>4){
                        ztb5.setText(parseProductResult.getTips().get(4).getTitle());
                        ztb5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2,parseProductResult.getTips().get(4).getId()));
                                intent.putExtra("photo", parseProductResult.getTips().get(4).getPicurl());
                                startActivity(intent);
                            }
                        });
                    }

                    if(parseProductResult.getTips().size()>5){
                        ztb6.setText(parseProductResult.getTips().get(5).getTitle());
                        ztb6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2,parseProductResult.getTips().get(5).getId()));
                                intent.putExtra("photo", parseProductResult.getTips().get(5).getPicurl());
                                startActivity(intent);
                            }
                        });
                    }

                    // Set whenever the tips list is non-null, even when it is empty, so the
                    // view-more row works for any response that carries a tips list.
                    viewMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, GenericListView.class);
                            intent.putExtra("cName", "招标");
                            intent.putExtra("channel", "home_ztb");
                            // The fid is sent as the string "472", not as an int, so the receiving
                            // activity has to read it as a string extra.
                            intent.putExtra("fid", "472");
                            startActivity(intent);
                        }
                    });

                }
            }
        });


    }
}
