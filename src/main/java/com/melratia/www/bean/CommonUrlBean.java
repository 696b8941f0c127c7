package com.melratia.www.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance travel as an Intent or Bundle extra, and every field
 * is a String, which is itself serializable.
 */
public class CommonUrlBean  implements Serializable {
    public String getResource_copyright() {
        return resource_copyright;
    }

    public void setResource_copyright(String resource_copyright) {
        this.resource_copyright = resource_copyright;
    }

    /**
     * App_share_url
     */
	private String app_share_url;
   /**
    * Unset fields stay null, and the getters then return null rather than an empty string.
    */
   private String resource_copyright;
   /**
    * The two QR code values and the prefix are stored separately, and nothing here joins the
    * prefix onto either of them.
    */
   private String qrcode_user;
    private String qrcode_group;
    private String qrcode_prefix;
    private String converge_url;
	/**
	 * Shop and points URLs are stored exactly as given, and no setter validates their format or
	 * emptiness.
	 */
	private String shop_url;
	private String points_home_url;
	private String points_regular_url;

	public String getApp_share_url() {
		return app_share_url;
	}

	public void setApp_share_url(String app_share_url) {
		this.app_share_url = app_share_url;
	}


    public String getQrcode_user() {
        return qrcode_user;
    }

    public void setQrcode_user(String qrcode_user) {
        this.qrcode_user = qrcode_user;
    }

    public String getQrcode_group() {
        return qrcode_group;
    }

    public void setQrcode_group(String qrcode_group) {
        this.qrcode_group = qrcode_group;
    }

    public String getQrcode_prefix() {
        return qrcode_prefix;
    }

    public void setQrcode_prefix(String qrcode_prefix) {
        this.qrcode_prefix = qrcode_prefix;
    }

    public String getConverge_url() {
        return converge_url;
    }

    public void setConverge_url(String converge_url) {
        this.converge_url = converge_url;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public String getPoints_home_url() {
        return points_home_url;
    }

    public void setPoints_home_url(String points_home_url) {
        this.points_home_url = points_home_url;
    }

    public String getPoints_regular_url() {
        return points_regular_url;
    }

    public void setPoints_regular_url(String points_regular_url) {
        this.points_regular_url = points_regular_url;
    }
}
