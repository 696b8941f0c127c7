/*
 * Holds one card read-only: nothing here sets a field, so each getter returns the value as filled.
 * It mixes person data (nickname, truename, user_auth, jobname) with company data (companyname,
 * com_auth, h5_com) and nests the card's resources as ResouceListBean rows.
 */
package com.melratia.www.bean.zhulian;

import java.util.List;

/**
 * A card's details (/api/zl/getzlinfo). tags and certificates are comma-separated; isfollow is "1" when
 * the viewer follows it.
 */
public class ZhuLianDetailBean {
    private String id;
    private String user_id;
    private String cover;
    private String nickname;
    private String truename;
    private String user_auth;
    private String companyname;
    private String com_auth;
    private String h5_com;
    private String jobname;
    private String cityname;
    /**
     * tags and certificates are single comma-joined strings here, while ZhuLianUserInfoBean keeps
     * certificates as a list, so showing them means splitting on commas, for example "a,b" into
     * two items.
     */
    private String tags;
    private String signature;
    private String certificates;
    /**
     * Shares RowsBean with ResouceListBean, so a field added there appears here too.
     */
    private List<ResouceListBean.RowsBean> resources;
    private String isfollow;
    private String mobile;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCover() {
        return cover;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTruename() {
        return truename;
    }

    public String getUser_auth() {
        return user_auth;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getCom_auth() {
        return com_auth;
    }

    public String getH5_com() {
        return h5_com;
    }

    public String getJobname() {
        return jobname;
    }

    public String getCityname() {
        return cityname;
    }

    public String getTags() {
        return tags;
    }

    public String getSignature() {
        return signature;
    }

    public String getCertificates() {
        return certificates;
    }

    public List<ResouceListBean.RowsBean> getResources() {
        return resources;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public String getMobile() {
        return mobile;
    }
}
