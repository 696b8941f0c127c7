/*
 * Builds a fixed five-row shopping home list: row 0 shows up to three hot-recommendation images,
 * and rows 1 to 4 each show a titled grid of featured products, recommended sorts, hot brands or
 * new products. All rows read from one shared StoreShoppingHomeData object. Each setter replaces
 * one list in that object and calls notifyDataSetChanged so the list rebuilds its rows. getView
 * first picks a layout by view type and then fills the row by its position. The click handlers
 * start detail, sort or list activities and read the data at the moment of the click.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.ProductDetailActivity;
import com.melratia.www.activity.jph.ChoiceProductActivity;
import com.melratia.www.activity.jph.JPHProductGridActivity;
import com.melratia.www.activity.jph.StoreSortsActivity;
import com.melratia.www.domain.SortName;
import com.melratia.www.domain.jph.JPHAD;
import com.melratia.www.domain.jph.SimpleProduct;
import com.melratia.www.domain.jph.StoreShoppingHomeData;
import com.melratia.www.view.FullSizeGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class StoreShoppingHomeAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader imageLoader;
    /**
     * Shared by all rows and all click listeners. The setters change its contents rather than
     * replacing the object, so listeners already bound see the new lists.
     */
    private StoreShoppingHomeData storeShoppingHomeData;

    /**
     * Reassigned on every getView call, so it only ever points at the title of the row most
     * recently built.
     */
    private TextView label_name;

    private static final int TYPE_Banner=0;
    private static final int TYPE_Grid_View=1;

    @Override
    public int getItemViewType(int position) {
        // Starts from the BaseAdapter default and then maps position 0 to the banner and positions
        // 1 to 4 to the grid. Because getCount is fixed at 5, every position falls into one of
        // these cases.
        int p=super.getItemViewType(position);
        switch (position){
            case 0:p=TYPE_Banner;break;
            case 1:p=TYPE_Grid_View;break;
            case 2:p=TYPE_Grid_View;break;
            case 3:p=TYPE_Grid_View;break;
            case 4:p=TYPE_Grid_View;break;
        }
        return p;
    }

    /**
     * Feeds row 3. setHotRecommendation feeds row 0 and setRecommendationSorts feeds row 2. Each
     * setter triggers a full rebind.
     */
    public void setHotBrand(List<JPHAD> hotBrand) {
        storeShoppingHomeData.setHotBrand(hotBrand);
        notifyDataSetChanged();
    }

    public void setHotRecommendation(List<JPHAD> hotRecommendation) {
        storeShoppingHomeData.setHotRecommendation(hotRecommendation);
        notifyDataSetChanged();
    }

    public void setRecommendationSorts(List<SortName> sortNames) {
        storeShoppingHomeData.setRecommendationSorts(sortNames);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // ListView sizes its recycled-view pools from this value. It must stay greater than every
        // value getItemViewType returns.
        return 3;
    }
    public StoreShoppingHomeAdapter(StoreShoppingHomeData storeShoppingHomeData, Context context) {
        this.storeShoppingHomeData = storeShoppingHomeData;
        this.context = context;
        // getInstance returns the process-wide loader, which must have its configuration set up
        // before displayImage is called.
        this.imageLoader=ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // The row count does not depend on the data. Rows whose data is still null render their
        // layout without content.
        return 5;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        switch (getItemViewType(i)) {
            case TYPE_Banner:
                // Inflates a new banner layout on every call and does not reuse the passed-in
                // convertView, so nothing from an earlier binding carries over.
                convertView= View.inflate(context, R.layout.item_banner_total_3, null);
                label_name= (TextView) convertView.findViewById(R.id.label_name);
                label_name.setText("热卖推荐");
                // With no recommendation list, the row shows only its title. The three images stay
                // empty and have no click handlers.
                if(storeShoppingHomeData.getHotRecommendation() == null)
                    break;
                final ImageView big_image= (ImageView) convertView.findViewById(R.id.big_image);
                ImageView left_image= (ImageView) convertView.findViewById(R.id.left_image);
                ImageView right_image= (ImageView) convertView.findViewById(R.id.right_image);
                // Slot 0 goes to the big image, slot 1 to the left image and slot 2 to the right
                // image. Each slot checks both the list size and a non-null entry. For example, a
                // list of two fills the big and left images and leaves the right one blank.
                if(storeShoppingHomeData.getHotRecommendation().size() > 0 && storeShoppingHomeData.getHotRecommendation().get(0) !=null){
                    imageLoader.displayImage(storeShoppingHomeData.getHotRecommendation().get(0).getFileName(),big_image);
                    big_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(context,ProductDetailActivity.class);
                            intent.putExtra("product_type","shopping");
                            // The entry is read again at click time. If setHotRecommendation has
                            // replaced the list since binding, the click uses whatever is at index
                            // 0 then.
                            intent.putExtra("fid",storeShoppingHomeData.getHotRecommendation().get(0).getFid());
                            intent.putExtra("id",Integer.valueOf(storeShoppingHomeData.getHotRecommendation().get(0).getProductId()));
                            context.startActivity(intent);
                        }
                    });
                }
                if(storeShoppingHomeData.getHotRecommendation().size() > 1 && storeShoppingHomeData.getHotRecommendation().get(1) !=null){
                    imageLoader.displayImage(storeShoppingHomeData.getHotRecommendation().get(1).getFileName(),left_image);
                    left_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(context,ProductDetailActivity.class);
                            intent.putExtra("product_type","shopping");
                            intent.putExtra("fid",storeShoppingHomeData.getHotRecommendation().get(1).getFid());
                            intent.putExtra("id",Integer.valueOf(storeShoppingHomeData.getHotRecommendation().get(1).getProductId()));
                            context.startActivity(intent);
                        }
                    });
                }
                if(storeShoppingHomeData.getHotRecommendation().size() > 2 && storeShoppingHomeData.getHotRecommendation().get(2) !=null) {
                    imageLoader.displayImage(storeShoppingHomeData.getHotRecommendation().get(2).getFileName(),right_image);
                    right_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(context,ProductDetailActivity.class);
                            intent.putExtra("product_type","shopping");
                            intent.putExtra("fid",storeShoppingHomeData.getHotRecommendation().get(2).getFid());
                            intent.putExtra("id",Integer.valueOf(storeShoppingHomeData.getHotRecommendation().get(2).getProductId()));
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case TYPE_Grid_View:
                // All four grid rows share this layout. The inner switch on position sets the
                // title, the grid adapter and the "more" link for each row.
                convertView= View.inflate(context, R.layout.item_listview_jxspcard, null);

                label_name= (TextView) convertView.findViewById(R.id.label_name);
                final TextView more= (TextView) convertView.findViewById(R.id.more);
                FullSizeGridView full_size_grid_view= (FullSizeGridView) convertView.findViewById(R.id.full_size_grid_view);
                switch (i){
                    // Shows recommended sorts in three columns. Tapping tile i sends the i-th
                    // SortName as "selectedSort". The Serializable cast throws ClassCastException
                    // at click time if that object does not implement Serializable.
                    case 2:
                        label_name.setText("推荐分类");
                        if(storeShoppingHomeData.getRecommendationSorts() != null) {
                            SimpleImageSortsGridAdapter simpleImageSortsGridAdapter = new SimpleImageSortsGridAdapter(context,storeShoppingHomeData.getRecommendationSorts());
                            full_size_grid_view.setNumColumns(3);
                            full_size_grid_view.setAdapter(simpleImageSortsGridAdapter);
                            full_size_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    context.startActivity(new Intent(context, JPHProductGridActivity.class)
                                                    .putExtra("channel", "shopping")
                                                    .putExtra("selectedSort", (Serializable) storeShoppingHomeData.getRecommendationSorts().get(i))
                                    );
                                }
                            });
                        }
                        // Shown and wired even when the sort list is null, so the full sort page
                        // can still be opened.
                        more.setVisibility(View.VISIBLE);
                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(context, StoreSortsActivity.class)
                                                .putExtra("channel","shopping")
                                );
                            }
                        });
                        break;
                    // No column count is set here, so the grid keeps whatever its layout defines.
                    // This grid also has no item click listener.
                    case 3:
                        label_name.setText("热门品牌");
                        if(storeShoppingHomeData.getHotBrand() != null) {
                            SimpleAdvertGridAdapter simpleAdvertGridAdapter = new SimpleAdvertGridAdapter(context,storeShoppingHomeData.getHotBrand());
                            full_size_grid_view.setAdapter(simpleAdvertGridAdapter);
                        }
                        more.setVisibility(View.VISIBLE);
                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Unlike the other rows, this link uses channel "yp" and passes a
                                // fixed name extra under "cName".
                                context.startActivity(new Intent(context, GenericListView.class)
                                        .putExtra("cName", "企业")
                                        .putExtra("channel", "yp")
                                );
                            }
                        });
                        break;
                    case 1:
                        // Made visible before the null check. When the featured data is null, the
                        // link still shows but gets no click listener, and the title keeps its
                        // layout text.
                        more.setVisibility(View.VISIBLE);
                        if(storeShoppingHomeData.getJxNormalProduct() == null)
                            break;
                        label_name.setText(storeShoppingHomeData.getJxNormalProduct().getLabel());
                        // Uses the two-argument constructor. Row 4 passes an extra true flag.
                        SimpleProductGridAdapter simpleProductGridAdapter = new SimpleProductGridAdapter(context, storeShoppingHomeData.getJxNormalProduct().getData());
                        full_size_grid_view.setAdapter(simpleProductGridAdapter);
                        full_size_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent=new Intent(context,ProductDetailActivity.class);
                                intent.putExtra("product_type","shopping");
                                // Here i is the tapped grid cell, which shadows the row position.
                                // Both fid and id come from that cell's product in the featured
                                // data at click time.
                                intent.putExtra("fid",Integer.valueOf(storeShoppingHomeData.getJxNormalProduct().getData().get(i).getFid()));
                                intent.putExtra("id",Integer.valueOf(storeShoppingHomeData.getJxNormalProduct().getData().get(i).getId()));
                                context.startActivity(intent);
                            }
                        });
                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(context, ChoiceProductActivity.class).putExtra("channel", "shopping"));
                            }
                        });
                        break;
                    case 4:
                        // The new-products row hides the "more" link and shows its grid in two
                        // columns.
                        more.setVisibility(View.GONE);
                        if(storeShoppingHomeData.getNewNormalProduct() == null)
                            break;
                        label_name.setText(storeShoppingHomeData.getNewNormalProduct().getLabel());
                        SimpleProductGridAdapter newProductGridAdapter = new SimpleProductGridAdapter(context, storeShoppingHomeData.getNewNormalProduct().getData(),true);
                        full_size_grid_view.setNumColumns(2);
                        full_size_grid_view.setAdapter(newProductGridAdapter);
                        full_size_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent=new Intent(context,ProductDetailActivity.class);
                                intent.putExtra("product_type","shopping");
                                intent.putExtra("fid",Integer.valueOf(storeShoppingHomeData.getNewNormalProduct().getData().get(i).getFid()));
                                intent.putExtra("id",Integer.valueOf(storeShoppingHomeData.getNewNormalProduct().getData().get(i).getId()));
                                context.startActivity(intent);
                            }
                        });
                        break;
                }
                // Leaves the outer switch. Without it, control would fall through to the end of
                // the grid case.
                break;
        }

        // Returns the newly inflated view. The passed-in convertView would come back unchanged
        // only for a view type outside 0 and 1, and getItemViewType never produces one.
        return convertView;
    }
}
