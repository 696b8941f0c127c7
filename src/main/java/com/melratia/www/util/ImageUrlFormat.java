package com.melratia.www.util;

import android.webkit.URLUtil;

import com.melratia.www.R;

public class ImageUrlFormat {

	public static String formatBFImage(String oriUrl){
		return format(oriUrl, ApplicationParams.bf_image_prefix);
	}
	public static String formatBFJavaImage(String oriUrl){
		return format(oriUrl, ApplicationParams.bb_java_image_prefix);
	}
	
	private static String format(String oriUrl, String prefixUrl) {
		if(StringUtil.isEmpty(oriUrl)) {
            oriUrl = "drawable://" + R.drawable.default_image_bg;
		}else if(oriUrl.equals(prefixUrl)){	// 图片URL为 prefixUrl
            oriUrl = "drawable://" + R.drawable.default_recent_city_image_bg;
        }else if(oriUrl.startsWith(prefixUrl+prefixUrl)){
			// replaceFirst takes prefixUrl as a regular expression; with prefix "P/", "P/P/a.jpg"
			// becomes "P/a.jpg".
			oriUrl = oriUrl.replaceFirst(prefixUrl, "");
		}else if(oriUrl.startsWith(prefixUrl)  || oriUrl.startsWith("http://") || oriUrl.startsWith("https://")){
			if(!URLUtil.isValidUrl(oriUrl)){
                oriUrl = "drawable://" + R.drawable.default_image_bg;
            }
		}else {
			oriUrl = prefixUrl + oriUrl;
		}
		return oriUrl;
	}
}
