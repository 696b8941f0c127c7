/*
 * Builds a fixed seven-row page in which each row holds its own nested list, grid or banner, with
 * the row type chosen by position in getItemViewType. Product sections read from normalProducts
 * through the index constants TMQG, JXSP and JCCP, so that list needs at least three entries
 * before rows 0, 1 and 5 are drawn. The other sections come from the add… setters, each of which
 * stores its data and calls notifyDataSetChanged so the rows are rebuilt. getView inflates a new
 * row on every call and never reuses convertView, so each refresh rebuilds all nested adapters and
 * click listeners.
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
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.ProductDetailActivity;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.activity.jph.ChoiceProductActivity;
import com.melratia.www.activity.jph.JPHProductGridActivity;
import com.melratia.www.activity.jph.StoreHomepageActivity;
import com.melratia.www.domain.SortName;
import com.melratia.www.domain.jph.CategoryHotSell;
import com.melratia.www.domain.jph.JPHAD;
import com.melratia.www.domain.jph.NormalProduct;
import com.melratia.www.domain.jph.SimpleProduct;
import com.melratia.www.util.ViewHolder;
import com.melratia.www.view.FullSizeGridView;
import com.melratia.www.view.FullSizeListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NormalProductListAdapter extends BaseAdapter{

    private Context context;
    private List<NormalProduct> normalProducts;
    private ImageLoader imageLoader;

    /**
     * Nested adapters are replaced each time their row binds; only hotProductListAdapter is built
     * once per addCategory_hot_sell call and then reused by row 3.
     */
    private TJSPListAdapter tjspListAdapter;
    private SimpleProductGridAdapter simpleProductGridAdapter;
    private HotProductListAdapter hotProductListAdapter;
    /**
     * Hold the most recently inflated list row and sort-grid row; each bind overwrites them.
     */
    private View listView,bannerGridView;

    /**
     * The four row types must stay within 0..3, because getViewTypeCount reports 4 and the list
     * requires every type to be below that count.
     */
    private final int TYPE_IMAGE_BANNER = 0;
    private final int TYPE_NORMAL_GRID = 1;
    private final int TYPE_NOTITLE_GRID = 2;
    private final int TYPE_NOTITLE_LISTVIEW = 3;


    private List<CategoryHotSell> category_hot_sell; // 热卖分类
    private List<JPHAD> gridSortData;
    private List<JPHAD> imageBannerData;
    private List<JPHAD> hotBrandData;

    /**
     * Indices into normalProducts used by rows 0, 1 and 5; they are read when a row binds and
     * again when one of its items is clicked.
     */
    private static int TMQG=1,JXSP=0,JCCP=2,adNumber=3;

    /**
     * The list is held by reference, not copied, so later changes to it show on the next rebuild.
     */
    public NormalProductListAdapter(Context context, List<NormalProduct> normalProducts) {
        this.context = context;
        this.normalProducts = normalProducts;
        imageLoader = ImageLoader.getInstance();
    }

    public void addCategory_hot_sell(List<CategoryHotSell> category_hot_sell) {
        this.category_hot_sell = category_hot_sell;
        // Building the nested adapter here lets row 3 pick it up on its next getView; until this
        // runs, row 3 shows an empty list.
        hotProductListAdapter = new HotProductListAdapter(context,category_hot_sell);
        notifyDataSetChanged();
    }

    public void addGridSortData(List<JPHAD> gridSortData){
        this.gridSortData = gridSortData;
        notifyDataSetChanged();
    }

    public void addImageBannerData(List<JPHAD> imageBannerData){
        this.imageBannerData = imageBannerData;
        notifyDataSetChanged();
    }

    public void addHotBrandData(List<JPHAD> hotBrandData){
        this.hotBrandData = hotBrandData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // BaseAdapter returns 0 here, so a position outside 0..6 would fall back to
        // TYPE_IMAGE_BANNER; getCount keeps positions inside that range.
        int res = super.getItemViewType(position);
        // Layout by position: 0, 1, 5 and 6 are titled cards, 2 is the untitled two-column sort
        // grid, 3 the untitled hot-sell list and 4 the single banner image.
        switch (position){
            case 2:
                res = TYPE_NOTITLE_GRID;
                break;
            case 3:
                res = TYPE_NOTITLE_LISTVIEW;
                break;
            case 0:
                res = TYPE_NORMAL_GRID;

                break;
            case 1:
                res = TYPE_NORMAL_GRID;
                break;
            case 4:
                res = TYPE_IMAGE_BANNER;

                break;
            case 5:
                res = TYPE_NORMAL_GRID;
                break;
            case 6:
                res = TYPE_NORMAL_GRID;
                break;
        }
        return res;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getCount() {
        // Row count is fixed at 7 however much data has arrived; rows without data render hidden
        // or empty.
        return 7;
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The row type decides the layout; within the titled-card type the position then picks the
        // section.
        int itemType = getItemViewType(position);
        switch (itemType){
            case TYPE_IMAGE_BANNER:
                View bannerItem = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
                ImageView image_banner = (ImageView) bannerItem.findViewById(R.id.image_banner);
                // Only the first banner entry is shown; a null or empty list hides the image.
                if(imageBannerData!=null&&imageBannerData.size()>0){
                    // 加载第一张广告图片
                    imageLoader.displayImage(imageBannerData.get(0).getFileName(),image_banner);
                    image_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            // The click opens the web view with the banner's image and click link
                            // as extras.
                            intent.putExtra("photo",imageBannerData.get(0).getFileName());
                            intent.putExtra("url",imageBannerData.get(0).getClickLink());
                            context.startActivity(intent);
                        }
                    });

                }else{
                    image_banner.setVisibility(View.GONE);
                }

                return bannerItem;
            case TYPE_NORMAL_GRID:
                // One card layout serves rows 0, 1, 5 and 6; each case switches between its
                // vertical list and its grid by visibility and wires its own adapter and clicks.
                View item = LayoutInflater.from(context).inflate(R.layout.item_listview_jxspcard, null);
                TextView label_name = (TextView) ViewHolder.get(item, R.id.label_name);
                TextView more = (TextView) ViewHolder.get(item, R.id.more);
                FullSizeListView full_size_list_view = ViewHolder.get(item, R.id.full_size_list_view);
                FullSizeGridView full_size_grid_view = ViewHolder.get(item, R.id.full_size_grid_view);
                switch (position) {

                    // Row 0 is the only card drawn as a vertical list, and it has no more link.
                    case 0:
                        label_name.setText(normalProducts.get(TMQG).getLabel());
                        more.setVisibility(View.GONE);
                        full_size_list_view.setVisibility(View.VISIBLE);
                        full_size_grid_view.setVisibility(View.GONE);
                        tjspListAdapter = new TJSPListAdapter(context,normalProducts.get(TMQG).getData());
                        full_size_list_view.setAdapter(tjspListAdapter);
                        full_size_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(context, ProductDetailActivity.class);
                                intent.putExtra("product_type", "shopping");
                                // The clicked index i maps straight into the section's data list,
                                // the same list the nested adapter displays, and fid and id go to
                                // the detail screen as Integers.
                                intent.putExtra("fid", Integer.valueOf(normalProducts.get(TMQG).getData().get(i).getFid()));
                                intent.putExtra("id", Integer.valueOf(normalProducts.get(TMQG).getData().get(i).getId()));
                                context.startActivity(intent);
                            }
                        });
                        break;
                    // Row 1 shows the JXSP section as a grid; its more link opens the product
                    // chooser on the shopping channel.
                    case 1:
                        label_name.setText(normalProducts.get(JXSP).getLabel());
                        more.setVisibility(View.VISIBLE);
                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(context, ChoiceProductActivity.class).putExtra("channel","shopping"));
                            }
                        });
                        full_size_list_view.setVisibility(View.GONE);
                        full_size_grid_view.setVisibility(View.VISIBLE);
                        simpleProductGridAdapter = new SimpleProductGridAdapter(context, normalProducts.get(JXSP).getData());
                        full_size_grid_view.setAdapter(simpleProductGridAdapter);

                        full_size_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(context, ProductDetailActivity.class);
                                intent.putExtra("product_type", "shopping");
                                intent.putExtra("fid", Integer.valueOf(normalProducts.get(JXSP).getData().get(i).getFid()));
                                intent.putExtra("id", Integer.valueOf(normalProducts.get(JXSP).getData().get(i).getId()));
                                context.startActivity(intent);
                            }
                        });

                        break;

                    // Row 5 uses a fixed label instead of the section's own label, and its detail
                    // clicks send product_type "product" rather than "shopping".
                    case 5:
                        label_name.setText("建材产品");
                        more.setVisibility(View.VISIBLE);
                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(context, StoreHomepageActivity.class).putExtra("channel","shop"));
                            }
                        });
                        full_size_list_view.setVisibility(View.GONE);
                        full_size_grid_view.setVisibility(View.VISIBLE);
                        simpleProductGridAdapter= new SimpleProductGridAdapter(context, normalProducts.get(JCCP).getData());
                        full_size_grid_view.setAdapter(simpleProductGridAdapter);
                        full_size_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(context, ProductDetailActivity.class);
                                intent.putExtra("product_type", "product");
                                intent.putExtra("fid", Integer.valueOf(normalProducts.get(JCCP).getData().get(i).getFid()));
                                intent.putExtra("id", Integer.valueOf(normalProducts.get(JCCP).getData().get(i).getId()));
                                context.startActivity(intent);
                            }
                        });
                        break;
                    // Row 6 sets no visibilities, so which of the list and grid shows depends on
                    // the layout defaults; without hotBrandData the grid gets no adapter, and its
                    // items have no click handler.
                    case 6:
                        label_name.setText("热卖品牌");
                        more.setVisibility(View.VISIBLE);
                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(context, GenericListView.class).putExtra("cName","企业").putExtra("channel","yp"));
                            }
                        });
                        if(hotBrandData!=null) {
                            SimpleAdvertGridAdapter simpleAdvertGridAdapter = new SimpleAdvertGridAdapter(context, hotBrandData);
                            full_size_grid_view.setAdapter(simpleAdvertGridAdapter);
                        }

                        break;


                }


                return item;
            case TYPE_NOTITLE_GRID:
                // Inflating without a parent means layout params from the XML root are not
                // applied.
                bannerGridView = LayoutInflater.from(context).inflate(R.layout.item_grid_view, null);
                FullSizeGridView full_size_banner_grid_view = (FullSizeGridView) ViewHolder.get(bannerGridView, R.id.full_size_grid_view);
                // Sort entries are laid out two per row.
                full_size_banner_grid_view.setNumColumns(2);
                if(gridSortData!=null) {
                    SimpleSortGridAdapter simpleSortGridAdapter = new SimpleSortGridAdapter(context, gridSortData);
                    full_size_banner_grid_view.setAdapter(simpleSortGridAdapter);
                    full_size_banner_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // A sid takes priority over an fid; the SortName passed on carries the
                            // matching name and the id as a string, and an entry with neither does
                            // nothing on click.
                            if (gridSortData.get(i).getSid() != null) {
                                SortName sortName= new SortName();
                                sortName.setSortName(gridSortData.get(i).getsName());
                                sortName.setId(String.valueOf(gridSortData.get(i).getSid()));
                                context.startActivity(new Intent(context, JPHProductGridActivity.class).putExtra("channel","shopping").putExtra("selectedSort",sortName));
                            } else if (gridSortData.get(i).getFid() != null) {
                                SortName sortName= new SortName();
                                sortName.setSortName(gridSortData.get(i).getfName());
                                sortName.setId(String.valueOf(gridSortData.get(i).getFid()));
                                context.startActivity(new Intent(context, JPHProductGridActivity.class).putExtra("channel","shopping").putExtra("selectedSort",sortName));
                            }
                        }
                    });

                }
                return bannerGridView;
            case TYPE_NOTITLE_LISTVIEW:
                listView = LayoutInflater.from(context).inflate(R.layout.item_list_view, null);
                FullSizeListView category_hot_sell_list_view = (FullSizeListView) ViewHolder.get(listView, R.id.full_size_list_view);
                // Stays empty until addCategory_hot_sell has built the adapter.
                if(hotProductListAdapter!=null){
                    category_hot_sell_list_view.setAdapter(hotProductListAdapter);
                }
                return listView;

            default:
                break;
        }
        // Reached only for a type outside the four handled above, returning whatever view the list
        // passed in.
        return convertView;


    }
}
