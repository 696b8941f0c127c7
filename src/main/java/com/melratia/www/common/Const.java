/*
 * Holds shared keys and codes: string keys such as TOKEN, UID and USERINFO, the VIPCONST status
 * codes from -1 to 2, the PERSON and COM codes, and a default group's name and id.
 */
package com.melratia.www.common;

public class Const {
    public static final String TOKEN = "token";
    public static final String UID = "uid";

    public static final String USERINFO = "userinfo";

    public static final String IM_PASS = "im_pass";
    public static final String ZHULIAN_ENDTIME = "zhulian_endtime";
    public static final String ZHULIAN_REMIND_TIME = "zhulian_remind_time";

    public static final String ZHULIAN_ID = "zhulian_id";

    public static class VIPCONST {
        public static final int WEIRENZHEN = 0;
        public static final int WEITONGGUO = -1;
        public static final int SHENHEZHONG = 1;
        public static final int YIRENZHEN = 2;
    }

    public static final String COMMON_URL = "common_url";

    public static final int PERSON = 1;
    public static final int COM = 2;

    public static final String DEFALUT_GROUP_NAME = "默认分组";
    /**
     * The default group id is the string "0" rather than an int, so comparisons must use string
     * equality.
     */
    public static final String DEFALUT_GROUP_ID = "0";
}
