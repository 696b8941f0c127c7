/*
 * Binds the group detail screen's views into fields of a GroupDetailActivity and clears them
 * again. The constructor finds each view by resource id under a root view and writes it straight
 * into the activity's field, so those fields must be reachable from this class. Every id must
 * exist in the layout with the stated widget type. unbind is the one later call the class expects:
 * after it the activity holds no view references, and a second call throws.
 */
package com.melratia.www.ui.im.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

/**
 * Implementing Unbinder lets the owner keep this object and release every bound view through a
 * single unbind call.
 */
public class GroupDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared flag.
   */
  private GroupDetailActivity target;

  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    // Uses the window's decor view as the search root, so the whole window hierarchy is searched;
    // the content view has to be in place before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup uses findRequiredViewAsType, which throws an exception naming the quoted field
   * when the id is absent or the view has another type. A layout change therefore fails here at
   * bind time rather than showing up later as a null field.
   */
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target, View source) {
    this.target = target;

    target.mGroupSet = Utils.findRequiredViewAsType(source, R.id.group_set_layout, "field 'mGroupSet'", RelativeLayout.class);
    target.mGroupMemberLayout = Utils.findRequiredViewAsType(source, R.id.group_members_list_layout, "field 'mGroupMemberLayout'", RelativeLayout.class);
    target.mGroupTagLayout = Utils.findRequiredViewAsType(source, R.id.group_tag_layout, "field 'mGroupTagLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_user_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mGroupQRCodeLayout = Utils.findRequiredViewAsType(source, R.id.group_qrcode_layout, "field 'mGroupQRCodeLayout'", RelativeLayout.class);
    target.mGroupNameLayout = Utils.findRequiredViewAsType(source, R.id.group_name_layout, "field 'mGroupNameLayout'", RelativeLayout.class);
    target.mGroupFaceLayout = Utils.findRequiredViewAsType(source, R.id.group_face_layout, "field 'mGroupFaceLayout'", RelativeLayout.class);
    target.mGroupFaceIcon = Utils.findRequiredViewAsType(source, R.id.group_face, "field 'mGroupFaceIcon'", ImageView.class);
    target.mGroupOpenLayout = Utils.findRequiredViewAsType(source, R.id.group_open_layout, "field 'mGroupOpenLayout'", RelativeLayout.class);
    target.mGroupDescLayout = Utils.findRequiredViewAsType(source, R.id.group_desc_layout, "field 'mGroupDescLayout'", RelativeLayout.class);
    // The field name and the id differ here: mGroupInfoLayout reads group_notif_layout, so
    // renaming one does not rename the other.
    target.mGroupInfoLayout = Utils.findRequiredViewAsType(source, R.id.group_notif_layout, "field 'mGroupInfoLayout'", RelativeLayout.class);
    target.mDeleteGroup = Utils.findRequiredViewAsType(source, R.id.delete_group, "field 'mDeleteGroup'", Button.class);
    target.mMsgClearLayout = Utils.findRequiredViewAsType(source, R.id.group_msg_delete_layout, "field 'mMsgClearLayout'", RelativeLayout.class);
    target.mStopTalkingLayout = Utils.findRequiredViewAsType(source, R.id.group_canottalk_layout, "field 'mStopTalkingLayout'", RelativeLayout.class);
    target.mBlackNameLayout = Utils.findRequiredViewAsType(source, R.id.group_blackname_layout, "field 'mBlackNameLayout'", RelativeLayout.class);
    target.mAdministatorLayout = Utils.findRequiredViewAsType(source, R.id.group_admin_layout, "field 'mAdministatorLayout'", RelativeLayout.class);
    target.mGroupTransformLayout = Utils.findRequiredViewAsType(source, R.id.group_transform_layout, "field 'mGroupTransformLayout'", RelativeLayout.class);
    target.mGroupID = Utils.findRequiredViewAsType(source, R.id.group_id, "field 'mGroupID'", TextView.class);
    target.mAllUsers = Utils.findRequiredViewAsType(source, R.id.all_users, "field 'mAllUsers'", TextView.class);
    target.mGroupDesc = Utils.findRequiredViewAsType(source, R.id.group_desc, "field 'mGroupDesc'", TextView.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mGroupName'", TextView.class);
    target.mGroupOpen = Utils.findRequiredViewAsType(source, R.id.group_open, "field 'mGroupOpen'", TextView.class);
    target.mGroupOpenWord = Utils.findRequiredViewAsType(source, R.id.group_open_word, "field 'mGroupOpenWord'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupDetailActivity target = this.target;
    // Copying target into a local first lets the fields still be nulled after this.target is
    // cleared; a null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views so they are not kept alive
    // through it; this list must match the fields bound in the constructor.
    target.mGroupSet = null;
    target.mGroupMemberLayout = null;
    target.mGroupTagLayout = null;
    target.mRecyclerView = null;
    target.mGroupQRCodeLayout = null;
    target.mGroupNameLayout = null;
    target.mGroupFaceLayout = null;
    target.mGroupFaceIcon = null;
    target.mGroupOpenLayout = null;
    target.mGroupDescLayout = null;
    target.mGroupInfoLayout = null;
    target.mDeleteGroup = null;
    target.mMsgClearLayout = null;
    target.mStopTalkingLayout = null;
    target.mBlackNameLayout = null;
    target.mAdministatorLayout = null;
    target.mGroupTransformLayout = null;
    target.mGroupID = null;
    target.mAllUsers = null;
    target.mGroupDesc = null;
    target.mGroupName = null;
    target.mGroupOpen = null;
    target.mGroupOpenWord = null;
  }
}
