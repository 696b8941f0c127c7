/*
 * Result object whose fields mirror a response envelope: action, application, uri, organization,
 * applicationName, statusCode, timestamp, duration, an entities list, and a nested data block. All
 * values come in through setters and go out through getters, with no logic between them.
 */
package com.melratia.www.domain.jianxindomain;

import java.util.List;

public class GroupDescResult {

    private String action;
    private String application;
    private String uri;

    /**
     * Null until setData is called, so a caller must check it before calling
     * getData().isDescription().
     */
    private DataEntity data;
    private long timestamp;
    private int duration;
    private String organization;
    private String applicationName;
    private int statusCode;

    /**
     * The wildcard element type lets setEntities take a list of any element type. Callers can read
     * entries only as Object.
     */
    private List<?> entities;

    public void setAction(String action) {
        this.action = action;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setEntities(List<?> entities) {
        this.entities = entities;
    }

    public String getAction() {
        return action;
    }

    public String getApplication() {
        return application;
    }

    public String getUri() {
        return uri;
    }

    public DataEntity getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getDuration() {
        return duration;
    }

    public String getOrganization() {
        return organization;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<?> getEntities() {
        return entities;
    }

    /**
     * Static nested class, so it can be built without a GroupDescResult instance, as a JSON mapper
     * needs. It carries one boolean, false unless set.
     */
    public static class DataEntity {
        private boolean description;

        public void setDescription(boolean description) {
            this.description = description;
        }

        public boolean isDescription() {
            return description;
        }
    }
}
