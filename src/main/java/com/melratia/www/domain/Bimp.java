/*
 * Keeps two static image lists that live for the whole process and are shared by every class that
 * reads them.
 */
package com.melratia.www.domain;

import java.util.ArrayList;
import java.util.List;

public class Bimp {

    /** 已选的图片（发布时上传这些） */
    public static List<ImageItem> selectBitmap = new ArrayList<ImageItem>();
    /** 相册里本次新勾选、还未确认的图片 */
    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
