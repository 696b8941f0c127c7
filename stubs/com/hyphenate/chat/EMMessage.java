// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.chat.EMMessage, one chat message held in memory:
// sender, receiver, chat type, direction, body, string attributes, send status and read state.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    /**
     * Only four kinds of message exist here; the SDK's Type also has voice, video and file
     * messages.
     */
    public enum Type { TXT, IMAGE, LOCATION, CMD }

    public enum Direct { SEND, RECEIVE }

    /**
     * The SDK's ChatType also has a chat-room kind; here there are only single and group chats.
     */
    public enum ChatType { Chat, GroupChat }

    public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

    private final long msgTime = System.currentTimeMillis();
    private final Type type;
    private final Direct direct;
    private final EMMessageBody body;
    private final Map<String, String> attributes = new HashMap<>();
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private Status status = Status.CREATE;
    private boolean delivered;
    private boolean unread;
    private EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct, EMMessageBody body, String from, String to) {
        this.type = type;
        this.direct = direct;
        this.body = body;
        this.from = from;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, Direct.SEND, new EMTextMessageBody(content),
                EMClient.getInstance().getCurrentUser(), username);
    }

    /**
     * sendOriginalImage is ignored here; the SDK records it on the image body.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return new EMMessage(Type.IMAGE, Direct.SEND, new EMImageMessageBody(new File(filePath)),
                EMClient.getInstance().getCurrentUser(), username);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, String username) {
        return new EMMessage(Type.LOCATION, Direct.SEND, new EMLocationMessageBody(locationAddress, latitude, longitude),
                EMClient.getInstance().getCurrentUser(), username);
    }

    /** A text that {@code from} sent to {@code to} (a user or a group), as it arrives there. */
    static EMMessage createTxtReceiveMessage(String content, String from, String to, ChatType chatType) {
        EMMessage message = new EMMessage(Type.TXT, Direct.RECEIVE, new EMTextMessageBody(content), from, to);
        message.chatType = chatType;
        return message;
    }

    /** The copy of a sent single-chat message that lands with its receiver. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE, body, from, to);
        copy.chatType = chatType;
        copy.attributes.putAll(attributes);
        copy.status = Status.SUCCESS;
        copy.delivered = true;
        return copy;
    }

    public void setAttribute(String attribute, String value) {
        synchronized (attributes) {
            attributes.put(attribute, value);
        }
    }

    public String getStringAttribute(String attribute) throws HyphenateException {
        synchronized (attributes) {
            if (!attributes.containsKey(attribute)) {
                throw new HyphenateException(500, "attribute " + attribute + " not found");
            }
            return attributes.get(attribute);
        }
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        synchronized (attributes) {
            return attributes.containsKey(attribute) ? attributes.get(attribute) : defaultValue;
        }
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Direct direct() {
        return direct;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /** The conversation the message belongs to: the group, or the other party of a single chat. */
    public String conversationId() {
        if (chatType == ChatType.GroupChat || direct == Direct.SEND) {
            return to;
        }
        return from;
    }

    public synchronized Status status() {
        return status;
    }

    public synchronized boolean isDelivered() {
        return delivered;
    }

    /**
     * These two are package-private in this stub; the SDK offers isUnread and setUnread as public
     * methods.
     */
    synchronized boolean isUnread() {
        return unread;
    }

    synchronized void setUnread(boolean unread) {
        this.unread = unread;
    }

    public synchronized void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    /** Records the outcome of sending and reports it to the status callback. */
    void sent(boolean success, int errorCode, String error) {
        EMCallBack callback;
        synchronized (this) {
            status = success ? Status.SUCCESS : Status.FAIL;
            // Delivered here simply follows the send outcome; the SDK marks a message delivered
            // only once the receiver acknowledges it.
            delivered = success;
            callback = statusCallback;
        }
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess();
        } else {
            callback.onError(errorCode, error);
        }
    }
}
