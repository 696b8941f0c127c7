/*
 * Backs an expandable list where each group is a sign container and each child is one member's
 * sign record, both read by position from the list passed to the constructor. The adapter keeps
 * that list by reference and adds nothing of its own, so group and child counts always match it at
 * the moment the view asks. Group rows show the container's sign name and an arrow that follows
 * the expansion state. Child rows show the member's true name and a count of days signed in. Rows
 * are inflated once and then reused, with a holder object kept in each view's tag.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.qmdomain.MemberSignContainer;
import com.melratia.www.domain.qmdomain.Sign;

import java.util.List;

public class RegistrationListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<MemberSignContainer> memberSignContainers;

    public RegistrationListAdapter(Context context, List<MemberSignContainer> memberSignContainers) {
        this.context = context;
        this.memberSignContainers = memberSignContainers;
    }

    /**
     * Counts groups directly from the container list; a container with no member signs still
     * appears as a group with zero children.
     */
    @Override
    public int getGroupCount() {
        return memberSignContainers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of that container's member sign list, so the childPosition
        // passed to getChildView stays inside that list.
        return memberSignContainers.get(groupPosition).getMemberSigns().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    /**
     * The return type narrows Object to the member's own list of Sign entries, not the member sign
     * object that getChildView reads its name and count from.
     */
    @Override
    public List<Sign> getChild(int groupPosition, int childPosition) {
        return memberSignContainers.get(groupPosition).getMemberSigns().get(childPosition).getSigns();
    }

    /**
     * Group and child ids are all 0 and hasStableIds is false, so the list can only tell rows
     * apart by position.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        Father_ViewHolder father_viewholder;
        // Only a freshly inflated view gets a Father_ViewHolder; a reused view must have come from
        // this branch, or the cast to Father_ViewHolder fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_registration, parent, false);
            father_viewholder = new Father_ViewHolder();
            father_viewholder.father_item_title = (TextView) convertView.findViewById(R.id.groupListHeader);
            father_viewholder.down_icon = (ImageView) convertView.findViewById(R.id.down_icon);
            convertView.setTag(father_viewholder);
        } else {
            father_viewholder = (Father_ViewHolder) convertView.getTag();
        }

        father_viewholder.father_item_title.setText(memberSignContainers.get(groupPosition).getSignName());
        // The arrow is set again on every bind, so a view recycled from an expanded group does not
        // keep the up icon when it shows a collapsed one.
        if (isExpanded){
            father_viewholder.down_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.qm_up_icon));
        }else {
            father_viewholder.down_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.qm_down_icon));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Son_ViewHolder son_viewholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_child_registration, parent, false);
            son_viewholder = new Son_ViewHolder();
            son_viewholder.name = (TextView) convertView.findViewById(R.id.name);
            son_viewholder.successCount = (TextView) convertView.findViewById(R.id.successCount);
            convertView.setTag(son_viewholder);
        } else {
            son_viewholder = (Son_ViewHolder) convertView.getTag();
        }
        son_viewholder.name.setText(memberSignContainers.get(groupPosition).getMemberSigns().get(childPosition).getMemberTrueName());
        // Builds text such as 已签到5天 when the success count is 5.
        son_viewholder.successCount.setText("已签到"+memberSignContainers.get(groupPosition).getMemberSigns().get(childPosition).getSuccessCount()+"天");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Holds the group row's title and arrow views, so lookups by id happen only when a row is
     * first inflated.
     */
    public final class Father_ViewHolder {
        private TextView father_item_title;
        private ImageView down_icon;

    }

    /**
     * Holds the child row's name and count views, created once per inflated child row.
     */
    public final class Son_ViewHolder {
        private TextView name;

        private TextView successCount;
    }
}
