/*
 * Binds a list of group entries into rows with a join button, and runs the join from that button.
 * getView reuses each row's ViewHolder and a per-row OnClick listener stored as view tags, and
 * refreshes the listener's position and holder on every bind. A click first checks the member cap.
 * Members-only groups then open a message dialog whose send button starts JoinGroupForConfirm;
 * other groups go straight to addToGroup, which joins on a worker thread. Both paths report
 * through toasts on the UI thread and disable the row's button; the dialog path finds the row
 * through the shared allHolder field set at click time.
 */
package com.melratia.www.activity.jianxin.chatuidemo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.domain.GroupData;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class GroupsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference and appended to by onDateChange; the positions stored in listeners index
	 * into this list.
	 */
	private List<GroupData.DataEntity> friendsDateList;
	/**
	 * Set in OnClick before either join path starts, and read in JoinGroupForConfirm.onPostExecute
	 * to disable that row's button.
	 */
	private ViewHolder allHolder;
	/**
	 * One dialog shared by every JoinGroupForConfirm run, while addToGroup creates its own for
	 * each call.
	 */
	private ProgressDialog progressDialog;

	public GroupsAdapter(Activity context, List<GroupData.DataEntity> list) {
		this.context = context;
		this.friendsDateList = list;
		progressDialog = new ProgressDialog(context);
	}

	/**
	 * Appends rather than replaces, so each call grows the list and rows already shown keep their
	 * positions.
	 */
	public void onDateChange(List<GroupData.DataEntity> userModels) {
		friendsDateList.addAll(userModels);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return friendsDateList.size();
	}

	@Override
	public GroupData.DataEntity getItem(int position) {
		return friendsDateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		OnClick click = null;
		final GroupData.DataEntity item = friendsDateList.get(position);
		// On first inflation the listener is created once and stored under the button's id as a
		// tag key, next to the holder under the default tag, so recycled rows get both back
		// without new allocations.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_friend,
					null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.signature = (TextView) convertView.findViewById(R.id.signature);
			holder.add_friend_tv = (TextView) convertView.findViewById(R.id.add_friend_tv);
			holder.complete_tv = (TextView) convertView.findViewById(R.id.complete_tv);
			click = new OnClick();
			holder.add_friend_tv.setOnClickListener(click);
			convertView.setTag(holder.add_friend_tv.getId(), click);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
			click = (OnClick)convertView.getTag(holder.add_friend_tv.getId());
		}
		// Groups whose owner is "admin" get the distinct icon, and every other owner gets the
		// default group icon.
		if ("admin".equals(item.getGroupowner())){
			holder.avatar.setImageResource(R.drawable.high_group_icon);
		}else {
			holder.avatar.setImageResource(R.drawable.ease_group_icon);
		}
		holder.name.setText(item.getGroupname());
		holder.signature.setText(item.getDescscription());
		// Resets a recycled row to the join state first, since it may still show the joined label
		// from its previous item.
		holder.add_friend_tv.setVisibility(View.VISIBLE);
		holder.add_friend_tv.setEnabled(true);
		holder.complete_tv.setVisibility(View.GONE);
		// If the current user is among the affiliations, the joined label replaces the button, and
		// the loop stops at the first match. An empty affiliations list leaves the button shown.
		for (GroupData.DataEntity.AffiliationsEntity entity : item.getAffiliations()){
			if (entity.getMemberName().equals(EMChatManager.getInstance().getCurrentUser())){
				holder.complete_tv.setVisibility(View.VISIBLE);
				holder.add_friend_tv.setVisibility(View.GONE);
				break;
			}
		}

		// Rebinding on every call keeps a recycled row's click pointed at the item it now shows.
		click.setPosition(position);
		click.setViewHolder(holder);
		return convertView;
	}
	class OnClick implements View.OnClickListener {
		int position;
		String name;
		ViewHolder viewHolder;

		public void setPosition(int position) {
			this.position = position;
		}

		public void setViewHolder(ViewHolder viewHolder) {
			this.viewHolder = viewHolder;
		}

		@Override
		public void onClick(View v) {
			// For example, maxusers 200 with affiliations_count 200 shows the full-group toast,
			// while 199 goes on to join.
			if (friendsDateList.get(position).getMaxusers() <= friendsDateList.get(position).getAffiliations_count()){
				Toast.makeText(context,"本群人数已到上限，不能继续添加。",Toast.LENGTH_SHORT).show();
			}else {
				allHolder = viewHolder;
				// Members-only groups need an application with a message, so they go through the
				// dialog; open groups are joined directly.
				if (friendsDateList.get(position).isMembersonly()){
					showDialogText(String.valueOf(friendsDateList.get(position).getGroupid()));
				}else {
					addToGroup(String.valueOf(friendsDateList.get(position).getGroupid()),this.viewHolder,position);
				}
			}

		}
	}
	public void addToGroup(String groupid , final ViewHolder holder , final int position) {
		final String st1 = context.getResources().getString(R.string.Is_sending_a_request);
		context.getResources().getString(R.string.Request_to_join);
		final String st3 = context.getResources().getString(R.string.send_the_request_is);
		final String st4 = context.getResources().getString(R.string.Join_the_group_chat);
		final String st5 = context.getResources().getString(R.string.Failed_to_join_the_group_chat);
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The join is a network call, so it runs off the UI thread. Results come back through
		// runOnUiThread, which relies on the context being the Activity passed to the constructor.
		new Thread(new Runnable() {

			public void run() {
				try {
					// 如果是membersOnly的群，需要申请加入，不能直接join
					if (!friendsDateList.get(position).isMembersonly()){
						EMGroupManager.getInstance().joinGroup(groupid);
					}
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							// Membership type is read from the list again at this point:
							// members-only shows the request-sent text, and any other group shows
							// the joined text.
							if (friendsDateList.get(position).isMembersonly()){
								Toast.makeText(context, st3, Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(context, st4, Toast.LENGTH_SHORT).show();
							}
							// Disables the button but leaves it visible; the next bind enables it
							// again and hides it only if the current user is listed in
							// affiliations.
							holder.add_friend_tv.setEnabled(false);
						}
					});
				} catch (final EaseMobException e) {
					// On failure the button stays enabled, so the user can retry; the toast
					// appends the exception message to the failure text.
					e.printStackTrace();
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(context,st5 + e.getMessage(),Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}


	public void showDialogText(final String groupid) {
		final Dialog dialog = new Dialog(context);
		// The transparent background leaves only the custom layout visible. The title feature is
		// requested before show(), and the layout is then set on the window.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.edit_dialog);
		window.setGravity(Gravity.CENTER);
		TextView send_button = (TextView) window.findViewById(R.id.send_button);
		final EditText send_et = (EditText) window.findViewById(R.id.send_et);
		TextView cancel = (TextView) window.findViewById(R.id.cancel_button);
		send_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				String content = "";
				if ("".equals(send_et.getText().toString())){
					content = "";
				}else {
					content = send_et.getText().toString();
				}
				// The group id and message reach the task as params[0] and params[1]; the input
				// dialog is already cancelled, so only the progress dialog shows.
				new JoinGroupForConfirm().execute(new String[]{groupid,content});
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	/**
	 * 申请加入群
	 * 群申请审批需要群主同意
	 */
	private class JoinGroupForConfirm extends AsyncTask<String, Void, Boolean>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("正在发送请求...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		@Override
		protected Boolean doInBackground(String... params) {
			boolean isSuccess = false;
			try{
				EMGroupManager.getInstance().applyJoinToGroup(params[0], params[1]);
				isSuccess = true;
			} catch (EaseMobException e) {
				e.printStackTrace();
				isSuccess = false;
			}
			return isSuccess;
		}
		@Override
		protected void onPostExecute(Boolean isSuccess) {
			super.onPostExecute(isSuccess);
			progressDialog.dismiss();
			if(isSuccess){
				Toast.makeText(context, "发送请求成功，等待群主同意", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, "发送请求失败", Toast.LENGTH_SHORT).show();
			}
			// Runs on success and on failure alike, disabling the button of the row held in
			// allHolder.
			allHolder.add_friend_tv.setEnabled(false);
		}
	}
	/**
	 * Views of one row, kept in the row's default tag.
	 */
	class ViewHolder{
		ImageView avatar;
		TextView name;
		TextView signature;
		TextView  add_friend_tv;
		TextView complete_tv;
	}
}
