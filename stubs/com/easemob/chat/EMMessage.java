// Stand-in for Easemob IM SDK 2: com.easemob.chat.EMMessage, a message to send: its type, body, receiver,
// chat type and string attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    /**
     * The SDK's EMMessage.Type also has image, voice, video, location, file and command types;
     * this stub has only TXT.
     */
    public enum Type { TXT }

    public enum ChatType { Chat, GroupChat }

    private final Type type;
    private MessageBody body;
    private String to;
    String from;
    private ChatType chatType = ChatType.Chat;
    private final Map<String, String> attributes = new HashMap<>();

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : value;
    }
}
