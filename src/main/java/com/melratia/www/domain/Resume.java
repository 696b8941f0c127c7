/*
 * Read-only short resume summary of id, truename, hope_job, workyear and facephoto strings, a
 * subset of the fields MyResume carries.
 */
package com.melratia.www.domain;

public class Resume {

    private String id;
    private String truename;
    private String hope_job;
    private String workyear;
    private String facephoto;

    public String getId() {
        return id;
    }

    public String getTruename() {
        return truename;
    }

    public String getHope_job() {
        return hope_job;
    }

    public String getWorkyear() {
        return workyear;
    }

    public String getFacephoto() {
        return facephoto;
    }
}
