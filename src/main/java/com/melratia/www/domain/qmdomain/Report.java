/*
 * Holds a name and a long reportTime, and nothing here fixes the unit of that time.
 */
package com.melratia.www.domain.qmdomain;

/**
 * A report on a tag.
 */
public class Report {

    private String name;
    private long reportTime;

    public String getName() {
        return name;
    }

    public long getReportTime() {
        return reportTime;
    }
}
