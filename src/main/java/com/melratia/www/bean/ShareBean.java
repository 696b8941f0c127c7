package com.melratia.www.bean;

import com.melratia.www.utils.PlatformType;

/**
 * One platform entry of the share sheet: its icon, its label and the platform it shares to.
 */
public class ShareBean {

    private int drawableID;
    private String name;
    private PlatformType platformType;

    public ShareBean(int drawableID, String name, PlatformType platformType) {
        this.drawableID = drawableID;
        this.name = name;
        this.platformType = platformType;
    }

    public int getDrawableID() {
        return drawableID;
    }

    public String getName() {
        return name;
    }

    public PlatformType getPlatformType() {
        return platformType;
    }
}
