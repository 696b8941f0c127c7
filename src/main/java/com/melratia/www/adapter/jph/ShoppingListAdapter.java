/*
 * Binds JPHShopping items to rows of shopping_list_item, showing the title, a price formatted by
 * its content, an image loaded by the shared ImageLoader, the stock count, and a badge that is
 * visible only when yz is "0". getItem yields the item's id string, getFid its fid, and getVerify
 * whether yz equals "1".
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.jph.JPHShopping;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShoppingListAdapter extends BaseAdapter {

	private Context context;
	private List<JPHShopping> shoppings;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ShoppingListAdapter(List<JPHShopping> shoppings, Context context) {
		this.shoppings = shoppings;
		this.context=context;
	}

	@Override
	public int getCount() {
		return shoppings.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the item's id string rather than the JPHShopping.
		return shoppings.get(position).getId();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public String getFid(int position) {
		return shoppings.get(position).getFid();
	}

	public Boolean getVerify(int position) {
		// True only for yz "1"; a null or any other value gives false.
		return "1".equals(shoppings.get(position).getYz());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shopping_list_item, parent, false);
		}

		ImageView shopping_pic;
		TextView shopping_title, shopping_price, shopping_storage,shopping_yz;

		shopping_pic = ViewHolder.get(convertView, R.id.shopping_pic);
		shopping_title=ViewHolder.get(convertView, R.id.shopping_title);
		shopping_price=ViewHolder.get(convertView, R.id.shopping_price);
		shopping_storage=ViewHolder.get(convertView, R.id.shopping_storage);
		shopping_yz=ViewHolder.get(convertView, R.id.shopping_yz);
		
		shopping_title.setText(shoppings.get(position).getTitle());
		
		String price = shoppings.get(position).getPrice();
		// A digit anywhere marks a numeric price: "35.5" shows as "￥ 35.5", and digit-free text is
		// shown as is. Only the exact string 暂无价格 becomes the negotiable-price label. A null price
		// throws at matcher.
		Pattern pattern = Pattern.compile(".*\\d+.*");
		Matcher matcher = pattern.matcher(price);
		if (matcher.matches()) {
			shopping_price.setText("￥ " + shoppings.get(position).getPrice());
		} else if (!shoppings.get(position).getPrice().equals("暂无价格")) {
			shopping_price.setText(shoppings.get(position).getPrice());
		} else {
			shopping_price.setText("价格：面议");
		}
		
		imageLoader.displayImage(shoppings.get(position).getPicurl(), shopping_pic);
		shopping_storage.setText("库存"+shoppings.get(position).getStorage()+"件");
		// Visibility is set in both branches so a recycled row drops the previous item's badge
		// state.
		if("0".equals(shoppings.get(position).getYz())){
			shopping_yz.setVisibility(View.VISIBLE);
		} else {
			shopping_yz.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
