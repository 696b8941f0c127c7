/*
 * Binds a list of companies into rows with logo, name, description and a subscribe toggle, and
 * reports toggle taps through a listener. The listener is the fragment when one is given,
 * otherwise the context. appendData grows the same list in place and redraws. The toggle responds
 * only while the user is logged in.
 */
package com.melratia.www.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.WzCompany;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WzAccountListAdapter extends BaseAdapter {

	private Context context;
	private List<WzCompany> companyList;
	private OnAdapterInteractionListener mListener;
	private ImageLoader imageLoader;

	public interface OnAdapterInteractionListener {
		void OnAdapterInteraction(Integer rid, int position);
	}

	/**
	 * A listener of the wrong type is rethrown as ClassCastException naming the context, even when
	 * it was the fragment that failed the cast.
	 */
	public WzAccountListAdapter(Context context, Fragment fragment, List<WzCompany> companyList) {
		this.context = context;
		this.companyList = companyList;
		imageLoader = ImageLoader.getInstance();
		try {
			if (fragment == null)
				mListener = (OnAdapterInteractionListener) context;
			else
				mListener = (OnAdapterInteractionListener) fragment;
		} catch (Exception e) {
			throw new ClassCastException(context.toString() + " must implement OnAdapterInteractionListener");
		}
	}
	
	/**
	 * Appends to the list passed to the constructor, so that list must be mutable;
	 * notifyDataSetChanged then redraws the rows.
	 */
	public void appendData(List<WzCompany> companyList) {
		this.companyList.addAll(companyList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return companyList.size();
	}

	@Override
	public WzCompany getItem(int position) {
		return companyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_concern, parent, false);
		ImageView companyImage = ViewHolder.get(convertView, R.id.company_head_image);
		TextView companyName = ViewHolder.get(convertView, R.id.company_name_textview);
		TextView companyPhononum = ViewHolder.get(convertView, R.id.company_phononum_textview);
		ImageView concernImageVIew = ViewHolder.get(convertView, R.id.concern_imageview);
		imageLoader.displayImage(companyList.get(position).getLogo(), companyImage);
		companyName.setText(companyList.get(position).getName());
		companyPhononum.setText(companyList.get(position).getDescription());
		if (ApplicationParams.isLogin) {
			// Selected means not subscribed, e.g. a subscribed company shows the unselected state;
			// a tap reports the company's rid and position so the listener can update that item.
			concernImageVIew.setSelected(companyList.get(position).isSubscribed() ? false : true);
			concernImageVIew.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null)
						mListener.OnAdapterInteraction(companyList.get(position).getRid(), position);
				}
			});
		} else {
			// Logged out, the icon shows as selected and the listener is removed so a recycled row
			// keeps no click handler from a logged-in bind.
			concernImageVIew.setSelected(true);
			concernImageVIew.setOnClickListener(null);
		}
		return convertView;
	}

}
