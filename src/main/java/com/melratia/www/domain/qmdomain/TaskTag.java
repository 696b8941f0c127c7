package com.melratia.www.domain.qmdomain;

import java.io.Serializable;

/**
 * A task or report tag of a project.
 */
public class TaskTag implements Serializable {

    private int id;
    private String name;
    private int projectId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProjectId() {
        return projectId;
    }
}
