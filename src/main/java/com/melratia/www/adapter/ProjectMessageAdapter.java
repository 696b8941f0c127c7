/*
 * Renders a list of QCMessage records as rows of three kinds and lets the user accept or reject
 * pending join requests from the list. The type string given at construction decides the kind:
 * under "加入申请" a message with status 0 becomes an approval row with two buttons, and any other
 * status becomes a handled row showing the outcome; every other type gives a plain row. Accept and
 * reject post the message id with the session id through Ion. On a reply status of 1 the adapter
 * calls refreshData on the host context, which must implement DataReloader, so the host can reload
 * the list.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.QCMessage;
import com.melratia.www.domain.qmdomain.BFV4Model;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.text.SimpleDateFormat;
import java.util.List;

public class ProjectMessageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; getCount and getItem read it on every call, so the host must call
     * notifyDataSetChanged after changing it.
     */
    private List<QCMessage> messageList;
    /**
     * Formats message times as a four-digit year, two-digit month and two-digit day joined by
     * dots.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Message category; only "加入申请" yields approval and handled rows, and a null value would throw
     * in getItemViewType.
     */
    private String type;

    /**
     * View type codes; getViewTypeCount must stay at 3 so the list keeps a separate recycling pool
     * for each of these values.
     */
    private final int APPROVAL_ITEM = 0;
    private final int COMMON_ITEM = 1;
    private final int HANDLED_ITEM = 2;

    /**
     * Callback the host implements so that a successful accept or reject can trigger a reload of
     * the messages.
     */
    public interface  DataReloader {
        public void refreshData();
    }

    private DataReloader dataReloader;

    public ProjectMessageAdapter(Context context, List<QCMessage> qcMessages, String type) {
        this.context = context;
        this.messageList = qcMessages;
        simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        this.type = type;
        // The cast throws ClassCastException at construction if the context does not implement
        // DataReloader.
        this.dataReloader = (DataReloader) context;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with type "加入申请", status 0 gives APPROVAL_ITEM and status 1 or 2 gives
        // HANDLED_ITEM; with any other type every row is COMMON_ITEM whatever its status.
        QCMessage qcMessage = (QCMessage) getItem(position);
        if (type.equals("加入申请")) {
            if (qcMessage.getStatus() == 0) {
                return APPROVAL_ITEM;
            } else {
                return HANDLED_ITEM;
            }
        } else { return COMMON_ITEM; }
    }

    @Override
    public int getViewTypeCount() {
        // The list only recycles a row into a position of the same type, which is why getView can
        // cast each tag straight to the matching holder.
        return 3;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Every row reports id 0; nothing in this adapter looks rows up by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final QCMessage message = (QCMessage) getItem(position);
        // A new view is inflated only when no recycled one is passed; otherwise the holder stored
        // in the tag supplies the child views without another findViewById.
        if (getItemViewType(position) == COMMON_ITEM) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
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
            childViewHolder.messageDateTextView.setText(simpleDateFormat.format(message.getMessageTime()));
        } else if (getItemViewType(position) == HANDLED_ITEM) {
            HandledViewHolder handledViewHolder;
            if (convertView == null) {
                handledViewHolder = new HandledViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_message_handled, null);
                handledViewHolder.messageTitleTextView = (TextView) convertView
                        .findViewById(R.id.messageListItem);
                handledViewHolder.messageDateTextView = (TextView) convertView
                        .findViewById(R.id.messageDate);
                handledViewHolder.handleResultTextView = (TextView) convertView
                        .findViewById(R.id.handleResult);
                convertView.setTag(handledViewHolder);
            } else {
                handledViewHolder = (HandledViewHolder) convertView.getTag();
            }
            handledViewHolder.messageTitleTextView.setText(message.getInformation());
            handledViewHolder.messageDateTextView.setText(simpleDateFormat.format(message.getMessageTime()));
            // Only status 1 shows "已同意"; every other non-zero status, for example 2, shows "已拒绝".
            handledViewHolder.handleResultTextView.setText(message.getStatus() == 1 ? "已同意" : "已拒绝");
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
            approvalViewHolder.messageDateTextView.setText(simpleDateFormat.format(message.getMessageTime()));
            // Listeners are set again on every bind because a recycled row may now show another
            // message. Each listener captures the final message of this call, so the request
            // carries the id of the row as it is currently shown.
            approvalViewHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts sid and messageId as multipart fields and parses the reply into
                    // BFV4Model; the callback runs when the request completes.
                    Ion.with(context).load(ApplicationParams.api_url_accept_join_request)
                            .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                            .setMultipartParameter("messageId",String.valueOf(message.getId()))
                            .as(new TypeToken<BFV4Model>(){})
                            .setCallback(new FutureCallback<BFV4Model>() {
                                @Override
                                public void onCompleted(Exception e, BFV4Model result) {
                                    // e is null when the request succeeded. A status of 1 then
                                    // means the server carried out the action, and refreshData
                                    // asks the host to reload; any other status shows the server's
                                    // own message.
                                    if (e == null) {
                                        if (result.getStatus() == 1) {
                                            Toast.makeText(context, "您已同意加入项目请求", Toast.LENGTH_SHORT).show();
                                            dataReloader.refreshData();
                                        } else {
                                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT).show();
                                    }
                                    // Logging is guarded separately because result may be null
                                    // when the request failed.
                                    if (result != null) {
                                        Log.d("quality message --->", result.toString());
                                    }
                                }
                            });
                }
            });
            approvalViewHolder.rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same request and handling as accept, sent to the reject URL; only the
                    // success toast differs.
                    Ion.with(context).load(ApplicationParams.api_url_reject_join_request)
                            .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                            .setMultipartParameter("messageId",String.valueOf(message.getId()))
                            .as(new TypeToken<BFV4Model>(){})
                            .setCallback(new FutureCallback<BFV4Model>() {
                                @Override
                                public void onCompleted(Exception e, BFV4Model result) {
                                    if (e == null) {
                                        if (result.getStatus() == 1) {
                                            Toast.makeText(context, "您已拒绝加入项目的请求", Toast.LENGTH_SHORT).show();
                                            dataReloader.refreshData();
                                        } else {
                                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT).show();
                                    }
                                    if (result != null) {
                                        Log.d("quality message --->", result.toString());
                                    }
                                }
                            });
                }
            });
        }
        return convertView;
    }

    /**
     * Holder for handled rows, adding the outcome text to the title and date.
     */
    static class HandledViewHolder {
        TextView messageTitleTextView;
        TextView messageDateTextView;
        TextView handleResultTextView;
    }

    static class ApprovalViewHolder {
        TextView messageTitleTextView;
        TextView messageDateTextView;
        TextView acceptButton;
        TextView rejectButton;
    }

    static class ChildViewHolder {
        TextView messageTitleTextView;
        TextView messageDateTextView;
    }
}
