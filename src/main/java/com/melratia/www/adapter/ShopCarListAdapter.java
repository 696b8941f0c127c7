/*
 * Shows shopping cart lines with a checkbox, a picture, a title, a price and a quantity, and
 * tracks which lines are checked. The checked lines live in the adapter's own checkStock list and
 * are compared by item object, so a recycled row restores its checkbox from that list rather than
 * from the view. Every check change updates checkStock first and then reports the checkbox and
 * item to the hosting context, which must implement CheckChange. Row views are reused, and their
 * listeners are replaced on each bind.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.ShopNormalUnderStock;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopCarListAdapter extends BaseAdapter {

    private List<ShopNormalUnderStock> normalUnderStocks;
    /**
     * Selected lines, matched with contains and remove, so these calls depend on how
     * ShopNormalUnderStock defines equals.
     */
    private List<ShopNormalUnderStock> checkStock = new ArrayList<ShopNormalUnderStock>();
    private ImageLoader imageLoader;
    private Context context;
    private float price;
    private CheckChange checkChange;



    /**
     * The host receives the checkbox, so it can read the new checked state, together with the item
     * that changed.
     */
    public interface CheckChange {

        void CheckChange(CheckBox checkbox, ShopNormalUnderStock normalUnderStock);

    }


    public ShopCarListAdapter(Context context,List<ShopNormalUnderStock> normalUnderStocks){

        this.context = context;
        this.normalUnderStocks = normalUnderStocks;
        imageLoader = ImageLoader.getInstance();
        // The hosting context must implement CheckChange, or the cast throws ClassCastException
        // during construction.
        checkChange = (CheckChange) context;
    }

    @Override
    public int getCount() {
        return normalUnderStocks.size();
    }

    @Override
    public ShopNormalUnderStock getItem(int position) {
        return normalUnderStocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, matching getItem's index.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_car_item,parent,false);
        }

        final CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);

        ImageView shopCarPic = (ImageView) convertView.findViewById(R.id.shop_car_pic);
        TextView shopCarName = (TextView) convertView.findViewById(R.id.shop_car_name);
        TextView shopTotalPrice = (TextView) convertView.findViewById(R.id.shop_total_price);
        TextView shopTotalCount = (TextView) convertView.findViewById(R.id.shop_total_count);

        imageLoader.displayImage(normalUnderStocks.get(position).getImgurl(),shopCarPic);
        shopCarName.setText(normalUnderStocks.get(position).getTitle());
        shopTotalPrice.setText(normalUnderStocks.get(position).getPrice()+"元");
        shopTotalCount.setText("数量："+normalUnderStocks.get(position).getNum());

        // The old listener must come off first: otherwise setChecked on a recycled row would fire
        // the listener from the previous bind and add or remove the wrong item.
        checkbox.setOnCheckedChangeListener(null);
        // The checked state is rebuilt from checkStock, not kept in the view, so it follows the
        // item when rows are recycled.
        checkbox.setChecked(checkStock.contains(normalUnderStocks.get(position)));
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // checkStock changes only while a callback is set; without one, checking a box
                // updates nothing.
                if(checkChange != null){
                    if(checkbox.isChecked()){
                        checkStock.add(normalUnderStocks.get(position));
                    }else {
                        checkStock.remove(normalUnderStocks.get(position));
                    }
                    // Called after checkStock changes, so the host already sees the new selection
                    // when it runs.
                    checkChange.CheckChange(checkbox,normalUnderStocks.get(position));
                }
            }
        });

        return convertView;
    }
}
