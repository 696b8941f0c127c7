package com.melratia.www.domain.qmdomain;

/**
 * A report on a tag.
 */
public class Report {

    private String name;
    private int reportTime;

    public String getName() {
        return name;
    }

    public int getReportTime() {
        return reportTime;
    }
}
