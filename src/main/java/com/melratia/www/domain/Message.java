/*
 * Chat message record that also serves as its own Comparator. A list of messages can be sorted by
 * passing any Message instance, since compare reads only its two arguments.
 */
package com.melratia.www.domain;

import java.util.Comparator;

public class Message implements Comparator<Message> {

    private String authorid;
    private String avater;
    private String dateline;
    private String message;
    private String msgtoid;
    private String tousername;
    private String lastsummary;
    private String isNew;

    /** 按发送时间（dateline，秒）从早到晚 */
    @Override
    public int compare(Message lhs, Message rhs) {
        // Both datelines must be decimal integer text; null or non-numeric text makes parseLong
        // throw NumberFormatException. Example: datelines "1600" and "1700" give a negative
        // result, so the first sorts earlier.
        return Long.compare(Long.parseLong(lhs.getDateline()), Long.parseLong(rhs.getDateline()));
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsgtoid() {
        return msgtoid;
    }

    public String getTousername() {
        return tousername;
    }

    public String getLastsummary() {
        return lastsummary;
    }

    public String getIsNew() {
        return isNew;
    }
}
