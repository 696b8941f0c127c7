/*
 * Groups three lists of QCMessage under separate project, report and task fields. Each getter
 * returns the stored list itself, and each is null until its setter runs.
 */
package com.melratia.www.domain;

import java.util.List;

public class QCMessageContainer {

    private List<QCMessage> ProjectMessages;
    private List<QCMessage> ReportMessages;
    private List<QCMessage> TaskMessages;

    public List<QCMessage> getProjectMessages() {
        return ProjectMessages;
    }

    public void setProjectMessages(List<QCMessage> projectMessages) {
        // The field name differs from the parameter only by case, so no this. qualifier is needed.
        ProjectMessages = projectMessages;
    }

    public List<QCMessage> getReportMessages() {
        return ReportMessages;
    }

    public void setReportMessages(List<QCMessage> reportMessages) {
        ReportMessages = reportMessages;
    }

    public List<QCMessage> getTaskMessages() {
        return TaskMessages;
    }

    public void setTaskMessages(List<QCMessage> taskMessages) {
        TaskMessages = taskMessages;
    }
}
