/*
 * Holds a message, a report count and a list of reports behind plain getters and setters, with no
 * logic linking them.
 */
package com.melratia.www.domain.qmdomain;

import java.util.List;

public class ReportContainer {

    private String message;

    /**
     * Stored apart from myReports and never derived from it, so it matches the list size only if
     * the caller sets both.
     */
    private int myReportsCount;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMyReportsCount() {
        return myReportsCount;
    }

    public void setMyReportsCount(int myReportsCount) {
        this.myReportsCount = myReportsCount;
    }

    public List<Report> getMyReports() {
        return myReports;
    }

    public void setMyReports(List<Report> myReports) {
        this.myReports = myReports;
    }

    private List<Report> myReports;
}
