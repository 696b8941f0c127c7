/*
 * Holds process-wide static state: the current user, session id, chosen city and coordinates, plus
 * the fixed request addresses the screens use. getBaseRequestParams turns the session into up to
 * two standard request keys, and getBaseRequestParts wraps the same values as multipart string
 * parts, always both keys in a fixed order. Every field except the constants is public and
 * mutable, so a request built before user and mobile_sid are assigned carries no session keys, or
 * empty parts in the multipart form.
 */
package com.melratia.www.util;

import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.StringPart;
import com.melratia.www.domain.City;
import com.melratia.www.domain.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The older version's configuration and session: the web API addresses (on the placeholder hosts
 * the stand-in server answers), the signed-in user and the chosen city, and the base parameters
 * every request carries.
 */
public class ApplicationParams {

    // 会话
    public static UserInfo user;
    /**
     * Defaults to false and no method here reads it; the base request values depend on user and
     * mobile_sid, not on this flag, so setting it alone sends no session.
     */
    public static boolean isLogin = false;
    /**
     * Defaults to false; nothing in this class reads or writes it after initialization.
     */
    public static boolean isJianxin = false;
    /**
     * Defaults to false and is independent of mobile_sid; setting it does not change what
     * getBaseRequestParams returns.
     */
    public static boolean isSsoLogin = false;
    /**
     * Null until assigned; while null, getBaseRequestParams omits the key and getBaseRequestParts
     * sends it with an empty value.
     */
    public static String mobile_sid;
    /**
     * Null means no city is chosen, which getCityId maps to the nationwide id.
     */
    public static City selectedCity;
    /**
     * Both coordinates start at 0.0 and nothing in this class sets them, so an unassigned position
     * reads as zero latitude and longitude.
     */
    public static double Latitude;
    public static double Longitude;

    /** 全国 */
    private static final int NATIONWIDE_CITY_ID = 339;
    /** 分类列表的更新间隔（秒）：30天 */
    public static final long updateAllSortsInterval = 30L * 24 * 60 * 60;

    /**
     * None of the constants below refers to this one; they spell out their hosts in full, so
     * changing this string moves none of them.
     */
    public static final String MelraTiaHost = "http://www.site.example";
    /**
     * Same as above: the endpoint constants repeat their host inline rather than being built from
     * this value.
     */
    public static final String MelraTiaApiHost = "http://api.example";
    /** 头像地址，后接 uid */
    public static final String iconPre = "http://www.avatarhost.example/bbs/uc_server/avatar.php?uid=";
    /**
     * Ends with a slash, so a relative image path is appended directly without adding one.
     */
    public static final String bf_image_prefix = "http://images.example/";
    /**
     * Also ends with a slash; a second image prefix on its own host, joined to relative paths by
     * plain concatenation.
     */
    public static final String bb_java_image_prefix = "http://cdn.example/";

    /**
     * The endpoint constants below are complete addresses, used as written unless they contain %s
     * slots. Those slots are Formatter placeholders filled left to right, and their order follows
     * the query keys, so arguments must be passed in that order.
     */
    public static final String api_url_AllCities = "http://api.example/api.php/mobile/AllCities";
    /**
     * The qm endpoints share one backend host and carry no slots, so their addresses are used
     * exactly as written.
     */
    public static final String api_url_accept_join_request = "http://app.backend.example/qm/accept_join_request";
    public static final String api_url_add_report = "http://app.backend.example/qm/add_report";
    public static final String api_url_add_sign = "http://app.backend.example/qm/add_sign";
    public static final String api_url_add_task_tag = "http://app.backend.example/qm/add_task_tag";
    public static final String api_url_add_task = "http://app.backend.example/qm/add_task";
    public static final String api_url_bind_baidu_client = "http://api.example/api.php/mobile/bind_baidu_client";
    public static final String api_url_building_head_text = "http://app.backend.example/bf/building_head_text";
    public static final String api_url_bind_mobile = "http://api.example/api.php/mobile/bind_mobile";
    public static final String api_url_business_registration = "http://api.example/api.php/mobile/business_registration";
    public static final String api_url_business_registration_edit = "http://api.example/api.php/mobile/business_registration_edit";
    /**
     * Two slots, page then page size: String.format(api_url_buy_m_getsupply_api, 2, 20) asks for
     * page 2 of 20 rows, and swapping the arguments asks for page 20.
     */
    public static final String api_url_buy_m_getsupply_api = "http://api.example/api.php/mobile/buy_m_getsupply_api?page=%s&pagesize=%s";
    /**
     * One slot for the uid of the user to unfollow; calling String.format without that argument
     * throws MissingFormatArgumentException.
     */
    public static final String api_url_cancel_concern = "http://api.example/api.php/mobile/cancel_concern?uid=%s";
    /**
     * Takes the same single uid slot as the address above, on its own endpoint.
     */
    public static final String api_url_cancel_concern_both = "http://api.example/api.php/mobile/cancel_concern_both?uid=%s";
    /**
     * The card and cities endpoints come in pairs for cbkz, fbxm and gcxm, all plain backend
     * addresses; among the gcxm ones only the lists address further down takes slots.
     */
    public static final String api_url_cbkz_card = "http://app.backend.example/bf/cbkz_card";
    public static final String api_url_cbkz_cities = "http://app.backend.example/bf/cbkz_cities";
    public static final String api_url_collect_company = "http://api.example/api.php/mobile/collect_company";
    public static final String api_url_comment = "http://api.example/api.php/mobile/comment";
    /**
     * The three comment endpoints starting here sit on the shop host, unlike the general comment
     * endpoint just above them.
     */
    public static final String api_url_comment_product = "http://shop.example/api.php/jph/comment_product";
    public static final String api_url_comment_shop = "http://shop.example/api.php/jph/comment_shop";
    public static final String api_url_comment_yuding = "http://shop.example/api.php/jph/comment_yuding";
    /**
     * The single slot takes the company's uid.
     */
    public static final String api_url_company_detail = "http://api.example/api.php/mobile/company_detail?uid=%s";
    /**
     * A page under the site host rather than an API endpoint, with the same uid slot.
     */
    public static final String api_url_company_info = "http://www.site.example/mobile_webview/company_info.php?uid=%s";
    public static final String api_url_company_is_collect = "http://api.example/api.php/mobile/company_is_collect";
    public static final String api_url_company_photo = "http://api.example/api.php/mobile/company_photo";
    /**
     * Only a page slot; the page size is not part of this address.
     */
    public static final String api_url_concern_me = "http://api.example/api.php/mobile/concern_me?page=%s";
    public static final String api_url_concern_user = "http://api.example/api.php/mobile/concern_user?uid=%s";
    public static final String api_url_delete_dynamic = "http://api.example/api.php/mobile/delete_dynamic";
    public static final String api_url_delete_project = "http://app.backend.example/qm/delete_project";
    public static final String api_url_detele_task_tag = "http://app.backend.example/qm/detele_task_tag";
    public static final String api_url_edit_gcxm = "http://api.example/api.php/mobile/edit_gcxm";
    public static final String api_url_edit_zyfb = "http://api.example/api.php/mobile/edit_zyfb";
    public static final String api_url_fbxm_card = "http://app.backend.example/bf/fbxm_card";
    public static final String api_url_fbxm_cities = "http://app.backend.example/bf/fbxm_cities";
    /**
     * The fbxm and gcxm isbuy checks are plain addresses with no item slot.
     */
    public static final String api_url_fbxm_isbuy = "http://app.backend.example/bf/fbxm_isbuy";
    public static final String api_url_forget_getsms_password = "http://api.example/api.php/mobile/forget_getsms_password";
    public static final String api_url_forget_getsubmit_password = "http://api.example/api.php/mobile/forget_getsubmit_password";
    public static final String api_url_gcxm_allsorts = "http://api.example/api.php/mobile/gcxm_allsorts";
    public static final String api_url_gcxm_card = "http://app.backend.example/bf/gcxm_card";
    public static final String api_url_gcxm_cities = "http://app.backend.example/bf/gcxm_cities";
    public static final String api_url_gcxm_isbuy = "http://app.backend.example/bf/gcxm_isbuy";
    /**
     * Page then page size, like the supply lists, but on the backend host next to its other
     * project endpoints.
     */
    public static final String api_url_gcxm_lists = "http://app.backend.example/bf/gcxm_lists?page=%s&pagesize=%s";
    public static final String api_url_getNewsImg_api = "http://api.example/api.php/mobile/getNewsImg_api";
    public static final String api_url_getPushSolution_api = "http://app.backend.example/bf/getPushSolution_api";
    public static final String api_url_get_add_shop = "http://shop.example/api.php/jph/get_add_shop";
    public static final String api_url_get_add_shopping = "http://shop.example/api.php/jph/get_add_shopping";
    public static final String api_url_get_all_reports = "http://app.backend.example/qm/get_all_reports";
    public static final String api_url_get_all_report_tag = "http://app.backend.example/qm/get_all_report_tag";
    public static final String api_url_get_all_task_tag = "http://app.backend.example/qm/get_all_task_tag";
    public static final String api_url_get_all_tasks = "http://app.backend.example/qm/get_all_tasks";
    public static final String api_url_get_allareas = "http://shop.example/api.php/jph/get_allareas";
    /**
     * A different endpoint from api_url_AllCities at the top, which sits on the API host; the two
     * city lists come from different servers.
     */
    public static final String api_url_get_allcities = "http://shop.example/api.php/jph/get_allcities";
    public static final String api_url_get_allprovinces = "http://shop.example/api.php/jph/get_allprovinces";
    public static final String api_url_get_apply_company = "http://api.example/api.php/mobile/get_apply_company";
    public static final String api_url_get_business_model = "http://api.example/api.php/mobile/get_business_model";
    public static final String api_url_get_code = "http://api.example/api.php/mobile/get_code";
    public static final String api_url_get_company_sorts = "http://api.example/api.php/mobile/get_company_sorts";
    public static final String api_url_get_company_types = "http://api.example/api.php/mobile/get_company_types";
    public static final String api_url_get_edit_shop = "http://shop.example/api.php/jph/get_edit_shop";
    public static final String api_url_get_edit_shopping = "http://shop.example/api.php/jph/get_edit_shopping";
    public static final String api_url_get_edit_store = "http://shop.example/api.php/jph/get_edit_store";
    public static final String api_url_get_home_projects = "http://app.backend.example/qm/get_home_projects";
    public static final String api_url_get_qm_messages = "http://app.backend.example/qm/get_qm_messages";
    public static final String api_url_get_report_detail = "http://app.backend.example/qm/get_report_detail";
    public static final String api_url_get_task_detail = "http://app.backend.example/qm/get_task_detail";
    public static final String api_url_get_executor = "http://app.backend.example/qm/get_executor";
    public static final String api_url_get_expressage_lists = "http://shop.example/api.php/jph/get_expressage_lists";
    /**
     * A separate _v2 endpoint sits next to this one; both are plain addresses and neither is
     * derived from the other.
     */
    public static final String api_url_get_my_company = "http://shop.example/api.php/jph/get_my_company";
    public static final String api_url_get_my_company_v2 = "http://shop.example/api.php/jph/get_my_company_v2";
    public static final String api_url_get_my_shop_lists = "http://shop.example/api.php/jph/get_my_shop_lists";
    public static final String api_url_get_my_shopping_lists = "http://shop.example/api.php/jph/get_my_shopping_lists";
    public static final String api_url_get_project_signs = "http://app.backend.example/qm/get_project_signs";
    public static final String api_url_get_province_by_cityid = "http://api.example/api.php/mobile/get_province_by_cityid";
    public static final String api_url_get_sort = "http://api.example/api.php/mobile/get_sort";
    public static final String api_url_get_trade = "http://api.example/api.php/mobile/get_trade";
    public static final String api_url_get_user_bgimg = "http://api.example/api.php/mobile/get_user_bgimg";
    /**
     * One slot for the uid whose profile is fetched.
     */
    public static final String api_url_get_user_profile = "http://api.example/api.php/mobile/get_user_profile?uid=%s";
    public static final String api_url_get_user_role = "http://app.backend.example/qm/get_user_role";
    /**
     * Page then page size, the same order as buy_m_getsupply_api and supply_m_getsupply_api.
     */
    public static final String api_url_getsupply_api = "http://api.example/api.php/mobile/getsupply_api?page=%s&pagesize=%s";
    public static final String api_url_home_recomend_enterprises = "http://api.example/api.php/mobile/home_recomend_enterprises";
    public static final String api_url_home_recomend_products = "http://api.example/api.php/mobile/home_recomend_products";
    public static final String api_url_if_register = "http://api.example/api.php/mobile/if_register";
    public static final String api_url_index_banner_images = "http://api.example/api.php/mobile/index_banner_images";
    public static final String api_url_jianxin_getFriendsInfor = "http://api.example/api.php/mobile/jianxin_getFriendsInfor";
    public static final String api_url_jianxin_searchFriendsInfor = "http://api.example/api.php/mobile/jianxin_searchFriendsInfor";
    public static final String api_url_jianxin_search_friends = "http://api.example/api.php/mobile/jianxin_search_friends";
    public static final String api_url_jianxin_search_groups = "http://api.example/api.php/mobile/jianxin_search_groups";
    public static final String api_url_jianxin_setFriendsRemark = "http://api.example/api.php/mobile/jianxin_setFriendsRemark";
    public static final String api_url_jianxin_set_search_power = "http://api.example/api.php/mobile/jianxin_set_search_power";
    public static final String api_url_jph_delete_shop = "http://shop.example/api.php/jph/jph_delete_shop";
    public static final String api_url_jph_delete_shop_pics = "http://shop.example/api.php/jph/jph_delete_shop_pics";
    public static final String api_url_jph_delete_shopping = "http://shop.example/api.php/jph/jph_delete_shopping";
    public static final String api_url_jph_delete_shopping_pics = "http://shop.example/api.php/jph/jph_delete_shopping_pics";
    public static final String api_url_jph_get_banner = "http://shop.example/api.php/jph/jph_get_banner";
    public static final String api_url_jph_get_more_news_shop = "http://shop.example/api.php/jph/jph_get_more_news_shop";
    public static final String api_url_jph_get_more_news_shopping = "http://shop.example/api.php/jph/jph_get_more_news_shopping";
    public static final String api_url_jph_get_shop = "http://shop.example/api.php/jph/jph_get_shop";
    public static final String api_url_jph_get_shopping = "http://shop.example/api.php/jph/jph_get_shopping";
    public static final String api_url_jph_get_vcode = "http://shop.example/api.php/jph/jph_get_vcode";
    public static final String api_url_jph_homepage = "http://shop.example/api.php/jph/jph_homepage";
    /**
     * Two slots in the order fid, then id; reversing the arguments swaps them in the query.
     */
    public static final String api_url_job_detail = "http://www.site.example/mobile_webview/job_detail.php?fid=%s&id=%s";
    public static final String api_url_jph_my_orders = "http://shop.example/api.php/jph/jph_my_orders";
    public static final String api_url_jph_order_delete_seller_order = "http://shop.example/api.php/jph/jph_order_delete_seller_order";
    public static final String api_url_jph_order_modify_money = "http://shop.example/api.php/jph/jph_order_modify_money";
    public static final String api_url_jph_order_send = "http://shop.example/api.php/jph/jph_order_send";
    public static final String api_url_jph_products_detail = "http://shop.example/api.php/jph/jph_products_detail";
    public static final String api_url_jph_region_qbPorvinces = "http://shop.example/api.php/jph/jph_region_qbPorvinces";
    public static final String api_url_jph_region_qbcities = "http://shop.example/api.php/jph/jph_region_qbcities";
    public static final String api_url_jph_seller_order = "http://shop.example/api.php/jph/jph_seller_order";
    public static final String api_url_jph_shop_allSorts = "http://shop.example/api.php/jph/jph_shop_allSorts";
    public static final String api_url_jph_shop_homepage = "http://shop.example/api.php/jph/jph_shop_homepage";
    public static final String api_url_jph_shop_lists = "http://shop.example/api.php/jph/jph_shop_lists";
    public static final String api_url_jph_shop_m_get_my_ykb = "http://shop.example/api.php/jph/jph_shop_m_get_my_ykb";
    public static final String api_url_jph_shop_m_get_template = "http://shop.example/api.php/jph/jph_shop_m_get_template";
    public static final String api_url_jph_shop_m_getproducts_list_api = "http://shop.example/api.php/jph/jph_shop_m_getproducts_list_api";
    public static final String api_url_jph_shop_special_offer = "http://shop.example/api.php/jph/jph_shop_special_offer";
    public static final String api_url_jph_shopping_allSorts = "http://shop.example/api.php/jph/jph_shopping_allSorts";
    public static final String api_url_jph_shopping_boutique = "http://shop.example/api.php/jph/jph_shopping_boutique";
    public static final String api_url_jph_shopping_detail = "http://shop.example/api.php/jph/jph_shopping_detail";
    public static final String api_url_jph_shopping_lists = "http://shop.example/api.php/jph/jph_shopping_lists";
    public static final String api_url_jph_shopping_recommend_sorts = "http://shop.example/api.php/jph/jph_shopping_recommend_sorts";
    public static final String api_url_jph_store_homepage = "http://shop.example/api.php/jph/jph_store_homepage";
    public static final String api_url_leave_message = "http://api.example/api.php/mobile/leave_message";
    public static final String api_url_locate_city_get_detail = "http://api.example/api.php/mobile/locate_city_get_detail";
    /**
     * Page then page size; the sift_job address further down takes the same pair.
     */
    public static final String api_url_m_getjob_api = "http://api.example/api.php/mobile/m_getjob_api?page=%s&pagesize=%s";
    /**
     * Same path as m_getnews_api further down, but with no slots; that constant adds keyword, page
     * and page size to the query.
     */
    public static final String api_url_m_getnews_api = "http://api.example/api.php/mobile/m_getnews_api";
    public static final String api_url_m_getnews_api_2 = "http://api.example/api.php/mobile/m_getnews_api_2";
    public static final String api_url_m_getproducts_list_api = "http://api.example/api.php/mobile/m_getproducts_list_api?page=%s&pagesize=%s";
    /**
     * Page then page size, as does sift_resume below.
     */
    public static final String api_url_m_getresume_api = "http://api.example/api.php/mobile/m_getresume_api?page=%s&pagesize=%s";
    public static final String api_url_modify = "http://api.example/api.php/mobile/modify";
    public static final String api_url_modify_edit_address = "http://shop.example/api.php/jph/modify_edit_address";
    public static final String api_url_modify_get_address = "http://shop.example/api.php/jph/modify_get_address";
    public static final String api_url_modify_head = "http://api.example/api.php/mobile/modify_head";
    public static final String api_url_modify_password = "http://api.example/api.php/mobile/modify_password";
    public static final String api_url_modify_send_address = "http://shop.example/api.php/jph/modify_send_address";
    public static final String api_url_my_collect = "http://api.example/api.php/mobile/my_collect";
    /**
     * Only a page slot, matching concern_me.
     */
    public static final String api_url_my_concern = "http://api.example/api.php/mobile/my_concern?page=%s";
    public static final String api_url_my_orders = "http://shop.example/api.php/jph/my_orders";
    public static final String api_url_my_gcxm = "http://api.example/api.php/mobile/my_gcxm";
    public static final String api_url_my_resume = "http://api.example/api.php/mobile/my_resume";
    public static final String api_url_my_zyfb = "http://api.example/api.php/mobile/my_zyfb";
    public static final String api_url_myitem_gczx = "http://api.example/api.php/mobile/myitem_gczx";
    public static final String api_url_mysubpackage = "http://api.example/api.php/mobile/mysubpackage";
    public static final String api_url_net_address_get_sort = "http://api.example/api.php/mobile/net_address_get_sort";
    /**
     * One slot for the news id.
     */
    public static final String api_url_news_detail_page_2 = "http://www.site.example/mobile_webview/news_detail.php?id=%s";
    public static final String api_url_news_list = "http://api.example/api.php/mobile/news_list";
    public static final String api_url_news_push = "http://api.example/api.php/mobile/news_push";
    public static final String api_url_order_detail = "http://shop.example/api.php/jph/order_detail";
    public static final String api_url_owner_in = "http://api.example/api.php/mobile/owner_in";
    /**
     * Only a page slot, like the follow lists.
     */
    public static final String api_url_personal_dynamic = "http://api.example/api.php/mobile/personal_dynamic?page=%s";
    public static final String api_url_post_information = "http://api.example/api.php/mobile/post_information";
    public static final String api_url_praise = "http://api.example/api.php/mobile/praise";
    public static final String api_url_praise_comment = "http://api.example/api.php/mobile/praise_comment";
    /**
     * The id slot takes the product id; the shop, yuding and product collect endpoints each come
     * as an action plus an is_collect check with the same single slot.
     */
    public static final String api_url_product_collect = "http://shop.example/api.php/jph/product_collect?id=%s";
    public static final String api_url_product_is_collect = "http://shop.example/api.php/jph/product_is_collect?id=%s";
    /**
     * fid first, then id, matching the other detail addresses that take both.
     */
    public static final String api_url_product_yuding_detail = "http://shop.example/api.php/jph/product_yuding_detail?fid=%s&id=%s";
    public static final String api_url_project_city = "http://api.example/api.php/mobile/project_city";
    public static final String api_url_project_province = "http://api.example/api.php/mobile/project_province";
    public static final String api_url_project_section = "http://api.example/api.php/mobile/project_section";
    public static final String api_url_provide_service = "http://api.example/api.php/mobile/provide_service";
    public static final String api_url_publish_dynamic = "http://api.example/api.php/mobile/publish_dynamic";
    public static final String api_url_publish_gcxm = "http://api.example/api.php/mobile/publish_gcxm";
    public static final String api_url_publish_zyfb = "http://api.example/api.php/mobile/publish_zyfb";
    public static final String api_url_recommend_app = "http://api.example/api.php/mobile/recommend_app";
    public static final String api_url_reject_join_request = "http://app.backend.example/qm/reject_join_request";
    /**
     * Ends in id= with no slot, so the id is joined by concatenation;
     * String.format(api_url_resume_detail, "7") returns the string unchanged because Formatter
     * ignores extra arguments.
     */
    public static final String api_url_resume_detail = "http://api.example/api.php/mobile/resume_detail?id=";
    /**
     * Two slots, psid then company_id.
     */
    public static final String api_url_second_photo = "http://api.example/api.php/mobile/second_photo?psid=%s&company_id=%s";
    public static final String api_url_send_address = "http://shop.example/api.php/jph/send_address";
    public static final String api_url_send_yuding_order = "http://shop.example/api.php/jph/send_yuding_order";
    public static final String api_url_service_in = "http://api.example/api.php/mobile/service_in";
    public static final String api_url_service_type = "http://api.example/api.php/mobile/service_type";
    public static final String api_url_set_expressage = "http://shop.example/api.php/jph/set_expressage";
    public static final String api_url_set_user_bgimg = "http://api.example/api.php/mobile/set_user_bgimg";
    public static final String api_url_share_app = "http://www.site.example/mobile_webview/share_app.php";
    public static final String api_url_share_manager_inviteKey = "http://app.backend.example/qm/share_manager_inviteKey";
    public static final String api_url_share_member_inviteKey = "http://app.backend.example/qm/share_member_inviteKey";
    /**
     * One slot for the id of the shared item.
     */
    public static final String api_url_share_url = "http://www.site.example/mobile_webview/dynamic_share.php?id=%s";
    public static final String api_url_shop_car = "http://shop.example/api.php/jph/shop_car";
    public static final String api_url_shop_collect = "http://shop.example/api.php/jph/shop_collect?id=%s";
    public static final String api_url_shop_is_collect = "http://shop.example/api.php/jph/shop_is_collect?id=%s";
    /**
     * Paged variant of jph_shop_m_getproducts_list_api, which has no slots: page then page size.
     */
    public static final String api_url_shop_m_getproducts_list_api = "http://shop.example/api.php/jph/shop_m_getproducts_list_api?page=%s&pagesize=%s";
    /**
     * fid then id; the shopping detail pages below take the same pair.
     */
    public static final String api_url_shop_product_detail = "http://www.site.example/mobile_webview/product_detail.php?fid=%s&id=%s";
    /**
     * The V2 detail pages take the same fid, id pair as their first versions, so switching between
     * them needs no change to the arguments.
     */
    public static final String api_url_shop_product_detailV2 = "http://www.site.example/mobile_webview/product_detail_v2.php?fid=%s&id=%s";
    public static final String api_url_shopping_product_detail = "http://www.site.example/mobile_webview/shopping_detail.php?fid=%s&id=%s";
    public static final String api_url_shopping_product_detailV2 = "http://www.site.example/mobile_webview/shopping_detail_v2.php?fid=%s&id=%s";
    public static final String api_url_sift_job = "http://api.example/api.php/mobile/sift_job?page=%s&pagesize=%s";
    public static final String api_url_sift_resume = "http://api.example/api.php/mobile/sift_resume?page=%s&pagesize=%s";
    public static final String api_url_sso_login = "http://api.example/api.php/mobile/sso_login";
    public static final String api_url_supply_collect = "http://api.example/api.php/mobile/supply_collect";
    public static final String api_url_supply_comment = "http://api.example/api.php/mobile/supply_comment";
    public static final String api_url_supply_detail = "http://api.example/api.php/mobile/supply_detail";
    public static final String api_url_supply_is_collect = "http://api.example/api.php/mobile/supply_is_collect";
    /**
     * Page then page size, like the other supply lists.
     */
    public static final String api_url_supply_m_getsupply_api = "http://api.example/api.php/mobile/supply_m_getsupply_api?page=%s&pagesize=%s";
    public static final String api_url_supply_share = "http://www.site.example/mobile_webview/supply_detail.php";
    public static final String api_url_top_level_sort = "http://api.example/api.php/mobile/top_level_sort";
    public static final String api_url_update_resume = "http://api.example/api.php/mobile/update_resume";
    public static final String api_url_update_roject = "http://app.backend.example/qm/update_roject";
    /**
     * One uid slot, like concern_user and cancel_concern.
     */
    public static final String api_url_user_rel = "http://api.example/api.php/mobile/user_rel?uid=%s";
    public static final String api_url_userregister = "http://api.example/api.php/mobile/userregister";
    public static final String api_url_userregister_bind = "http://api.example/api.php/mobile/userregister_bind";
    public static final String api_url_userregister_by_mobile_phone_number = "http://api.example/api.php/mobile/userregister_by_mobile_phone_number";
    public static final String api_url_userregister_getVcode = "http://api.example/api.php/mobile/userregister_getVcode";
    public static final String api_url_ykb = "http://www.site.example/mobile_webview/ykb.php";
    public static final String api_url_ykb_apply = "http://shop.example/api.php/jph/ykb_apply";
    public static final String api_url_ykb_apply_wz = "http://shop.example/api.php/jph/ykb_apply_wz";
    public static final String api_url_ykb_edit = "http://shop.example/api.php/jph/ykb_edit";
    public static final String api_url_ykb_is_wz = "http://shop.example/api.php/jph/ykb_is_wz";
    public static final String api_url_ykb_wz_sorts = "http://shop.example/api.php/jph/ykb_wz_sorts";
    public static final String api_url_yuding_car = "http://shop.example/api.php/jph/yuding_car";
    /**
     * Single id slot, the same shape as shop_collect and product_collect.
     */
    public static final String api_url_yuding_collect = "http://shop.example/api.php/jph/yuding_collect?id=%s";
    /**
     * fid then id, the same pair the product and shopping detail pages take.
     */
    public static final String api_url_yuding_detail = "http://www.site.example/mobile_webview/yuding_detail.php?fid=%s&id=%s";
    public static final String api_url_yuding_is_collect = "http://shop.example/api.php/jph/yuding_is_collect?id=%s";
    public static final String api_url_yuding_order_detail = "http://shop.example/api.php/jph/yuding_order_detail";
    public static final String api_url_ztb_construction = "http://api.example/api.php/mobile/ztb_construction";
    public static final String api_url_ztb_main_news = "http://api.example/api.php/mobile/ztb_main_news";
    /**
     * Page then page size; the other ztb addresses above it take no slots.
     */
    public static final String api_url_ztb_main_news_list = "http://api.example/api.php/mobile/ztb_main_news_list?page=%s&pagesize=%s";
    public static final String api_url_ztb_mineral = "http://api.example/api.php/mobile/ztb_mineral";
    public static final String api_url_ztb_news_search = "http://api.example/api.php/mobile/ztb_news_search";
    public static final String api_url_ztb_procurement = "http://api.example/api.php/mobile/ztb_procurement";
    public static final String api_url_ztb_top_news = "http://api.example/api.php/mobile/ztb_top_news";
    public static final String api_url_ztb_transaction = "http://api.example/api.php/mobile/ztb_transaction";
    /**
     * fid then id, unlike ztb_ztbInfo, which puts page and page size after fid.
     */
    public static final String api_url_ztb_web_detail = "http://www.site.example/mobile_webview/ztb_detail.php?fid=%s&id=%s";
    /**
     * From here on the constant names drop the api_url_ prefix, so a search for that prefix misses
     * them.
     */
    public static final String apply_one_month_try = "http://app.backend.example/bf/apply_one_month_try";
    /**
     * Only a page slot.
     */
    public static final String blog_dynamics = "http://api.example/api.php/mobile/blog_dynamics?page=%s";
    public static final String get_member_data = "http://app.backend.example/bf/get_member_data";
    public static final String create_order = "http://app.backend.example/bf/create_order";
    /**
     * Three slots, uid, page, page size: String.format(m_getCompanyShopping_api, "42", 1, 10) asks
     * for the first ten rows for uid 42.
     */
    public static final String m_getCompanyShopping_api = "http://api.example/api.php/mobile/m_getCompanyShopping_api?uid=%s&page=%s&pagesize=%s";
    /**
     * Page then page size with no uid, unlike the company job, news and product lists that follow.
     */
    public static final String m_getcompany_api = "http://api.example/api.php/mobile/m_getcompany_api?page=%s&pagesize=%s";
    /**
     * uid, page and page size, the order shared by the next two company lists.
     */
    public static final String m_getcompanyjoblist_api = "http://api.example/api.php/mobile/m_getcompanyjoblist_api?uid=%s&page=%s&pagesize=%s";
    public static final String m_getcompanynewslist_api = "http://api.example/api.php/mobile/m_getcompanynewslist_api?uid=%s&page=%s&pagesize=%s";
    public static final String m_getcompanyproduct_api = "http://api.example/api.php/mobile/m_getcompanyproduct_api?uid=%s&page=%s&pagesize=%s";
    /**
     * Takes keyword, page and page size. The keyword lands in the query as given, so a value
     * containing & or spaces must be URL-encoded before formatting or it will split or break the
     * query.
     */
    public static final String m_getnews_api = "http://api.example/api.php/mobile/m_getnews_api?keyword=%s&page=%s&pagesize=%s";
    /**
     * fid, then page, then page size.
     */
    public static final String m_getphoto_api = "http://api.example/api.php/mobile/m_getphoto_api?fid=%s&page=%s&pagesize=%s";
    /**
     * Page then page size with no uid.
     */
    public static final String m_getshopping_product_list_api = "http://api.example/api.php/mobile/m_getshopping_product_list_api?page=%s&pagesize=%s";
    /**
     * uid, page and page size; the supply variant on the next line takes the same order.
     */
    public static final String m_getuserpublishbuy_api = "http://api.example/api.php/mobile/m_getuserpublishbuy_api?uid=%s&page=%s&pagesize=%s";
    public static final String m_getuserpublishsupply_api = "http://api.example/api.php/mobile/m_getuserpublishsupply_api?uid=%s&page=%s&pagesize=%s";
    /**
     * Paged by page and page size with no uid, unlike m_mypm_api below.
     */
    public static final String m_mymsg_list_api = "http://api.example/api.php/mobile/m_mymsg_list_api?page=%s&pagesize=%s";
    /**
     * uid, page and page size in that order.
     */
    public static final String m_mypm_api = "http://api.example/api.php/mobile/m_mypm_api?uid=%s&page=%s&pagesize=%s";
    /**
     * Takes the same keyword, page, page size order as m_getnews_api, and the keyword needs the
     * same encoding.
     */
    public static final String m_search_company_api = "http://api.example/api.php/mobile/m_search_company_api?keyword=%s&page=%s&pagesize=%s";
    /**
     * A site page with no slots.
     */
    public static final String url_buy_member = "http://www.site.example/mobile_webview/buy_member.php";
    /**
     * The weizhu constants are plain backend addresses with no slots.
     */
    public static final String weizhu_cancel_follow = "http://app.backend.example/bf/weizhu_cancel_follow";
    public static final String weizhu_categoryList = "http://app.backend.example/bf/weizhu_categoryList";
    public static final String weizhu_channels_for_category = "http://app.backend.example/bf/weizhu_channels_for_category";
    public static final String weizhu_commend_channel = "http://app.backend.example/bf/weizhu_commend_channel";
    public static final String weizhu_my_follow = "http://app.backend.example/bf/weizhu_my_follow";
    public static final String weizhu_search_channel = "http://app.backend.example/bf/weizhu_search_channel";
    public static final String weizhu_subscribe_channel = "http://app.backend.example/bf/weizhu_subscribe_channel";
    /**
     * Plain address; the paged ztb_ztbInfo below is a separate endpoint.
     */
    public static final String ztb_support_cities = "http://app.backend.example/bf/ztb_support_cities";
    /**
     * fid, page and page size in that order.
     */
    public static final String ztb_ztbInfo = "http://app.backend.example/bf/ztb_ztbInfo?fid=%s&page=%s&pagesize=%s";

    /** 每个请求都带的参数（已登录时为会话的 mobile_sid 和用户名）；每次一个新的可改的 Map */
    public static Map<String, Object> getBaseRequestParams() {
        // A fresh HashMap on each call, so callers may add their own keys without touching anyone
        // else's map.
        Map<String, Object> params = new HashMap<String, Object>();
        // Keys are added only for non-null values, so the map never holds a null;
        // getBaseRequestParts relies on that when it calls toString.
        if (getMobile_sid() != null) {
            params.put("mobile_sid", getMobile_sid());
        }
        // Null when no user is set or the user has no username, in which case the key is left out.
        if (getUserName() != null) {
            params.put("mobile_username", getUserName());
        }
        return params;
    }

    /** 同 getBaseRequestParams，作为 Ion 的 multipart 部分（未登录时两个键为空值，Ion 发不了没有部分的 multipart）；每次一个新的可改的 List */
    public static List<Part> getBaseRequestParts() {
        // Built from getBaseRequestParams so the two methods never disagree on values.
        List<Part> parts = new ArrayList<Part>();
        Map<String, Object> params = getBaseRequestParams();
        // Always emits exactly these two keys in this order, whatever the map holds. Signed out,
        // it gives two parts with empty values; with only mobile_sid "abc" set, it gives
        // mobile_sid=abc and an empty mobile_username.
        for (String key : new String[]{"mobile_sid", "mobile_username"}) {
            // containsKey implies a non-null value, since only non-null values are put, so
            // toString cannot hit null here.
            parts.add(new StringPart(key, params.containsKey(key) ? params.get(key).toString() : ""));
        }
        return parts;
    }

    /**
     * Returns the field as is, which is null before a session id is assigned.
     */
    public static String getMobile_sid() {
        return mobile_sid;
    }

    /**
     * Yields null instead of throwing when no user is set.
     */
    public static String getUserName() {
        return user == null ? null : user.getUsername();
    }

    /**
     * Same null handling as getUserName, reading the uid instead.
     */
    public static String getUserUid() {
        return user == null ? null : user.getUid();
    }

    /** 当前城市的 id，未选城市时为全国 */
    public static int getCityId() {
        // With no city chosen this returns 339; with a city it returns that city's id.
        return selectedCity == null ? NATIONWIDE_CITY_ID : selectedCity.getId();
    }

    /**
     * Returns the same fixed name on every call; nothing here varies it by user or city.
     */
    public static String getDBName() {
        return "bf_old.db";
    }
}
