/*
 * Binds contact search results into rows, highlights the search text in names, and shows either an
 * add button or an "already a friend" label. The host activity must implement OnAddAction, because
 * the constructor casts it; the add button passes the item's uid and name to that callback. A
 * section header appears above the first business-account item and the first friend item bound
 * after construction. Each of those items is flagged with setIsFirst, so its header survives later
 * rebinds while other rows hide theirs.
 */
package com.melratia.www.activity.jianxin.chatuidemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.utils.AppointStringColorUtil;
import com.melratia.www.domain.jianxindomain.FriendsDate;
import com.melratia.www.util.ApplicationParams;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 搜索列表数据绑定器
 */
public class SearchFriendAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader image;
	/**
	 * Both flags start true and are cleared once their header is placed; only constructing a new
	 * adapter resets them.
	 */
	private boolean isFirstBusiness = true;
	private boolean isFirstFriends = true;
	private List<FriendsDate> friendsDateList;
	private String AddSendTo = "";
	private OnAddAction onAddAction;
	/**
	 * Text to highlight in each name through AppointStringColorUtil.
	 */
	private String appointedString = "";
	/**
	 * Set true by the constructor, and no method of this class clears it, so every name goes
	 * through the highlighter.
	 */
	private boolean hasKeyWord = false;
	
	/**
	 * 
	 * @param context
	 * @param assignList
	 * @param appointedString 高亮显示指定字符
	 */
	public SearchFriendAdapter(Activity context, List<FriendsDate> assignList,String appointedString) {		
		this.context = context;
		this.appointedString = appointedString;
		// Throws ClassCastException if the activity does not implement OnAddAction.
		onAddAction = (OnAddAction) context;
		this.friendsDateList = assignList;		
		image = ImageLoader.getInstance();
		isFirstBusiness = true;
		isFirstFriends = true;
		hasKeyWord = true;
	}

	@Override
	public int getCount() {
		return friendsDateList.size();
	}

	@Override
	public FriendsDate getItem(int position) {
		return friendsDateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldFriend holdFriend = null;
		OnClick clickListener = null;
		final FriendsDate friend = friendsDateList.get(position);
		if (convertView == null) {
			holdFriend = new HoldFriend();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_searchitem_friends, null);
			holdFriend.ll_search_friend = (LinearLayout) convertView.findViewById(R.id.ll_search_friend);
			holdFriend.ll_search_business = (LinearLayout) convertView.findViewById(R.id.ll_search_business);
			holdFriend.tv_search_head = (TextView) convertView.findViewById(R.id.tv_business_catalog);

			holdFriend.im_friend_icon = (ImageView) convertView.findViewById(R.id.im_search_friend_icon);
			holdFriend.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_search_friend_name);
			holdFriend.tv_friend_add_friend = (TextView) convertView.findViewById(R.id.tv_search_friend_addfriends);
			holdFriend.tv_friend_is_friend = (TextView) convertView.findViewById(R.id.tv_search_friend_isfriend);
			clickListener = new OnClick();
			holdFriend.tv_friend_add_friend.setOnClickListener(clickListener);
			// Same tag scheme as the holder: the listener is stored under the button's id and
			// recovered on recycled rows.
			convertView.setTag(holdFriend.tv_friend_add_friend.getId(), clickListener);
			convertView.setTag(holdFriend);
		}else{
			holdFriend = (HoldFriend) convertView.getTag();
			clickListener = (OnClick) convertView.getTag(holdFriend.tv_friend_add_friend.getId());
		}
		// An item is a business account only when if_homepage is true and its company id is
		// non-zero; every other item falls into the friends section.
		if(friend.isIf_homepage() && friend.getCompanyID() != 0){//如果是业务号
			// Example: bound in the order business A, business B, friend C, A gets the header and
			// isFirst true, B hides it, and C gets the friends header. Scrolling back to A keeps
			// its header because the flag is stored on the item.
			if(isFirstBusiness){
				holdFriend.tv_search_head.setVisibility(View.VISIBLE);
				holdFriend.tv_search_head.setText("企业号");
				holdFriend.tv_search_head.setTag(isFirstBusiness);
				friend.setIsFirst(true);
				isFirstBusiness = false;
			}else{
				holdFriend.tv_search_head.setTag(isFirstBusiness);
				holdFriend.tv_search_head.setVisibility(View.GONE);
			}
			// The item's own flag decides the final visibility and overrides the branch above, so
			// a recycled row shows the header only for the item that first claimed it.
			if(friend.isFirst()){
				holdFriend.tv_search_head.setVisibility(View.VISIBLE);
				holdFriend.tv_search_head.setText("企业号");
			}else{
				holdFriend.tv_search_head.setVisibility(View.GONE);
			}
		}else{//如果是好友
			if(isFirstFriends){
				holdFriend.tv_search_head.setVisibility(View.VISIBLE);
				holdFriend.tv_search_head.setText("好友");
				holdFriend.tv_search_head.setTag(isFirstBusiness);
				friend.setIsFirst(true);
				isFirstFriends = false;
			}else{
				holdFriend.tv_search_head.setTag(isFirstBusiness);
				holdFriend.tv_search_head.setVisibility(View.GONE);
			}
			if(friend.isFirst()){
				holdFriend.tv_search_head.setVisibility(View.VISIBLE);
				holdFriend.tv_search_head.setText("好友");
			}else{
				holdFriend.tv_search_head.setVisibility(View.GONE);
			}
		}
		// Only the friend layout is used here; the business layout is hidden on every bind.
		holdFriend.ll_search_friend.setVisibility(View.VISIBLE);
		holdFriend.ll_search_business.setVisibility(View.GONE);
		// The image URL is the shared icon prefix followed by the uid.
		image.displayImage(ApplicationParams.iconPre+friend.getUid(),holdFriend.im_friend_icon);
		if(hasKeyWord){
			holdFriend.tv_friend_name.setText(AppointStringColorUtil.getResultString(appointedString, friend.getFriendName()));
		}else{
			holdFriend.tv_friend_name.setText(friend.getFriendName());
		}
		clickListener.setPosition(position);
		clickListener.setName(friend.getFriendName());
		// A user known to EaseUserUtils with a non-empty username counts as an existing friend and
		// gets the label instead of the button.
		EaseUser user = EaseUserUtils.getUserInfo(String.valueOf(friend.getUid()));
		if (user != null && user.getUsername().length()>0){
			holdFriend.tv_friend_is_friend.setVisibility(View.VISIBLE);
			holdFriend.tv_friend_add_friend.setVisibility(View.GONE);
		}else{
			holdFriend.tv_friend_is_friend.setVisibility(View.GONE);
			holdFriend.tv_friend_add_friend.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	/**
	 * Implemented by the host activity, which receives the uid as a string and the displayed name.
	 */
	public interface OnAddAction {
		void onAction(String uid, String name);
	}

	class OnClick implements View.OnClickListener {
		int position;
		String name;
		public void setPosition(int position) {
			this.position = position;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			// The uid is read from the list at the stored position, while the name was cached at
			// bind time.
			onAddAction.onAction(String.valueOf(friendsDateList.get(position).getUid()), name);
		}
	}
	class HoldFriend {
		ImageView im_friend_icon;//好友头像
		TextView tv_friend_name;//好友姓名
		TextView tv_friend_add_friend;//加为好友
		TextView tv_friend_is_friend;//已为好友

		LinearLayout ll_search_friend;//好友Layout
		LinearLayout ll_search_business;//业务Layout
		TextView tv_search_head;//头部联系标签
	}
}
