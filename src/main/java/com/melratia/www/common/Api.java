/*
 * Collects server endpoint URLs as string constants, each built by appending a path that starts
 * with "/api/" to HOST, so changing HOST moves all of them at once. Top-level constants cover
 * points, city list, payments, saved lists, invites, group search, app update and logout, and
 * nested static classes group further endpoints under their own names. Nothing here holds instance
 * state. The same path or simple name can appear in more than one group, so callers must qualify
 * names by their nested class.
 */
package com.melratia.www.common;

public class Api {
    /**
     * Has no trailing slash because each path below begins with one: HOST + "/api/base/getcity"
     * gives the host, then a single slash, then api/base/getcity. Adding a slash here would double
     * it in every URL.
     */
    public static final String HOST = "https://app.service.example";

    /**
     * ADDRANK and INVICATION both live under /api/point, the same prefix used by the point
     * endpoints in TOUTIAO and MAIN.
     */
    public static final String ADDRANK = HOST + "/api/point/share"; //分享增加积分
    public static final String INVICATION = HOST + "/api/point/invite"; //获取邀请码

    public static final String GET_CITY = HOST + "/api/base/getcity";//获取城市列表

    public static final String WECHAT_PAY = HOST + "/api/zl/wxpay";//微信支付
    public static final String ALI_PAY = HOST + "/api/zl/pay";// 支付宝支付
    public static final String VIP_HISTORY = HOST + "/api/zl/getpays";//vip交易历史

    public static final String QIUZHI_COLLECTION = HOST + "/api/user/getjobs";//简历收藏列表
    public static final String COM_COLLECTION = HOST + "/api/user/getcompanys";//公司收藏列表
    /**
     * INVICATION_USER ends in getinvitedusers while INVICATION_USER_2 below ends in getinviteuser,
     * so the two are separate endpoints despite the similar names.
     */
    public static final String INVICATION_USER = HOST + "/api/user/getinvitedusers";//邀请人列表

    /**
     * Group search sits at the top level under /api/im, apart from IM_NEW.SEARCH and
     * ZHULIAN.SEARCH, which use different paths.
     */
    public static final String GROUP_SEARCH = HOST + "/api/im/searchgroup";//搜索群

    public static final String INVICATION_USER_2 = HOST + "/api/user/getinviteuser";//邀请好友排行榜列表
    public static final String ZHULIANHAO_FROM_WEBVIEW = HOST + "/api/news/getzlh"; // 获取竹链号

    public static final String APPUPDATE = HOST + "/api/base/update";//app更新信息

    public static final String APPLOGOUT = HOST + "/api/user/logout"; //退出登录

    /**
     * TOUTIAO mixes prefixes: /api/news for categories, lists and follow, /api/adver for ADS,
     * /api/item for CAIGOU_LIST, and /api/point for the two reading endpoints.
     */
    public static class TOUTIAO {
        public static final String NEWS_CATEGORY = HOST + "/api/news/getcategory";//头条种类
        public static final String NEWS_LIST = HOST + "/api/news/getlist";// 头条列表
        public static final String ADS = HOST + "/api/adver/getlist";//广告
        public static final String CAIGOU_LIST = HOST + "/api/item/getlist";// 采购列表
        public static final String ZHULIANHAO_LIST = HOST + "/api/news/getzlhs";//竹链号列表
        /**
         * READ_NEWS and READ_NEWS_SHARE go to /api/point rather than /api/news, matching the point
         * endpoints at the top level.
         */
        public static final String READ_NEWS = HOST + "/api/point/read";
        public static final String READ_NEWS_SHARE = HOST + "/api/point/sharenews";//分享

        public static final String SAVE_CATEGORY = HOST + "/api/news/savecategory";
        public static final String ZHULIANHAO_DETAIL_LIST = HOST + "/api/news/getzlhnews";
        public static final String ZHULIANHAO_SUBSCRIBE = HOST + "/api/news/follow";

        /**
         * TOUTIAO.ZHULIAN_LIST points at /api/news/getmyzlhs and is distinct from
         * ZHULIAN.ZHULIAN_LIST, which uses /api/zl/getzls, so refer to each through its nested
         * class.
         */
        public static final String ZHULIAN_LIST = HOST + "/api/news/getmyzlhs";
    }

    /**
     * TIANXIA combines /api/hr job and resume endpoints with /api/item and /api/home category and
     * list endpoints. CAIGOU_TYPE and TUIGUANG_CATEGORY both end in getsorts but under different
     * prefixes.
     */
    public static class TIANXIA {
        public static final String QIUZHI_LIST = HOST + "/api/hr/getresumes"; //简历列表,应聘及求职
        public static final String ZHAOPIN_LIST = HOST + "/api/hr/getjobs";//职位列表
        public static final String ZHAOPIN_DETAIL = HOST + "/api/hr/getjobinfo";//职位详情
        /**
         * Several endpoints end in follow under different prefixes: this one under /api/hr,
         * COM_SAVE under /api/home, TOUTIAO.ZHULIANHAO_SUBSCRIBE under /api/news and
         * ZHULIAN.ZHULIAN_FOLLOW_ME under /api/zl.
         */
        public static final String ZHAOPIN_DETAIL_SAVE = HOST + "/api/hr/follow";//收藏职位
        public static final String QIUZHI_DETAIL = HOST + "/api/hr/getresumeinfo";//简历详情
        public static final String OFFER = HOST + "/api/hr/offer";//发送offer
        public static final String CAIGOU_TYPE = HOST + "/api/item/getsorts"; //采购分类
        public static final String TUIGUANG_CATEGORY = HOST + "/api/home/getsorts";
        /**
         * TUIGUANG_LIST has the same path as Search.TUIGUANG, so both constants reach the same
         * endpoint.
         */
        public static final String TUIGUANG_LIST = HOST + "/api/home/getlist";
        public static final String COM_SAVE = HOST + "/api/home/follow";//收藏公司

    }

    /**
     * IM holds the /api/blog endpoints for the list, add, delete, comment, comment-delete and
     * thumb operations, plus GROUP_FRIENDS, which is under /api/user instead.
     */
    public static class IM {
        public static final String IM_DONGTAI = HOST + "/api/blog/getfulllist"; //自己和自己好友的动态
        public static final String IM_DONGTAI_OTHER = HOST + "/api/blog/getmylist"; //别人的动态列表
        public static final String DONGTAI_ADD = HOST + "/api/blog/add";
        public static final String DONGTAI_DELETE = HOST + "/api/blog/del";
        public static final String DONGTAI_COMMENT = HOST + "/api/blog/comment";
        public static final String DONGTAI_DELETE_COMMENT = HOST + "/api/blog/delcomment";

        public static final String DONGTAI_ZAN = HOST + "/api/blog/thumb";

        public static final String GROUP_FRIENDS = HOST + "/api/user/getimuserinfo";

    }

    /**
     * IM_NEW keeps its own search, list and notice paths, then splits friend and group operations
     * into FRIEND and GROUP, all under /api/im.
     */
    public static class IM_NEW {
        public static final String SEARCH = HOST + "/api/im/search";//搜索
        public static final String SHOUYE_LIST = HOST + "/api/im/getrecommend";//获取列表
        public static final String IM_FRIEND_NEW_COUNT = HOST + "/api/im/getnotice";//好友小红点

        public static class FRIEND {
            public static final String ADD = HOST + "/api/im/addfriend";//添加好友
            public static final String DEL = HOST + "/api/im/delfriend";//删除好友
            public static final String CONFIRM = HOST + "/api/im/comfirmfriend";//同意加好友
            public static final String NEW_FRIEND = HOST + "/api/im/getapplys";//新的朋友
            public static final String BLACK_LIST = HOST + "/api/im/getblacks";//黑名单列表
            /**
             * FRIEND.ADD_BLACK and GROUP.ADD_BLACK share a simple name but not a path (addblack
             * versus addblackuser), as do the two DEL_BLACK constants, so each must be qualified
             * by its class.
             */
            public static final String ADD_BLACK = HOST + "/api/im/addblack";//拉黑用户
            public static final String DEL_BLACK = HOST + "/api/im/delblack";//删除黑名单用户
            /**
             * FRIEND.USERINFO (/api/im/getsingleinfo) is a different endpoint from MAIN.USERINFO
             * (/api/user/getinfo).
             */
            public static final String USERINFO = HOST + "/api/im/getsingleinfo";// 获取单个好友信息
            public static final String ALL_FRIENDS = HOST + "/api/im/getfriends";//获取全部好友
        }

        /**
         * GROUP covers members, admins, transfer, dissolving, join requests, blacklist and mute,
         * each one under /api/im. ADD_BLOCKS and DEL_BLOCKS use the mute paths despite their
         * names.
         */
        public static class GROUP {
            public static final String USERS = HOST + "/api/im/getgroupuser";//群成员
            public static final String EDIT = HOST + "/api/im/editgroup";//编辑群信息
            public static final String INFO = HOST + "/api/im/getimgroupinfo";//群信息
            public static final String ADD_ADMIN = HOST + "/api/im/addgroupadmin";//增加管理员
            public static final String DEL_ADMIN = HOST + "/api/im/delgroupadmin";//移除管理员
            public static final String TRANSFORM = HOST + "/api/im/transfergroup";//转让群
            public static final String DELETE = HOST + "/api/im/delgroup";//解散群
            public static final String ADD_USERS = HOST + "/api/im/addgroupuser";//普通群 邀请人
            public static final String DEL_USERS = HOST + "/api/im/delgroupuser";//普通群，踢人
            public static final String JOIN_GROUP = HOST + "/api/im/addgroupapply";//加群
            public static final String OWNER_AGREE = HOST + "/api/im/comfirmgroupapply";//同意加群申请
            public static final String REJECT = HOST + "/api/im/usersetgroup";//拒绝加群
            public static final String LEAVE = HOST + "/api/im/useroutgroup";//离开群
            public static final String ADD_BLACK = HOST + "/api/im/addblackuser";//加入群黑名单
            public static final String DEL_BLACK = HOST + "/api/im/delblackuser";//移除群黑名单
            public static final String LIST = HOST + "/api/im/getgroups";//群列表
            public static final String CREATE = HOST + "/api/im/creategroup";//创建群
            public static final String SET_GROUP = HOST + "/api/im/setgroup";//群设置
            public static final String ADD_BLOCKS = HOST + "/api/im/addmuteuser";// 群内用户禁言
            public static final String DEL_BLOCKS = HOST + "/api/im/delmuteuser";// 群内用户恢复禁言

        }
    }

    /**
     * LOGIN pairs similar names with distinct paths: LOGIN_1 uses login and LOGIN_2 uses mlogin,
     * THIRTY_LOGIN uses blogin and THIRTY_LOGIN_2 uses blogin2, and THIRTY_LOGIN_CHECK uses
     * slogin.
     */
    public static class LOGIN {
        /**
         * chklogin is the only lower-case constant name in the class and is referenced as
         * LOGIN.chklogin.
         */
        public static final String chklogin = HOST + "/api/user/chklogin";//检查用户登录情况
        public static final String LOGIN_1 = HOST + "/api/user/login";//登录
        public static final String SEND_EMAIL = HOST + "/api/user/sendemail";// 发送邮件
        public static final String LOOK_PASSWD = HOST + "/api/user/forget"; //邮箱找回密码
        public static final String CHANGE_PASSWD = HOST + "/api/user/changepwd"; //修改密码
        public static final String REGISTER = HOST + "/api/user/regist"; //注册提交
        public static final String THIRTY_LOGIN = HOST + "/api/user/blogin"; //第三方登录
        public static final String THIRTY_LOGIN_CHECK = HOST + "/api/user/slogin"; //检查第三方是否有注册过
        public static final String THIRTY_LOGIN_2 = HOST + "/api/user/blogin2";//第三方登录
        public static final String BIND_PHONE = HOST + "/api/user/bindmobile"; //绑定手机号
        public static final String GETCODE = HOST + "/api/user/sendsms";// 获取验证码
        public static final String LOGIN_2 = HOST + "/api/user/mlogin";//登录

    }

    /**
     * USER holds only the two save endpoints for personal and company authentication. Reading that
     * information goes through MAIN.AUTH_INFO.
     */
    public static class USER {
        public static final String AUTH_USER = HOST + "/api/user/authuser"; //保存个人认证信息
        public static final String AUTH_COM = HOST + "/api/user/authcom";//保存公司认证信息
    }

    /**
     * MAIN gathers user, resume, account, points, company, link and feedback endpoints across
     * /api/user, /api/hr, /api/im, /api/point, /api/home and /api/base.
     */
    public static class MAIN {
        public static final String AUTH_INFO = HOST + "/api/user/getauth";//认证信息
        public static final String USERINFO = HOST + "/api/user/getinfo";//获取用户信息
        public static final String UPDATE_USERINFO = HOST + "/api/user/savebaseinfo";// 更新个人资料
        public static final String UPDATE_JIANLI = HOST + "/api/hr/saveresume";//更新简历
        public static final String LIST_JIANLI = HOST + "/api/hr/getresume";//获取简历
        /**
         * JIANLI_OPTIONS is fetched from /api/im even though the other resume endpoints here use
         * /api/hr.
         */
        public static final String JIANLI_OPTIONS = HOST + "/api/im/getoptions";//简历选项

        public static final String MY_ACCOUNT = HOST + "/api/point/getaccount";//我的账户

        public static final String JIFEN_LIST = HOST + "/api/point/getall"; //积分列表
        public static final String JIFEN_TRADE = HOST + "/api/point/trade";//积分兑换
        public static final String COM_INFO_GET = HOST + "/api/home/getinfo";//获取公司信息
        public static final String COM_INFO_SAVE = HOST + "/api/home/saveinfo";//保存公司信息

        /**
         * MAIN.COMMON_URL is an endpoint, unlike Const.COMMON_URL, which is a plain key string.
         */
        public static final String COMMON_URL = HOST + "/api/base/system";//一些外链

        public static final String FEEDBACK = HOST + "/api/user/feedback";//意见反馈

    }

    /**
     * PUBLISH follows a list, edit, delete and get pattern for three content kinds, with the
     * create endpoints listed last. For jobs, the create path is addjob while editing uses
     * savejob.
     */
    public static class PUBLISH {
        public static final String LIST_ZIXUN = HOST + "/api/news/getzlnews"; //我的资讯列表

        public static final String UPDTAE_ZIXUN = HOST + "/api/news/edit";//修改资讯
        public static final String DEL_ZIXUN = HOST + "/api/news/del";//删除资讯
        public static final String GET_ZIXUN = HOST + "/api/news/getsingle";//获取资讯

        public static final String LIST_XIANGMU = HOST + "/api/item/getmylist";//项目列表
        public static final String UPDATE_XIANGMU = HOST + "/api/item/edit";//修改项目
        public static final String DEL_XIANGMU = HOST + "/api/item/del";//删除项目
        public static final String GET_XIANGMU = HOST + "/api/item/get";//获取项目

        public static final String LIST_ZHAOPIN = HOST + "/api/hr/getmyjobs";//招聘列表
        public static final String UPDATE_ZHAOPIN = HOST + "/api/hr/savejob";//修改招聘
        public static final String DEL_ZHAOPIN = HOST + "/api/hr/deljob";//删除招聘
        /**
         * GET_ZHAOPIN reads getmyjob, a different endpoint from TIANXIA.ZHAOPIN_DETAIL, which
         * reads getjobinfo.
         */
        public static final String GET_ZHAOPIN = HOST + "/api/hr/getmyjob";//获取招聘
        public static final String ZHAOPIN = HOST + "/api/hr/addjob";//发布招聘
        public static final String ZIXUN = HOST + "/api/news/create";//发布资讯
        public static final String XIANGMU = HOST + "/api/item/create";//发布项目

    }

    /**
     * Search maps both QIUZHI and ZHAOPIN to the same /api/hr/search path. TUIGUANG reuses the
     * list path of TIANXIA.TUIGUANG_LIST rather than a search path.
     */
    public static class Search {
        public static final String TOUTIAO = HOST + "/api/news/search";
        public static final String TUIGUANG = HOST + "/api/home/getlist";
        public static final String QIUZHI = HOST + "/api/hr/search";
        public static final String ZHAOPIN = HOST + "/api/hr/search";
        public static final String CAIGOU = HOST + "/api/item/search";
    }

    /**
     * ZHULIAN holds every /api/zl endpoint in this class except the three payment and history ones
     * at the top level. It covers search, profile, list and detail, follow, resources, VIP and the
     * RENMAIQUAN grouping operations.
     */
    public static class ZHULIAN {
        public static final String SEARCH = HOST + "/api/zl/search";// 搜索
        public static final String GET_ZHULIAN_INFO = HOST + "/api/zl/getzhulian";// 查看项目资料
        public static final String SAVE_ZHULIAN_INFO = HOST + "/api/zl/savezhulian"; // 保存项目资料
        public static final String ZHULIAN_LIST = HOST + "/api/zl/getzls";// 获取竹链列表
        public static final String ZHULIAN_DETAIL = HOST + "/api/zl/getzlinfo";// 获取竹链资料
        public static final String ZHULIAN_FOLLOW_ME = HOST + "/api/zl/follow";// 关注人
        public static final String GET_FOLLOWS = HOST + "/api/zl/getfollows";//  关注的人
        /**
         * ADD_RESOURCES and UPDATE_RESOURCES use addresource and saveresource. RESOURCE_LIST,
         * RESOURCE_ITEM and RESOURCE_DEL below read and delete resources.
         */
        public static final String ADD_RESOURCES = HOST + "/api/zl/addresource"; // 增加人脉资源
        public static final String UPDATE_RESOURCES = HOST + "/api/zl/saveresource";// 更新人脉资源

        public static final String RESOURCE_LIST = HOST + "/api/zl/getresources";// 资源列表
        public static final String RESOURCE_ITEM = HOST + "/api/zl/getresource";// 资源
        public static final String RESOURCE_DEL = HOST + "/api/zl/delresource";// 删除资源

        public static final String VIP_INFO = HOST + "/api/zl/getgoods";//获取VIP信息
        public static final String TRY_VIP = HOST + "/api/zl/savefree";//申请vip

        /**
         * The RENMAIQUAN constants cover getting, adding, renaming, deleting and ordering groups,
         * and RENMAIQUAN_MOVE_GROUP uses savegroup. Const.DEFALUT_GROUP_ID and DEFALUT_GROUP_NAME
         * hold the id and name of a default group.
         */
        public static final String RENMAIQUAN_GET_GROUPS = HOST + "/api/zl/getgroups"; //获取分组
        public static final String RENMAIQUAN_ADD_GROUP = HOST + "/api/zl/addgroup";//相当于创建分类
        public static final String RENMAIQUAN_UPDATE_GROUP = HOST + "/api/zl/editgroup";//相当于修改分类名
        public static final String RENMAIQUAN_DEL_GROUP = HOST + "/api/zl/delgroup";//相当于删除分类名
        public static final String RENMAIQUAN_SORT_GROUP = HOST + "/api/zl/sortgroups";//分组排序
        public static final String RENMAIQUAN_MOVE_GROUP = HOST + "/api/zl/savegroup";//移动关注的人
    }
}
