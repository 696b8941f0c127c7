/*
 * Shows company photos in a grid, each with its image and, optionally, its name. The showTitle
 * flag is fixed when the adapter is constructed: when true every photo is listed with its name;
 * when false at most two photos are listed and the name label is hidden. getCount applies that
 * cap, and getView applies the label rule.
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
import com.melratia.www.domain.CompanyPhoto;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CompanyPhotoAdapter extends BaseAdapter {

	private Context context;
	private List<CompanyPhoto> companyPhotos;
	private ImageLoader imageLoader;
	/**
	 * Only the three-argument constructor changes this; the two-argument one keeps every photo and
	 * its name visible.
	 */
	private Boolean showTitle = true; // 默认展示图片+ 图片名称

	public CompanyPhotoAdapter(Context context, List<CompanyPhoto> companyPhotos) {
		this.context = context;
		this.companyPhotos = companyPhotos;
		imageLoader = ImageLoader.getInstance();
	}

	public CompanyPhotoAdapter(Context context, List<CompanyPhoto> companyPhotos, Boolean showTitle) {
		this.context = context;
		this.companyPhotos = companyPhotos;
		imageLoader = ImageLoader.getInstance();
		this.showTitle = showTitle;
	}

	@Override
	public int getCount() {
		// Without titles the count is capped at two: 5 photos give 2, 1 photo gives 1, and an
		// empty list gives 0.
		return showTitle ? companyPhotos.size() : companyPhotos.size() <= 2 ? companyPhotos.size() : 2;
	}

	@Override
	public Object getItem(int i) {
		return companyPhotos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.company_photo_item, viewGroup, false);
		}
		TextView remakes = (TextView) view.findViewById(R.id.company_remakes);
		ImageView img = (ImageView) view.findViewById(R.id.company_img);
		// The label is never shown again once hidden, which holds because showTitle cannot change
		// after construction, so every recycled view has the same state.
		if (showTitle) {
			remakes.setText(companyPhotos.get(i).getName());
		} else {
			remakes.setVisibility(View.GONE);
		}
		// The image loader loads the picture from its face URL into the row's ImageView.
		imageLoader.displayImage(companyPhotos.get(i).getFaceurl(), img);
		return view;
	}
}
