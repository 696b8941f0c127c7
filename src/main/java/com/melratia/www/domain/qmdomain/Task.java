/*
 * Holds a task's int id, its name, its content and a long endTime.
 */
package com.melratia.www.domain.qmdomain;

import java.io.Serializable;

/**
 * A task of a tag.
 */
public class Task implements Serializable {

    private int id;
    private String name;
    private String content;
    /**
     * endTime is a bare long with no unit set here, and an unset value reads as 0.
     */
    private long endTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public long getEndTime() {
        return endTime;
    }
}
