/*
 * Shows a home-page card with the first three products from the shop listing. newInstance stores
 * the title, and onCreateView binds three image-and-name slots plus a view-more row.
 * onActivityCreated starts an Ion multipart request for page 1 with a page size of 3. The callback
 * fills each slot that has a product, links its tap to the product detail screen and points
 * view-more at the full shop list. On error it only logs and shows a toast.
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
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.ProductDetailActivity;
import com.melratia.www.domain.Product;
import com.melratia.www.domain.response.ParseProductResult;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 精品汇产品展示
 */
public class JPHProductsCard extends Fragment {

    /**
     * Key shared by newInstance and onCreate for the card title.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_ID = "fup";
    private WTHttpUtils wtHttpUtils;
    private String title;
    /**
     * Host activity captured in onAttach; the request, the intents and the toast all use it.
     */
    private Context context;

    private TextView card_title;
    private TextView productName1;
    private TextView productName2;
    private TextView productName3;

    /**
     * Shared ImageLoader singleton that loads product pictures into the three slots.
     */
    private ImageLoader imageLoader;
    private ImageView productImage1;
    private ImageView productImage2;
    private ImageView productImage3;
    private RelativeLayout rela_1;
    private RelativeLayout rela_2;
    private RelativeLayout rela_3;
    private RelativeLayout view_more;


    public JPHProductsCard() {

    }

    /**
     * Stores the title in a Bundle so the framework can restore it when it recreates the fragment
     * through the empty constructor.
     */
    public static JPHProductsCard newInstance(String title) {
        JPHProductsCard fragment = new JPHProductsCard();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
        }
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Slots numbered 1 to 3 show products 0 to 2; the first name view's id has no numeric
        // suffix.
        View rootView = inflater.inflate(R.layout.fragment_card_three_grid_image, container, false);
        card_title = (TextView) rootView.findViewById(R.id.card_title);
        card_title.setText(title);
        productImage1 = (ImageView) rootView.findViewById(R.id.product_image1);
        productImage2 = (ImageView) rootView.findViewById(R.id.product_image2);
        productImage3 = (ImageView) rootView.findViewById(R.id.product_image3);
        productName1 = (TextView) rootView.findViewById(R.id.product_name);
        productName2 = (TextView) rootView.findViewById(R.id.product_name2);
        productName3 = (TextView) rootView.findViewById(R.id.product_name3);
        rela_1 = (RelativeLayout) rootView.findViewById(R.id.rela_1);
        rela_2 = (RelativeLayout) rootView.findViewById(R.id.rela_2);
        rela_3 = (RelativeLayout) rootView.findViewById(R.id.rela_3);

        view_more = (RelativeLayout) rootView.findViewById(R.id.view_more);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onAttach and onCreateView, so context and every slot view exist before the
        // callback fills them.
        LoadProducts();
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
     * Sends the base request parts plus page "1" and pagesize "3" as multipart form fields, and
     * the TypeToken tells Ion to parse the reply into ParseProductResult.
     */
    private void LoadProducts() {

        Ion.with(context)
                .load(ApplicationParams.api_url_jph_shop_m_getproducts_list_api)
                .addMultipartParts(ApplicationParams.getBaseRequestParts())
                .setMultipartParameter("page", "1")
                .setMultipartParameter("pagesize", "3")
                .as(new TypeToken<ParseProductResult>() {
                })
                .setCallback(new FutureCallback<ParseProductResult>() {
                    @Override
                    public void onCompleted(Exception e, ParseProductResult result) {
                        // e is null on success; a null tips list then leaves the slots as laid out
                        // and view-more without a listener.
                        if (e == null) {
                            ParseProductResult parseProductResult = result;
                            // Final so the click listeners can read the list later, when tapped.
                            final List<Product> products = parseProductResult.getTips();
                            if (products != null) {
                                // Each block is guarded by size, so with 2 products only the first
                                // two slots are filled and clickable, and the third keeps its
                                // layout defaults.
                                if (products.size() > 0) {
                                    imageLoader.displayImage(products.get(0).getPicurl(), productImage1);
                                    productName1.setText(products.get(0).getTitle());
                                    rela_1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(context, ProductDetailActivity.class);
                                            intent.putExtra("product_type", "product");
                                            // id and fid arrive as strings and are parsed to int
                                            // at tap time, so a non-numeric value throws
                                            // NumberFormatException when the slot is tapped, not
                                            // when it is drawn.
                                            intent.putExtra("id", Integer.parseInt(products.get(0).getId()));
                                            intent.putExtra("fid", Integer.parseInt(products.get(0).getFid()));

                                            startActivity(intent);
                                        }
                                    });
                                }
                                if (products.size() > 1) {
                                    imageLoader.displayImage(products.get(1).getPicurl(), productImage2);
                                    productName2.setText(products.get(1).getTitle());
                                    rela_2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(context, ProductDetailActivity.class);
                                            intent.putExtra("product_type", "product");
                                            intent.putExtra("id", Integer.parseInt(products.get(1).getId()));
                                            intent.putExtra("fid", Integer.parseInt(products.get(1).getFid()));

                                            startActivity(intent);
                                        }
                                    });
                                }
                                if (products.size() > 2) {
                                    imageLoader.displayImage(products.get(2).getPicurl(), productImage3);
                                    productName3.setText(products.get(2).getTitle());
                                    rela_3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(context, ProductDetailActivity.class);
                                            intent.putExtra("product_type", "product");
                                            intent.putExtra("id", Integer.parseInt(products.get(2).getId()));
                                            intent.putExtra("fid", Integer.parseInt(products.get(2).getFid()));

                                            startActivity(intent);
                                        }
                                    });
                                }
                                // Opens the shop channel list; unlike the news card, no fid is
                                // passed.
                                view_more.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, GenericListView.class);
                                        intent.putExtra("cName", "产品");
                                        intent.putExtra("channel", "shop");
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            // A failure is only logged and announced by a toast; the slots keep
                            // their layout defaults and no retry is made.
                            e.printStackTrace();
                            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
