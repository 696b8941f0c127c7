/*
 * Binds product cards into a RecyclerView, using the same card layout as the grid adapter and
 * capped at six items unless showAll is set. onCreateViewHolder inflates a card, and the nested
 * ViewHolder looks up its four views once. onBindViewHolder fills in price, title and image for a
 * position and sets a click listener. A click opens ProductDetailActivity with the product type
 * "shop" and the product's fid and id as Integer extras.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.ProductDetailActivity;
import com.melratia.www.domain.jph.SimpleProduct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleProductRecyclerViewAdapter extends RecyclerView.Adapter<SimpleProductRecyclerViewAdapter.ViewHolder> {
    /**
     * Caches the card's container, image, title and price views, so binding avoids repeated
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout product_rl;
        public ImageView imageView;
        public TextView title;
        public TextView price;
        public ViewHolder(View view) {
            super(view);
            product_rl = (RelativeLayout) view.findViewById(R.id.product_rl);
            imageView = (ImageView) view.findViewById(R.id.product_image);
            title = (TextView) view.findViewById(R.id.product_name);
            price = (TextView) view.findViewById(R.id.product_price);
        }
    }
    private List<SimpleProduct> simpleProducts;
    private Context context;
    private ImageLoader imageLoader;
    private Boolean showAll = false;
    public SimpleProductRecyclerViewAdapter(Context context, List<SimpleProduct> simpleProducts) {
        this.simpleProducts = simpleProducts;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }
    public SimpleProductRecyclerViewAdapter(Context context, List<SimpleProduct> simpleProducts, Boolean showAll) {
        this.simpleProducts = simpleProducts;
        this.context = context;
        this.showAll = showAll;
        imageLoader = ImageLoader.getInstance();
    }
    @Override
    public SimpleProductRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets the card keep the layout params
        // from its XML, while RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_simple_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Unlike the grid adapter, there is no separate empty-price case: an empty string has no
        // digit, so it is shown as empty text. A price with at least one digit, such as "8",
        // becomes "￥ 8".
        String str = simpleProducts.get(position).getPrice();
        Pattern pa = Pattern.compile(".*\\d+.*");
        Matcher ma = pa.matcher(str);
        if (!ma.matches()) {
            holder.price.setText(simpleProducts.get(position).getPrice());
        } else {
            holder.price.setText("￥ " + simpleProducts.get(position).getPrice());
        }
        holder.title.setText(simpleProducts.get(position).getTitle());
        imageLoader.displayImage(simpleProducts.get(position).getPicurl(), holder.imageView);
        // A new listener is set on each bind, replacing the one a recycled card carried, so a
        // click opens the product at the bound position.
        holder.product_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("product_type", "shop");
                // Both ids travel as Integer extras, so the detail screen reads them as ints under
                // the keys "fid" and "id".
                intent.putExtra("fid", Integer.valueOf(simpleProducts.get(position).getFid()));
                intent.putExtra("id", Integer.valueOf(simpleProducts.get(position).getId()));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Same cap as the grid adapter: at most six items unless showAll is set. For example, 9
        // products give 6, or all 9 with showAll.
        int i = 6;
        if (showAll) {
            i = simpleProducts.size();
        } else {
            if (simpleProducts.size() <= 6) {
                i = simpleProducts.size();
            }
        }
        return i;
    }
}
