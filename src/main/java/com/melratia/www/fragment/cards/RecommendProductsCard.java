/*
 * Shows a card of up to six recommended products in fixed slots, each opening a product detail
 * screen when tapped, plus a "view more" entry that opens a list screen. newInstance puts the
 * title and fid into the arguments, and onCreate reads them back. onAttach keeps the host activity
 * as the context, and onCreateView inflates the layout and binds every slot view.
 * onActivityCreated then builds the HTTP helper, fills the slots from JSON cached in preferences,
 * and requests fresh data; the success callback stores the raw reply under the same preference
 * key, and the parsed reply overwrites the slots through setHomeProductRecomend.
 * LoadShoppingProducts fills the same slots from a shopping-list reply of a different type.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.ProductDetailActivity;
import com.melratia.www.domain.Product;
import com.melratia.www.domain.RecomendProduct;
import com.melratia.www.domain.response.RecomendProductResult;
import com.melratia.www.domain.response.ShoppingProductJsonResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.PreferencesUtils;
import com.google.gson.Gson;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass. Use the
 * {@link RecommendProductsCard#newInstance} factory method to create an
 * instance of this fragment.
 */
public class RecommendProductsCard extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_TITLE = "title";
    /**
     * Bundle key for fid. The literal differs from the constant name, but newInstance and onCreate
     * both use the constant, so writer and reader stay in step.
     */
    private static final String ARG_ID = "fup";


    /**
     * Read in onCreate and shown in card_title; it stays null when the fragment has no arguments.
     */
    private String title;

    /**
     * Set from the activity in onAttach. The HTTP helper, the preference cache and every click
     * Intent use it, so nothing that touches them may run before onAttach.
     */
    private Context context;
    /**
     * Created in onActivityCreated. GetHomeProductRecomend and LoadShoppingProducts call it
     * directly, so they only work after that callback has run.
     */
    private WTHttpUtils wtHttpUtils;

    /**
     * Shared loader instance, taken in onCreate and used to put each product's picture URL into
     * its slot image.
     */
    private ImageLoader imageLoader;

    /**
     * Six image slots; slot n shows list element n-1 in both fill methods.
     */
    private ImageView productImage1, productImage2, productImage3,
     productImage4, productImage5, productImage6;
    /**
     * Name and price labels, paired with the image slots by the same number.
     */
    private TextView productName1,productName2,productName3,productName4,productName5,productName6,
            productPrice1,productPrice2,productPrice3,productPrice4,productPrice5,productPrice6;
    private TextView card_title;
    /**
     * product_rela_n is the tappable container of slot n; view_more opens the full list and only
     * gets a listener once a non-null list arrives.
     */
    private RelativeLayout product_rela_1,product_rela_2,product_rela_3,product_rela_4,product_rela_5,product_rela_6,
        view_more;

    /**
     * Stays 0 when there are no arguments, because both the field default and Bundle.getInt return
     * 0 for a missing key.
     */
    private int fid;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param title the card title.
     * @param fid the forum id.
     * @return A new instance of fragment RecommendProductsCard.
     */
    public static RecommendProductsCard newInstance(String title, int fid) {
        // The title and fid travel in the arguments Bundle, not in constructor parameters.
        RecommendProductsCard fragment = new RecommendProductsCard();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_ID,fid);
        // The framework keeps the arguments when it recreates a fragment through the empty
        // constructor, so onCreate can still read the title and fid after recreation.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework calls this no-argument constructor when it recreates the fragment; all state
     * comes from the arguments.
     */
    public RecommendProductsCard() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is built without newInstance, this block is skipped and the defaults
        // stay in place.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            fid   = getArguments().getInt(ARG_ID);
        }
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_recommend_products_new_card, container, false);
        // onCreate has already run at this point, so title is set unless there were no arguments.
        card_title = (TextView) rootView.findViewById(R.id.card_title);
        card_title.setText(title);

        productImage1 = (ImageView) rootView.findViewById(R.id.product_image1);
        productImage2 = (ImageView) rootView.findViewById(R.id.product_image2);
        productImage3 = (ImageView) rootView.findViewById(R.id.product_image3);
        productImage4 = (ImageView) rootView.findViewById(R.id.product_image4);
        productImage5 = (ImageView) rootView.findViewById(R.id.product_image5);
        productImage6 = (ImageView) rootView.findViewById(R.id.product_image6);

        // The first name label uses the id product_name, not product_name1.
        productName1 = (TextView) rootView.findViewById(R.id.product_name);
        productName2 = (TextView) rootView.findViewById(R.id.product_name2);
        productName3 = (TextView) rootView.findViewById(R.id.product_name3);
        productName4 = (TextView) rootView.findViewById(R.id.product_name4);
        productName5 = (TextView) rootView.findViewById(R.id.product_name5);
        productName6 = (TextView) rootView.findViewById(R.id.product_name6);

        productPrice1 = (TextView) rootView.findViewById(R.id.product_price1);
        productPrice2 = (TextView) rootView.findViewById(R.id.product_price2);
        productPrice3 = (TextView) rootView.findViewById(R.id.product_price3);
        productPrice4 = (TextView) rootView.findViewById(R.id.product_price4);
        productPrice5 = (TextView) rootView.findViewById(R.id.product_price5);
        productPrice6 = (TextView) rootView.findViewById(R.id.product_price6);

        // Each slot's click listener is attached to these containers, not to the image or the
        // labels.
        product_rela_1 = (RelativeLayout) rootView.findViewById(R.id.product_rela_1);
        product_rela_2 = (RelativeLayout) rootView.findViewById(R.id.product_rela_2);
        product_rela_3 = (RelativeLayout) rootView.findViewById(R.id.product_rela_3);
        product_rela_4 = (RelativeLayout) rootView.findViewById(R.id.product_rela_4);
        product_rela_5 = (RelativeLayout) rootView.findViewById(R.id.product_rela_5);
        product_rela_6 = (RelativeLayout) rootView.findViewById(R.id.product_rela_6);

        // This container has no listener until setHomeProductRecomend or LoadShoppingProducts
        // receives a non-null list.
        view_more = (RelativeLayout) rootView.findViewById(R.id.view_more);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // context is already set here, because onAttach runs before onActivityCreated.
        wtHttpUtils = new WTHttpUtils(context);
        wtHttpUtils.setProgressDialogVisiable(false);
        // Both branches make the same two calls in the same order. The cache is read first, so
        // stored data appears before the request's result is applied, and the fresh result then
        // overwrites those slots.
        if (fid == 142){
            getHomeProductRecomendCache();
            GetHomeProductRecomend();
        }else {
            getHomeProductRecomendCache();
            GetHomeProductRecomend();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity becomes the context for preferences, HTTP and every Intent this card
        // starts.
        context = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Reads the JSON string that the success callback in GetHomeProductRecomend stored under the
     * same key and parses it into RecomendProductResult. A null result is skipped. Any exception
     * from parsing or from filling the views is swallowed, so a bad cache entry leaves the slots
     * as they were and onActivityCreated goes on to the network request.
     */
    private void getHomeProductRecomendCache() {
        Gson gson = new Gson();
        try {
            RecomendProductResult recomendProductResult =
                    gson.fromJson(PreferencesUtils.getString(context,"api_url_home_recomend_products"),
                            RecomendProductResult.class);
            if (recomendProductResult != null) {
                setHomeProductRecomend(recomendProductResult.getData());
            }
        }catch (Exception e){}
    }

    /**
     * Sends the base request parameters to the recommendation URL and asks the helper to parse the
     * reply as RecomendProductResult. Only two callbacks do work: success keeps the raw text and
     * json(Object) fills the slots. fail and the map callback are empty, so after a failed request
     * the slots keep whatever the cache filled in.
     */
    private void GetHomeProductRecomend() {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_home_recomend_products, 1, map, RecomendProductResult.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String data) {
                // cache the raw response for the next start
                PreferencesUtils.putString(context,"api_url_home_recomend_products",data);
            }

            @Override
            public void fail(String error) {

            }

            @Override
            public void json(Map<String, Object> map) {

            }

            @Override
            public void json(Object o) {
                // This cast depends on RecomendProductResult.class being the type passed to
                // doHttpRequest above.
                RecomendProductResult result = (RecomendProductResult) o;
                final List<RecomendProduct> recomendProducts = result.getData();
                // Overwrites the slots filled from the cache. A null data list leaves them
                // unchanged.
                setHomeProductRecomend(recomendProducts);
            }
        });
    }

    /**
     * Maps element i of the list to slot i+1, but only while i is below the list size, and fills
     * at most six slots; later elements are ignored. For example, with a list of four, slots 1 to
     * 4 get a picture, name, price and click target. Slots 5 and 6 are not touched and keep
     * whatever they showed before, such as layout defaults or cached data. The list is captured as
     * final so the click listeners can read it when tapped.
     */
    private void setHomeProductRecomend(final List<RecomendProduct> recomendProducts){
        if (recomendProducts!=null) {
            if (recomendProducts.size()>0){
                imageLoader.displayImage(recomendProducts.get(0).getPicUrl(),productImage1);
                productName1.setText(recomendProducts.get(0).getName());
                // Adding an empty string turns the price into text; no unit is appended here,
                // unlike the prices in LoadShoppingProducts.
                productPrice1.setText(recomendProducts.get(0).getPrice()+"");
                // The listener reads element 0 of the captured list at click time. Setting a
                // listener again on a later fill replaces this one, so a tap opens the most
                // recently shown product.
                product_rela_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,ProductDetailActivity.class);
                        // ProductDetailActivity receives "shopping" as the product type plus the
                        // element's fid and id as returned by its getters.
                        intent.putExtra("product_type","shopping");
                        intent.putExtra("fid",recomendProducts.get(0).getFid());
                        intent.putExtra("id",recomendProducts.get(0).getId());

                        startActivity(intent);
                    }
                });
            }

            // Same steps as slot 1 for element 1; the size check keeps a one-element list from
            // reaching get(1).
            if (recomendProducts.size()>1){
                imageLoader.displayImage(recomendProducts.get(1).getPicUrl(),productImage2);
                productName2.setText(recomendProducts.get(1).getName());
                productPrice2.setText(recomendProducts.get(1).getPrice()+"");
                product_rela_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,ProductDetailActivity.class);
                        intent.putExtra("product_type","shopping");
                        intent.putExtra("fid",recomendProducts.get(1).getFid());
                        intent.putExtra("id",recomendProducts.get(1).getId());

                        startActivity(intent);
                    }
                });
            }
            // Slot 3 for element 2, filled only when the list has at least three entries.
            if (recomendProducts.size()>2){
                imageLoader.displayImage(recomendProducts.get(2).getPicUrl(),productImage3);
                productName3.setText(recomendProducts.get(2).getName());
                productPrice3.setText(recomendProducts.get(2).getPrice()+"");
                product_rela_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,ProductDetailActivity.class);
                        intent.putExtra("product_type","shopping");
                        intent.putExtra("fid",recomendProducts.get(2).getFid());
                        intent.putExtra("id",recomendProducts.get(2).getId());

                        startActivity(intent);
                    }
                });
            }
            // Slot 4 for element 3, filled only when the list has at least four entries.
            if (recomendProducts.size()>3){
                imageLoader.displayImage(recomendProducts.get(3).getPicUrl(),productImage4);
                productName4.setText(recomendProducts.get(3).getName());
                productPrice4.setText(recomendProducts.get(3).getPrice()+"");
                product_rela_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,ProductDetailActivity.class);
                        intent.putExtra("product_type","shopping");
                        intent.putExtra("fid",recomendProducts.get(3).getFid());
                        intent.putExtra("id",recomendProducts.get(3).getId());

                        startActivity(intent);
                    }
                });
            }
            // Slot 5 for element 4, filled only when the list has at least five entries.
            if (recomendProducts.size()>4){
                imageLoader.displayImage(recomendProducts.get(4).getPicUrl(),productImage5);
                productName5.setText(recomendProducts.get(4).getName());
                productPrice5.setText(recomendProducts.get(4).getPrice()+"");
                product_rela_5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,ProductDetailActivity.class);
                        intent.putExtra("product_type","shopping");
                        intent.putExtra("fid",recomendProducts.get(4).getFid());
                        intent.putExtra("id",recomendProducts.get(4).getId());

                        startActivity(intent);
                    }
                });
            }
            // Slot 6 for element 5; this is the last slot, so any element beyond index 5 has no
            // view.
            if (recomendProducts.size()>5){
                imageLoader.displayImage(recomendProducts.get(5).getPicUrl(),productImage6);
                productName6.setText(recomendProducts.get(5).getName());
                productPrice6.setText(recomendProducts.get(5).getPrice()+"");
                product_rela_6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,ProductDetailActivity.class);
                        intent.putExtra("product_type","shopping");
                        intent.putExtra("fid",recomendProducts.get(5).getFid());
                        intent.putExtra("id",recomendProducts.get(5).getId());

                        startActivity(intent);
                    }
                });
            }
            // Set whenever the list is non-null, even when it is empty, so "view more" works with
            // zero products shown.
            view_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,GenericListView.class);
                    // GenericListView receives a display name in cName and "shopping" as the
                    // channel; the other fill method passes a different cName with the same
                    // channel.
                    intent.putExtra("cName","商品推荐");
                    intent.putExtra("channel", "shopping");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Puts the fid, as a string, and the numbers 1 and 20 into the list URL template, then asks
     * the helper to parse the reply as ShoppingProductJsonResult. It fills the same six slots with
     * the same index mapping as setHomeProductRecomend, but from Product entries: the title
     * replaces the name, and the price gets a unit character. Nothing here writes the reply to the
     * preference cache, and the success and fail callbacks are empty.
     */
    private void LoadShoppingProducts(int fid){
        Map<String,Object> map = ApplicationParams.getBaseRequestParams();
        wtHttpUtils.doHttpRequest(String.format(ApplicationParams.m_getshopping_product_list_api, String.valueOf(fid),1,20)
                ,1,map,ShoppingProductJsonResult.class,new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {

            }

            @Override
            public void json(Map<String, Object> map) {

            }

            @Override
            public void json(Object o) {
                // This cast depends on ShoppingProductJsonResult.class being the type passed to
                // doHttpRequest.
                ShoppingProductJsonResult shoppingProductJsonResult = (ShoppingProductJsonResult) o;
                // The products come from the result's tips list; a null list leaves every slot and
                // the view_more listener untouched.
                final List<Product> products  = shoppingProductJsonResult.getTips();
                if (products != null){

                    if (products.size()>0) {
                        imageLoader.displayImage(products.get(0).getPicurl(), productImage1);
                        productName1.setText(products.get(0).getTitle());
                        // Unlike setHomeProductRecomend, this path appends a unit character after
                        // the price.
                        productPrice1.setText(products.get(0).getPrice()+"元");
                        product_rela_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,ProductDetailActivity.class);
                                intent.putExtra("product_type","shopping");
                                // Product fid and id are strings and are turned into ints only on
                                // tap, so a non-numeric value throws NumberFormatException on
                                // click, not while the slot is filled.
                                intent.putExtra("fid",Integer.parseInt(products.get(0).getFid()));
                                intent.putExtra("id",Integer.parseInt(products.get(0).getId()));

                                startActivity(intent);
                            }
                        });
                    }
                    // Slot 2 for element 1, under the same size check and the same parse-on-click
                    // rule as slot 1.
                    if (products.size()>1) {
                        imageLoader.displayImage(products.get(1).getPicurl(), productImage2);
                        productName2.setText(products.get(1).getTitle());
                        productPrice2.setText(products.get(1).getPrice()+"元");
                        product_rela_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,ProductDetailActivity.class);
                                intent.putExtra("product_type","shopping");
                                intent.putExtra("fid",Integer.parseInt(products.get(1).getFid()));
                                intent.putExtra("id",Integer.parseInt(products.get(1).getId()));

                                startActivity(intent);
                            }
                        });
                    }
                    // Slot 3 for element 2, filled only when at least three products arrived.
                    if (products.size()>2) {
                        imageLoader.displayImage(products.get(2).getPicurl(), productImage3);
                        productName3.setText(products.get(2).getTitle());
                        productPrice3.setText(products.get(2).getPrice()+"元");
                        product_rela_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,ProductDetailActivity.class);
                                intent.putExtra("product_type","shopping");
                                intent.putExtra("fid",Integer.parseInt(products.get(2).getFid()));
                                intent.putExtra("id",Integer.parseInt(products.get(2).getId()));

                                startActivity(intent);
                            }
                        });
                    }
                    // Slot 4 for element 3, filled only when at least four products arrived.
                    if (products.size()>3) {
                        imageLoader.displayImage(products.get(3).getPicurl(), productImage4);
                        productName4.setText(products.get(3).getTitle());
                        productPrice4.setText(products.get(3).getPrice()+"元");
                        product_rela_4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,ProductDetailActivity.class);
                                intent.putExtra("product_type","shopping");
                                intent.putExtra("fid",Integer.parseInt(products.get(3).getFid()));
                                intent.putExtra("id",Integer.parseInt(products.get(3).getId()));

                                startActivity(intent);
                            }
                        });
                    }
                    // Slot 5 for element 4, filled only when at least five products arrived.
                    if (products.size()>4) {
                        imageLoader.displayImage(products.get(4).getPicurl(), productImage5);
                        productName5.setText(products.get(4).getTitle());
                        productPrice5.setText(products.get(4).getPrice()+"元");
                        product_rela_5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,ProductDetailActivity.class);
                                intent.putExtra("product_type","shopping");
                                intent.putExtra("fid",Integer.parseInt(products.get(4).getFid()));
                                intent.putExtra("id",Integer.parseInt(products.get(4).getId()));

                                startActivity(intent);
                            }
                        });
                    }
                    // Slot 6 for element 5; any products after the sixth are not shown.
                    if (products.size()>5) {
                        imageLoader.displayImage(products.get(5).getPicurl(), productImage6);
                        productName6.setText(products.get(5).getTitle());
                        productPrice6.setText(products.get(5).getPrice()+"元");
                        product_rela_6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,ProductDetailActivity.class);
                                intent.putExtra("product_type","shopping");
                                intent.putExtra("fid",Integer.parseInt(products.get(5).getFid()));
                                intent.putExtra("id",Integer.parseInt(products.get(5).getId()));

                                startActivity(intent);
                            }
                        });
                    }
                    // Set for any non-null list, including an empty one.
                    view_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,GenericListView.class);
                            // This path gives the list screen a different cName than
                            // setHomeProductRecomend does, while keeping the same "shopping"
                            // channel.
                            intent.putExtra("cName","商城");
                            intent.putExtra("channel", "shopping");
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }
}
