/*
 * Builds a fixed five-row home list. Row 0 is a horizontal product strip, row 1 a category grid
 * with a "more" link, row 2 a three-column sorts grid, row 3 a banner that opens a web view, and
 * row 4 a grid of new products. Product data comes from the StoreShoppingHomeData given to the
 * constructor. Sorts, category banners and the image banner arrive later through the add methods,
 * each calling notifyDataSetChanged so the rows are rebuilt once data exists. getItemViewType maps
 * each position to one of four types, and getView switches on that type and then on position for
 * the two rows sharing TYPE_Grid_View.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.ProductDetailActivity;
import com.melratia.www.activity.WebViewActivity;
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

public class StoreShopHomeAdapter extends BaseAdapter{
    private Context context;
    private StoreShoppingHomeData storeShoppingHomeData;
    private List<SortName> sorts;
    /**
     * These types must stay within 0 to getViewTypeCount() - 1, because ListView requires view
     * types in that range.
     */
    private static final int TYPE_Banner = 0;
    private static final int TYPE_Grid_View = 1;
    private static final int TYPE_NO_TITLE_Grid_View = 2;
    private static final int TYPE_Horizontal_Grid_View = 3;
    /**
     * This field and the other view fields below are reassigned on every getView call, so they
     * only refer to the views of the row built most recently.
     */
    private TextView label_name;
    private RecyclerView my_recycler_view;
    private WindowManager windowManager;
    private List<JPHAD> shopBannerSores;
    private List<JPHAD> shopImageBanner;
    private FullSizeGridView full_size_grid_view;
    private ImageView image_banner;

    public StoreShopHomeAdapter(StoreShoppingHomeData storeShoppingHomeData, Context context, WindowManager windowManager) {
        this.storeShoppingHomeData = storeShoppingHomeData;
        this.context = context;
        this.windowManager = windowManager;
    }
    public void addSorts(List<SortName> sorts){
        this.sorts = sorts;
        notifyDataSetChanged();
    }
    public void addShopBannerSores(List<JPHAD> shopBannerSores){
        this.shopBannerSores = shopBannerSores;
        notifyDataSetChanged();
    }
    public void addShopImageBanner(List<JPHAD> shopImageBanner){
        this.shopImageBanner = shopImageBanner;
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {

        // The BaseAdapter default is kept only for positions outside 0–4, and getCount never
        // produces such a position.
        int type = super.getItemViewType(position);
        switch (position) {
            case 0:
                type = TYPE_Horizontal_Grid_View;
                break;
            case 1:
                type = TYPE_Grid_View;
                break;
            case 2:
                type = TYPE_NO_TITLE_Grid_View;
                break;
            case 3:
                type = TYPE_Banner;
                break;
            case 4:
                type = TYPE_Grid_View;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the four distinct TYPE_ constants; positions 1 and 4 share TYPE_Grid_View.
        return 4;
    }

    @Override
    public int getCount() {
        // The row count is fixed whatever data has arrived. A row whose data is still null is
        // rendered with an empty grid or hidden image.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every branch inflates a new layout and ignores convertView, so recycled rows are never
        // reused across types.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_Banner:{
                convertView = View.inflate(context, R.layout.item_banner, null);
                image_banner = (ImageView) convertView.findViewById(R.id.image_banner);
                // Only the first banner entry is used. Its file name and click link are passed to
                // WebViewActivity as "photo" and "url".
                if (shopImageBanner != null&&shopImageBanner.size()>0) {
                    ImageLoader.getInstance().displayImage(shopImageBanner.get(0).getFileName(),image_banner);
                    image_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("photo", shopImageBanner.get(0).getFileName());
                            intent.putExtra("url", shopImageBanner.get(0).getClickLink());
                            context.startActivity(intent);
                        }
                    });
                }else {
                    image_banner.setVisibility(View.GONE);
                }
                break;

            }
            case TYPE_Grid_View: {
                convertView = View.inflate(context, R.layout.item_listview_jxspcard, null);
                label_name = (TextView) convertView.findViewById(R.id.label_name);
                TextView more = (TextView) convertView.findViewById(R.id.more);
                full_size_grid_view = (FullSizeGridView) convertView.findViewById(R.id.full_size_grid_view);
                full_size_grid_view.setNumColumns(2);
                // Rows 1 and 4 share a view type, so the position decides which content fills the
                // grid.
                switch (position){
                    case 1:
                        label_name.setText("建材分类");
                        more.setVisibility(View.VISIBLE);
                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(context, StoreSortsActivity.class).putExtra("channel", "shop"));
                            }
                        });
                        if (shopBannerSores!=null){
                            // showAll is true here, so every category is shown rather than the
                            // first four.
                            SimpleSortGridAdapter simpleSortGridAdapter = new SimpleSortGridAdapter(context, shopBannerSores, true);
                            full_size_grid_view.setAdapter(simpleSortGridAdapter);
                            full_size_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Clicks on entries without an sid do nothing. Others become a
                                    // SortName sent with channel "shop".
                                    if (shopBannerSores.get(position).getSid() != null){
                                        SortName sortName = new SortName();
                                        sortName.setSortName(shopBannerSores.get(position).getsName());
                                        sortName.setId(String.valueOf(shopBannerSores.get(position).getSid()));
                                        context.startActivity(new Intent(context, JPHProductGridActivity.class).putExtra("channel", "shop").putExtra("selectedSort", sortName));
                                    }
                                }
                            });
                        }
                        break;
                    case 4:
                        more.setVisibility(View.GONE);
                        if (storeShoppingHomeData.getNewNormalProduct() != null){
                            label_name.setText(storeShoppingHomeData.getNewNormalProduct().getLabel());
                            // The click listener's position parameter shadows the outer one, so it
                            // indexes the new-product list by grid cell.
                            SimpleProductGridAdapter simpleProductGridAdapter = new SimpleProductGridAdapter(context, storeShoppingHomeData.getNewNormalProduct().getData(), true);
                            full_size_grid_view.setNumColumns(2);
                            full_size_grid_view.setAdapter(simpleProductGridAdapter);
                            full_size_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(context, ProductDetailActivity.class);
                                    intent.putExtra("product_type", "shop");
                                    intent.putExtra("fid", Integer.valueOf(storeShoppingHomeData.getNewNormalProduct().getData().get(position).getFid()));
                                    intent.putExtra("id", Integer.valueOf(storeShoppingHomeData.getNewNormalProduct().getData().get(position).getId()));
                                    context.startActivity(intent);
                                }
                            });
                        }
                        break;
                }

                break;
            }
            case TYPE_NO_TITLE_Grid_View:{
                convertView = View.inflate(context, R.layout.item_sorts_grid_view, null);
                full_size_grid_view = (FullSizeGridView) convertView.findViewById(R.id.full_size_grid_view);
                if (sorts!=null){
                    // The grid is set to three columns and bound only once addSorts has supplied a
                    // non-null list.
                    full_size_grid_view.setNumColumns(3);
                    StoreSortsGridWhiteAdapter storeSortsGridAdapter = new StoreSortsGridWhiteAdapter(context, sorts);
                    full_size_grid_view.setAdapter(storeSortsGridAdapter);
                    full_size_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The cast makes putExtra use its Serializable overload for the
                            // SortName.
                            context.startActivity(new Intent(context, JPHProductGridActivity.class).putExtra("channel", "shop").putExtra("selectedSort", (Serializable) sorts.get(position)));
                        }
                    });
                }
                break;
            }
            case TYPE_Horizontal_Grid_View:{
                convertView = View.inflate(context, R.layout.item_shop_grid_view, null);
                label_name = (TextView) convertView.findViewById(R.id.label_name);
                my_recycler_view = (RecyclerView) convertView.findViewById(R.id.my_recycler_view);
                // A staggered grid with span count 1 and horizontal orientation lays the products
                // out as a single scrolling row.
                my_recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1,
                        StaggeredGridLayoutManager.HORIZONTAL));
                // This tells the RecyclerView that adapter changes do not alter its own size, so
                // it skips relayout of itself when items change.
                my_recycler_view.setHasFixedSize(true);
                // While the jx product group is null, the strip keeps no adapter and the label
                // keeps its layout text.
                if (storeShoppingHomeData.getJxNormalProduct() != null){
                    label_name.setText(storeShoppingHomeData.getJxNormalProduct().getLabel());
                    SimpleProductRecyclerViewAdapter simpleProductRecyclerViewAdapter = new SimpleProductRecyclerViewAdapter(context, storeShoppingHomeData.getJxNormalProduct().getData(),true);
                    my_recycler_view.setAdapter(simpleProductRecyclerViewAdapter);
                }
                break;
            }
        }
        return convertView;
    }


}
