/*
 * Shows QCMessage records in an expandable list with one group per non-empty message category, and
 * lets the user accept or reject pending join requests inline. The constructor fixes the group
 * order once in groupTitle and keeps each title's list in groupData. Every count, lookup and type
 * check resolves the title first, then the list. Pending join requests use a two-button row type
 * and all other messages a plain row, and each group header expands its group whenever it is
 * drawn.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.QCMessage;
import com.melratia.www.domain.QCMessageContainer;
import com.melratia.www.domain.qmdomain.BFV4Model;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.ViewHolder;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualityMessageListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Source of the three category lists; each must be non-null because the constructor calls size
     * on them.
     */
    private QCMessageContainer messageContainer;
    /**
     * Maps each category title to its messages, holding only the titles present in groupTitle.
     */
    private Map<String, List<QCMessage>> groupData;
    /**
     * Group order: group position n is the title at index n.
     */
    private List<String> groupTitle;
    private SimpleDateFormat dateFormat;

    private final int APPROVAL_ITEM = 0;
    private final int COMMON_ITEM = 1;

    public QualityMessageListAdapter(Context context, QCMessageContainer messageContainer){
        this.context = context;
        this.messageContainer = messageContainer;
        this.groupData = new HashMap<>();
        this.groupTitle = new ArrayList<>();
        this.dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        // Empty categories get no group. Example: no project messages, two task messages and one
        // report give groupTitle ["我的任务", "任务汇报"], so group 0 holds the two tasks and group 1 the
        // report.
        if (this.messageContainer.getProjectMessages().size() != 0) {
            groupData.put("加入申请", this.messageContainer.getProjectMessages());
            groupTitle.add("加入申请");
        }
        if (this.messageContainer.getTaskMessages().size() != 0) {
            groupData.put("我的任务", this.messageContainer.getTaskMessages());
            groupTitle.add("我的任务");
        }
        if (this.messageContainer.getReportMessages().size() != 0) {
            groupData.put("任务汇报", this.messageContainer.getReportMessages());
            groupTitle.add("任务汇报");
        }
    }

    @Override
    public int getChildTypeCount() {
        // Must cover both values getChildType returns, 0 and 1, since the list keeps one recycling
        // pool per child type.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Only a status-0 message under "加入申请" gets the approval row; a handled join request, with
        // status 1 for instance, falls back to the plain row.
        String groupHeader =groupTitle.get(groupPosition);
        QCMessage message = getChild(groupPosition, childPosition);
        if ("加入申请".equals(groupHeader) && message.getStatus() == 0)
            return APPROVAL_ITEM;
        else
            return COMMON_ITEM;
    }

    @Override
    public int getGroupCount() {
        return groupTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String groupHeader =groupTitle.get(groupPosition);
        List<QCMessage> messages = groupData.get(groupHeader);
        // Titles come only from groupTitle, which the constructor keeps in step with groupData, so
        // the lookup always finds a list.
        return messages.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupTitle.get(groupPosition);
    }

    @Override
    public QCMessage getChild(int groupPosition, int childPosition) {
        String groupHeader =groupTitle.get(groupPosition);
        List<QCMessage> messages = groupData.get(groupHeader);
        // Assumes a position the list obtained through the counts; an out-of-range child would
        // throw from List.get.
        return messages.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All group and child ids are 0 and are reported as not stable.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        String groupHeader = getGroup(groupPosition);
        if (view == null) {
            LayoutInflater inflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflator.inflate(R.layout.list_group_quality_message, null);
        }

        // ViewHolder.get returns the header TextView by id. After the title is set, the parent is
        // cast to ExpandableListView and told to expand this group, so a group opens whenever its
        // header is drawn and the adapter must be used with an ExpandableListView.
        TextView groupListHeader = (TextView) ViewHolder.get(view,
                R.id.groupListHeader);
        groupListHeader.setText(groupHeader);

        ((ExpandableListView) viewGroup).expandGroup(groupPosition);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final QCMessage message = getChild(groupPosition, childPosition);
        // Plain and approval rows come from separate layouts; a recycled convertView is only
        // passed for the same child type, so the tag cast matches.
        if (getChildType(groupPosition, childPosition) == COMMON_ITEM) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                // A new row is inflated without a parent and its holder is stored in the tag for
                // reuse.
                childViewHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_quality_message, null);
                childViewHolder.messageTitleTextView = (TextView) convertView
                        .findViewById(R.id.messageListItem);
                childViewHolder.messageDateTextView = (TextView) convertView
                        .findViewById(R.id.messageDate);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            childViewHolder.messageTitleTextView.setText(message.getInformation());
            // Dates are written as year, month and day joined by dots.
            childViewHolder.messageDateTextView.setText(dateFormat.format(message.getMessageTime()));
        } else {
            ApprovalViewHolder approvalViewHolder;
            if (convertView == null) {
                approvalViewHolder = new ApprovalViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_join_approval, null);
                approvalViewHolder.messageTitleTextView = (TextView) convertView
                        .findViewById(R.id.messageListItem);
                approvalViewHolder.messageDateTextView = (TextView) convertView
                        .findViewById(R.id.messageDate);
                approvalViewHolder.acceptButton = (TextView) convertView
                        .findViewById(R.id.accept_button);
                approvalViewHolder.rejectButton = (TextView) convertView
                        .findViewById(R.id.reject_button);
                convertView.setTag(approvalViewHolder);
            } else {
                approvalViewHolder = (ApprovalViewHolder) convertView.getTag();
            }
            approvalViewHolder.messageTitleTextView.setText(message.getInformation());
            approvalViewHolder.messageDateTextView.setText(dateFormat.format(message.getMessageTime()));
            // Listeners are reset on each bind so that a recycled row acts on the message it now
            // shows, captured here as final.
            approvalViewHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same request as accept in ProjectMessageAdapter. Here the response is
                    // logged, a failure is shown in a toast, and the list is not reloaded.
                    Ion.with(context).load(ApplicationParams.api_url_accept_join_request)
                            .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                            .setMultipartParameter("messageId",String.valueOf(message.getId()))
                            .as(new TypeToken<BFV4Model>(){})
                            .setCallback(new FutureCallback<BFV4Model>() {
                                @Override
                                public void onCompleted(Exception e, BFV4Model result) {
                                    // result is null when the request fails, and a refusal
                                    // carries a status other than 1; the user is told by a toast.
                                    if (result != null) {
                                        Log.d("quality message --->", result.toString());
                                    }
                                    if (result == null || result.getStatus() != 1) {
                                        Toast.makeText(context, result == null ? "操作失败，请重试" : result.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            });
            approvalViewHolder.rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reject follows the accept flow with the reject URL: the reply is logged when
                    // present, and a toast shows the server message, or a retry prompt when there
                    // is no result.
                    Ion.with(context).load(ApplicationParams.api_url_reject_join_request)
                            .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                            .setMultipartParameter("messageId",String.valueOf(message.getId()))
                            .as(new TypeToken<BFV4Model>(){})
                            .setCallback(new FutureCallback<BFV4Model>() {
                                @Override
                                public void onCompleted(Exception e, BFV4Model result) {
                                    if (result != null) {
                                        Log.d("quality message --->", result.toString());
                                    }
                                    if (result == null || result.getStatus() != 1) {
                                        Toast.makeText(context, result == null ? "操作失败，请重试" : result.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every message row accepts clicks.
        return true;
    }

    /**
     * Holder for pending join-request rows, including the two TextViews used as buttons.
     */
    static class ApprovalViewHolder {
        TextView messageTitleTextView;
        TextView messageDateTextView;
        TextView acceptButton;
        TextView rejectButton;
    }

    /**
     * Holder for plain message rows.
     */
    static class ChildViewHolder {
        TextView messageTitleTextView;
        TextView messageDateTextView;
    }
}
