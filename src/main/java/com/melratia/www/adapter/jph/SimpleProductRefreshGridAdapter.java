/*
 * Feeds a list whose first row is a header (banner image, two-column category grid and a label)
 * and whose other rows each show two products side by side. The constructor and addData deal
 * products alternately into a left and a right column, so row r shows left item r-1 and right item
 * r-1. getCount returns one header row plus the length of the left column. addImageBanner and
 * addGridSortData store header data and trigger a redraw. Clicks start ProductDetailActivity for
 * products and the banner, or JPHProductGridActivity for categories.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.ProductDetailActivity;
import com.melratia.www.activity.jph.JPHProductGridActivity;
import com.melratia.www.domain.SortName;
import com.melratia.www.domain.jph.JPHAD;
import com.melratia.www.domain.jph.SimpleProduct;
import com.melratia.www.util.ViewHolder;
import com.melratia.www.view.FullSizeGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SimpleProductRefreshGridAdapter extends BaseAdapter {

    private Context context;
    private List<JPHAD> imageBannerData;
    private List<JPHAD> gridSortData;
    private List<SimpleProduct> simpleProducts;
    private ImageLoader imageLoader;
    /**
     * Number of header rows ahead of the products. getView subtracts it from the position to get a
     * column index, and getCount adds it to the row count. It is static, so it is shared by every
     * instance.
     */
    private static int HeaderViewNum = 1;
    private List<SimpleProduct> leftSimpleProducts;
    private List<SimpleProduct> rightSimpleProducts;
    /**
     * Sent as the "product_type" extra to ProductDetailActivity and used to pick the header label;
     * the constructor maps "shop" to "product" and keeps "shopping" as is.
     */
    private String product_type;

    public SimpleProductRefreshGridAdapter(Context context, List<SimpleProduct> simpleProducts,String product_type) {
        this.simpleProducts = simpleProducts;
        this.context = context;
        // A String switch throws NullPointerException on a null argument. Any value other than the
        // two cases leaves product_type null.
        switch (product_type){
            case "shopping":
                this.product_type = product_type;
                break;
            case "shop":
                this.product_type = "product";
                break;
        }
        leftSimpleProducts = new ArrayList<>();
        rightSimpleProducts = new ArrayList<>();
        // Even indices go left and odd indices go right. For example, five products put indices 0,
        // 2 and 4 on the left and 1 and 3 on the right, which gives three product rows.
        for (int i = 0; i < simpleProducts.size(); i++) {
            if (i % 2 == 0) {
                leftSimpleProducts.add(simpleProducts.get(i));
            } else {
                rightSimpleProducts.add(simpleProducts.get(i));
            }
        }
        imageLoader = ImageLoader.getInstance();
    }

    public void addData(List<SimpleProduct> simpleProducts) {
        this.simpleProducts.addAll(simpleProducts);
        // Parity is counted over all products held so far, so the columns keep alternating
        // across batches.
        for (int i = 0; i < simpleProducts.size(); i++) {
            // For example, with three products on the left and two on the right the total is 5,
            // which is odd, so the next product goes right. The total then becomes 6, so the one
            // after goes left.
            if ((leftSimpleProducts.size() + rightSimpleProducts.size()) % 2 == 0) {
                leftSimpleProducts.add(simpleProducts.get(i));
            } else {
                rightSimpleProducts.add(simpleProducts.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The left column is never shorter than the right, so its size is the row count,
        // ceil(n/2). For five products this is 3 + 1 = 4 rows. An empty list yields only the
        // header row.
        return leftSimpleProducts.size()+HeaderViewNum;
    }

    public void addImageBanner(List<JPHAD> imageBanner) {
        this.imageBannerData = imageBanner;
        notifyDataSetChanged();
    }

    public void addGridSortData(List<JPHAD> gridSortData) {
        this.gridSortData = gridSortData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the BaseAdapter default type, but getView ignores convertView and
        // inflates a fresh layout on each call, so header and product layouts are never swapped by
        // recycling.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public Object getItem(int position) {
        // Rows are resolved straight from the column lists inside getView, so no item object or id
        // is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Position 0 is always the header, whatever data has been loaded.
        if (position ==0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.choice_product_list_header, null);

            TextView label_name = (TextView) convertView.findViewById(R.id.label_name);
            ImageView banner_image = (ImageView) convertView.findViewById(R.id.banner_image);
            // Only the first banner entry is shown. A null or empty banner list hides the image
            // view.
            if (imageBannerData != null&&imageBannerData.size()>0) {
                imageLoader.displayImage(imageBannerData.get(0).getFileName(),banner_image);
                banner_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("product_type", product_type);
                        intent.putExtra("fid", imageBannerData.get(0).getFid());
                        intent.putExtra("id", Integer.valueOf(imageBannerData.get(0).getProductId()));
                        context.startActivity(intent);
                    }
                });
            } else {
                banner_image.setVisibility(View.GONE);
            }


            FullSizeGridView full_size_banner_grid_view = ViewHolder.get(convertView, R.id.banner_grid_vew);
            full_size_banner_grid_view.setNumColumns(2);
            // While gridSortData is null the grid gets no adapter and stays empty.
            // SimpleSortGridAdapter is built without showAll here, so at most four categories
            // appear.
            if (gridSortData != null) {
                SimpleSortGridAdapter simpleSortGridAdapter = new SimpleSortGridAdapter(context, gridSortData);
                full_size_banner_grid_view.setAdapter(simpleSortGridAdapter);
                full_size_banner_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Entries without an sid do nothing on click. The channel extra is always
                        // "shopping" here, whatever product_type holds.
                        if (gridSortData.get(position).getSid() != null){
                            SortName sortName = new SortName();
                            sortName.setSortName(gridSortData.get(position).getsName());
                            sortName.setId(String.valueOf(gridSortData.get(position).getSid()));
                            context.startActivity(new Intent(context, JPHProductGridActivity.class).putExtra("channel", "shopping").putExtra("selectedSort", sortName));
                        }
                    }
                });
            }
            // The label is picked by product_type: one text for "shopping" and another for any
            // other value, including null.
            if ("shopping".equals(product_type)){
                label_name.setText("精选商品");
            }else {
                label_name.setText("精选产品");
            }
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_grid_simple_product, null);
            //左边
            ImageView left_imageView = ViewHolder.get(convertView, R.id.product_image);
            TextView left_title = ViewHolder.get(convertView, R.id.product_name);
            TextView left_price = ViewHolder.get(convertView, R.id.product_price);
            RelativeLayout left_rl = ViewHolder.get(convertView, R.id.left_rl);
            left_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("product_type", product_type);
                    // position - HeaderViewNum turns the row into a column index. For example,
                    // position 3 gives left index 2, which holds the product at original index 4.
                    intent.putExtra("fid", Integer.valueOf(leftSimpleProducts.get(position-HeaderViewNum).getFid()));
                    intent.putExtra("id", Integer.valueOf(leftSimpleProducts.get(position-HeaderViewNum).getId()));
                    context.startActivity(intent);
                }
            });
            left_title.setText(leftSimpleProducts.get(position-HeaderViewNum).getTitle());
            // A null or empty price shows a fixed fallback text instead of the "￥ " prefix and
            // amount.
            if (leftSimpleProducts.get(position-HeaderViewNum).getPrice()!=null&&!"".equals(leftSimpleProducts.get(position-HeaderViewNum).getPrice())){
                left_price.setText("￥ "+leftSimpleProducts.get(position-HeaderViewNum).getPrice());
            }else{
                left_price.setText("面议");
            }
            imageLoader.displayImage(leftSimpleProducts.get(position-HeaderViewNum).getPicurl(), left_imageView);
            //右边
            ImageView right_imageView = ViewHolder.get(convertView, R.id.right_product_image);
            TextView right_title = ViewHolder.get(convertView, R.id.right_product_name);
            TextView right_price = ViewHolder.get(convertView, R.id.right_product_price);
            RelativeLayout right_rl = ViewHolder.get(convertView, R.id.right_rl);
            // the last row has no right item when the product count is odd
            if(position-HeaderViewNum>=rightSimpleProducts.size()||rightSimpleProducts.get(position-HeaderViewNum)==null){
                right_title.setText("");
                right_price.setText("");
            }else{
                right_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("product_type", product_type);
                        // fid and id are converted with Integer.valueOf before being put as
                        // extras, so ProductDetailActivity receives Integer values.
                        intent.putExtra("fid", Integer.valueOf(rightSimpleProducts.get(position-HeaderViewNum).getFid()));
                        intent.putExtra("id", Integer.valueOf(rightSimpleProducts.get(position-HeaderViewNum).getId()));
                        context.startActivity(intent);
                    }
                });
                right_title.setText(rightSimpleProducts.get(position-HeaderViewNum).getTitle());
                if (rightSimpleProducts.get(position-HeaderViewNum).getPrice()!=null&&!"".equals(rightSimpleProducts.get(position-HeaderViewNum).getPrice())){
                    right_price.setText("￥ "+rightSimpleProducts.get(position-HeaderViewNum).getPrice());
                }else{
                    right_price.setText("面议");
                }
                imageLoader.displayImage(rightSimpleProducts.get(position-HeaderViewNum).getPicurl(), right_imageView);
            }
        }
        return convertView;
    }
}
