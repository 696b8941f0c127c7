/*
 * Serializable message record with int id, status and typeId, text information and a long
 * messageTime, read through getters only; all numbers default to 0.
 */
package com.melratia.www.domain;

import java.io.Serializable;

public class QCMessage implements Serializable {

    private int id;
    private String information;
    private long messageTime;
    private int status;
    private int typeId;

    public int getId() {
        return id;
    }

    public String getInformation() {
        return information;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTypeId() {
        return typeId;
    }
}
