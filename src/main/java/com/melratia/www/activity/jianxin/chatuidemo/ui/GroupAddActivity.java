/*
 * Fills the group screen from one of two extras and lets the user join. With "groupinfo", the
 * name, description and member count come from the search result. With only "groupid", the id
 * stands in as the name. A tap runs the join or the request on a background thread, then posts the
 * toast back to the UI thread, and on success also disables the button there.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.domain.GroupData;

/**
 * A group found by search (extra groupinfo) or by its QR code (extra groupid): its name, description
 * and members, and a button to join it, or to ask to join when it is members-only or only its id is
 * known.
 */
public class GroupAddActivity extends BaseActivity {

	private String groupId;
	/**
	 * Starts true, so a group known only by its id from a QR code gets a join request rather than
	 * a direct join.
	 */
	private boolean membersOnly = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_add);
		TextView name = (TextView) findViewById(R.id.tv_group_name);
		TextView desc = (TextView) findViewById(R.id.tv_group_desc);
		TextView members = (TextView) findViewById(R.id.tv_group_members);
		final Button join = (Button) findViewById(R.id.btn_join);
		GroupData.DataEntity group = (GroupData.DataEntity) getIntent().getSerializableExtra("groupinfo");
		if (group != null) {
			groupId = group.getGroupid();
			membersOnly = group.isMembersonly();
			name.setText(group.getGroupname());
			desc.setText(group.getDescscription());
			// Shows members over capacity: 12 members of 200 reads "12/200".
			members.setText(group.getAffiliations_count() + "/" + group.getMaxusers());
		} else {
			groupId = getIntent().getStringExtra("groupid");
			name.setText(groupId);
		}
		join.setText(membersOnly ? R.string.Request_to_join : R.string.Join_the_group_chat);
		join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					public void run() {
						try {
							if (membersOnly) {
								// The request is sent with an empty reason.
								EMGroupManager.getInstance().applyJoinToGroup(groupId, "");
							} else {
								EMGroupManager.getInstance().joinGroup(groupId);
							}
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(GroupAddActivity.this, membersOnly ? R.string.send_the_request_is : R.string.Join_the_group_chat, Toast.LENGTH_SHORT).show();
									// The button is disabled only after success, so a failed
									// attempt can be retried.
									join.setEnabled(false);
								}
							});
						} catch (EaseMobException e) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(GroupAddActivity.this, R.string.Failed_to_join_the_group_chat, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}).start();
			}
		});
	}
}
