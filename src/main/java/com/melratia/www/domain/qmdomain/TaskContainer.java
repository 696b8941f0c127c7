/*
 * Holds three separate lists of Task objects.
 */
package com.melratia.www.domain.qmdomain;

import java.util.List;

/**
 * The tasks of a tag by state.
 */
public class TaskContainer {

    /**
     * Nothing here stops one Task from appearing in more than one list, and a list left unset is
     * null.
     */
    private List<Task> unexecutedTasks;
    private List<Task> executedTasks;
    private List<Task> finishedTasks;

    public List<Task> getUnexecutedTasks() {
        return unexecutedTasks;
    }

    public List<Task> getExecutedTasks() {
        return executedTasks;
    }

    public List<Task> getFinishedTasks() {
        return finishedTasks;
    }
}
