/*
 * Groups Project lists under three roles, manager, executor and creator; each getter returns its
 * list as held, which is null if never set.
 */
package com.melratia.www.domain;

import com.melratia.www.domain.qmdomain.Project;
import java.util.List;

public class HomeProjects {

    private List<Project> managerProjects;
    private List<Project> executorProjects;
    private List<Project> creatorProjects;

    public List<Project> getManagerProjects() {
        return managerProjects;
    }

    public List<Project> getExecutorProjects() {
        return executorProjects;
    }

    public List<Project> getCreatorProjects() {
        return creatorProjects;
    }
}
