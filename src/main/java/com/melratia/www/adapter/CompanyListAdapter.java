/*
 * Lists companies, binding each row's picture, name, address and contact mobile number from an
 * Enterprise item. Rows are inflated only when no recycled view is given, and their child views
 * are looked up through ViewHolder.get. appendData adds to the constructor's list and notifies the
 * view, so paging simply grows one shared list.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.Enterprise;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CompanyListAdapter extends BaseAdapter {

	private Context context;
	private List<Enterprise> companies;
	private ImageLoader imageLoader;

	public CompanyListAdapter(Context context, List<Enterprise> companies) {
		this.context = context;
		this.companies = companies;
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Adds to the list passed to the constructor, so the caller's list grows as well.
	 */
	public void appendData(List<Enterprise> companies) {
		this.companies.addAll(companies);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return companies.size();
	}

	@Override
	public Enterprise getItem(int i) {
		return companies.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_company, viewGroup, false);
		}

		ImageView company_pic_imageview = ViewHolder.get(view, R.id.company_pic_imageview);
		TextView company_title_text = ViewHolder.get(view, R.id.company_title_text);
		TextView company_address_text = ViewHolder.get(view, R.id.company_address_text);
		TextView company_tel_text = ViewHolder.get(view, R.id.company_tel_text);
		// The image loader fetches the picture asynchronously by its URL into the recycled
		// ImageView.
		imageLoader.displayImage(companies.get(i).getPicurl(),company_pic_imageview);
		company_title_text.setText(companies.get(i).getTitle());
		company_address_text.setText(companies.get(i).getQy_address());
		company_tel_text.setText(companies.get(i).getQy_contact_mobile());
		return view;
	}
}
