/*
 * Holds the string fields of a publish form and maps several of them to other JSON keys through
 * Gson's SerializedName, so the Java names and the wire names differ. Every value is a String,
 * including the ids and salary limits, and the accessors store and return them without checks.
 */
package com.melratia.www.bean;

import com.google.gson.annotations.SerializedName;

public class ZhulianZhaopinPublishBean {
    private String content;
    private String title;
    /**
     * Gson reads and writes this field as linkman_phone, while the name phone is used only in
     * code.
     */
    @SerializedName(value = "linkman_phone")
    private String phone;
    private String linkman;
    private String workaddress;
    /**
     * Under Gson's default naming, unannotated fields such as content, title, linkman, workaddress
     * and xingbie use the field name itself as their key.
     */
    private String xingbie;
    @SerializedName(value = "function_id")
    private String zhineng_id;
    @SerializedName(value = "functionname")
    private String zhineng_name;
    @SerializedName(value = "industry")
    private String hangye_id;
    @SerializedName(value = "industryname")
    private String hangye_name;
    /**
     * The mapping crosses: nianxing_1 goes to salary_toplimit and nianxing_2 to
     * salary_bottomlimit, so 1 holds the upper limit and 2 the lower.
     */
    @SerializedName(value = "salary_toplimit")
    private String nianxing_1;
    @SerializedName(value = "salary_bottomlimit")
    private String nianxing_2;
    @SerializedName(value = "city_id")
    private String chengshi_id;
    @SerializedName(value = "cityname")
    private String chengshi_name;
    @SerializedName(value = "workexperience")
    private String gongzuojingyan_id;
    @SerializedName(value = "workexperiencename")
    private String gongzuojingyan_name;
    /**
     * xueli_id maps to education and xueli maps to educationname, so the id field carries the
     * plain key and the name field carries the suffixed one.
     */
    @SerializedName(value = "education")
    private String xueli_id;
    @SerializedName(value = "educationname")
    private String xueli;

    public String getXueli_id() {
        return xueli_id;
    }

    public void setXueli_id(String xueli_id) {
        this.xueli_id = xueli_id;
    }

    public String getHangye_id() {
        return hangye_id;
    }

    public void setHangye_id(String hangye_id) {
        this.hangye_id = hangye_id;
    }

    public String getHangye_name() {
        return hangye_name;
    }

    public void setHangye_name(String hangye_name) {
        this.hangye_name = hangye_name;
    }

    /**
     * getXueli returns the educationname value, not the id; getXueli_id gives the education value.
     */
    public String getXueli() {
        return xueli;
    }

    public void setXueli(String xueli) {
        this.xueli = xueli;
    }

    /**
     * The salary limits stay Strings, and no numeric check or ordering between the upper and lower
     * limits happens here.
     */
    public String getNianxing_1() {
        return nianxing_1;
    }

    public void setNianxing_1(String nianxing_1) {
        this.nianxing_1 = nianxing_1;
    }

    public String getNianxing_2() {
        return nianxing_2;
    }

    public void setNianxing_2(String nianxing_2) {
        this.nianxing_2 = nianxing_2;
    }

    public String getChengshi_id() {
        return chengshi_id;
    }

    public void setChengshi_id(String chengshi_id) {
        this.chengshi_id = chengshi_id;
    }

    public String getChengshi_name() {
        return chengshi_name;
    }

    public void setChengshi_name(String chengshi_name) {
        this.chengshi_name = chengshi_name;
    }

    public String getGongzuojingyan_id() {
        return gongzuojingyan_id;
    }

    public void setGongzuojingyan_id(String gongzuojingyan_id) {
        this.gongzuojingyan_id = gongzuojingyan_id;
    }

    public String getGongzuojingyan_name() {
        return gongzuojingyan_name;
    }

    public void setGongzuojingyan_name(String gongzuojingyan_name) {
        this.gongzuojingyan_name = gongzuojingyan_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getPhone and setPhone work on the value sent as linkman_phone.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getWorkaddress() {
        return workaddress;
    }

    public void setWorkaddress(String workaddress) {
        this.workaddress = workaddress;
    }

    public String getXingbie() {
        return xingbie;
    }

    public void setXingbie(String xingbie) {
        this.xingbie = xingbie;
    }

    public String getZhineng_id() {
        return zhineng_id;
    }

    public void setZhineng_id(String zhineng_id) {
        this.zhineng_id = zhineng_id;
    }

    public String getZhineng_name() {
        return zhineng_name;
    }

    public void setZhineng_name(String zhineng_name) {
        this.zhineng_name = zhineng_name;
    }
}
