/*
 * Holds one product as a flat set of string fields covering order data, listing metadata, seller
 * contact details and several prices, plus a list of comment strings and an Express object. Nearly
 * all accessors read or write their field directly. Only some getters differ: getPicurl reformats
 * the stored path through ImageUrlFormat unless it already starts with the full upload prefix, and
 * getPrice, getSellprice and getMarket_price return the text 暂无价格 when the stored value is null or
 * empty. Setters never transform input, so a value read back can differ from what was set, and
 * toString prints raw fields rather than getter results.
 */
package com.melratia.www.domain;

import com.melratia.www.util.ImageUrlFormat;

import java.io.Serializable;
import java.util.List;

/**
 * Because instances are Serializable, serializing one needs the comments list and the Express
 * object, when non-null, to be serializable at runtime too, or writing fails with
 * NotSerializableException.
 */
public class JphProduct implements Serializable{

	private String rid;             //订单表中的商品的id
	private String id;              //JPH接口中的id
	private String fid;
	private String uid;
	/**
	 * Starts as an empty string rather than null, so getContent returns "" on a fresh instance and
	 * only yields null if setContent(null) is called explicitly.
	 */
	private String content="";
	private String shoptype;        //订单表中，商品的id
	private String cityName;
    private String info;
    private String storage;         //实际购买者收货地址，(收货人可能会输入其他的收货地址)
	private String my_780;          //订单表中商品原价
	private String my_828;          //订单中商品优惠价
	/**
	 * Kept as text, so callers compare against the strings "0" and "1" rather than numbers, and
	 * nothing here rejects other values.
	 */
	private String xinpin;          //"0 否 1是"
	private String tejia;           //"0 否 1是"
	private String unit;
	private String title;           //订单表
	private String mid;             // “1”
	private String fname;
	private String hits;            //点击数
	/**
	 * Apart from express_lists, this is the only field that is not a plain String.
	 */
	private List<String> comments;         //评论
	private String posttime;        //订单表中的下单时间
	private String list;            //List Id
	private String username;        //用户名
	private String titlecolor;      //"#ff0009"
	/**
	 * Stored exactly as set. getPicurl applies the formatting at read time, so the raw value shows
	 * up only in toString.
	 */
	private String picurl;          //商品图片
	private String ispic;           //0否 1是
	private String yz;              //阅读权限 0全部 1 普通 2 vip  3超
	private String levels;
	private String levelstime;
	private String keywords;
	private String ip;
	private String lastfid;
	private String money;
	private String passwd;
	private String begintime;
	private String endtime;          //显示结束时间
	private String lastview;         //最后显示
	private String city_id;          //所在地ID
	private String picnum;           //图片数
	/**
	 * Raw price as set. getPrice replaces null or empty with placeholder text, while toString
	 * prints the field itself, so a missing price appears there as null.
	 */
	private String price;            //商品原价
	private String sellnum;          //销售量
	private String companyId;        //商家ID
	private String pinpai;           //品牌名称（company）
	/**
	 * Separate from company_name and pinpai. No accessor copies one into another, so each has to
	 * be filled on its own.
	 */
	private String companyname;      //在售商家名称
	private String renzheng;         //商家认证 0未 １注册过
	private String full_title;       //商品完整名称(带上型号，规格)
	private String full_time;
	private String url;
	private String fonttype;         //字体
	private String yzer;
	private String yztime;
	private String jumpurl;          //跳转网址
	private String iframeurl;        //静态化后的Ｕｒｌ
	private String style;           //CSS样式
	private String head_tpl;
	private String main_tpl;
	private String foot_tpl;
	private String target;
	private String ishtml;           //是否生成静态HTML 0Ｘ　１√
	private String editer;
	private String edittime;
	private String config;           //扩展内容
	private String zone_id;					//所属地区id
	private String street_id;					//所属街道id
	private String editpwd;          //编辑密码
	private String showday;          //显示几日以内
	private String visit_log;        //访客记录
	private String visit_num;        //允许访客到访量
	private String telephone;        //商铺电话
	private String mobphone;
	private String email;
	private String oicq;
	private String msn;
	private String linkman;            //联系人
	private String postcode;           //邮政编码
	private String address;            //联系地址
	private String weburl;
	private String fax;								 //传真
	private String maps;
	private String replytime;          //回复
	private String my_660;
	/**
	 * As with price, the stored text stays raw and only the getter supplies the placeholder for
	 * null or empty.
	 */
	private String sellprice;               //商品销售价
	/**
	 * Unlike sellprice, this field does not appear in toString.
	 */
	private String market_price;            //市场价格
	private String cid;
	private String ccid;
	private String cname;
	private String qy;
	private String company_name;
	private String qy_contact_tel;
	private String company_address;


	/**
	 * Filled only through setExpress_lists and not printed by toString.
	 */
	private  Express express_lists;

	private String logo;           //企业logo
	private String company_logo;

	public String getCompany_address() {
		return company_address;
	}

	/**
	 * company_address is independent of address; setting one leaves the other unchanged, and only
	 * address is printed by toString.
	 */
	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}

	/**
	 * Returns the stored Express reference itself, so changes made through the returned object are
	 * visible on this product.
	 */
	public Express getExpress_lists() {
		return express_lists;
	}

	public void setExpress_lists(Express express_lists) {
		this.express_lists = express_lists;
	}

	/**
	 * Builds a string starting with Product{ and lists every field from rid through sellprice in
	 * declaration order, reading fields directly instead of calling getters. None of the fields
	 * declared after sellprice appear, including market_price, company_address, express_lists and
	 * the two logo fields. Each value is wrapped in quotes, so a null price prints as price='null'
	 * even though getPrice would return the placeholder, and a comments list of a and b prints as
	 * comments='[a, b]'.
	 */
	@Override
		public String toString() {
			return "Product{" +
					"rid='" + rid + '\'' +
					", id='" + id + '\'' +
					", fid='" + fid + '\'' +
					", uid='" + uid + '\'' +
					", content='" + content + '\'' +
					", shoptype='" + shoptype + '\'' +
					", cityName='" + cityName + '\'' +
					", info='" + info + '\'' +
					", storage='" + storage + '\'' +
					", my_780='" + my_780 + '\'' +
					", my_828='" + my_828 + '\'' +
					", xinpin='" + xinpin + '\'' +
					", tejia='" + tejia + '\'' +
					", unit='" + unit + '\'' +
					", title='" + title + '\'' +
					", mid='" + mid + '\'' +
					", fname='" + fname + '\'' +
					", hits='" + hits + '\'' +
					", comments='" + comments + '\'' +
					", posttime='" + posttime + '\'' +
					", list='" + list + '\'' +
					", username='" + username + '\'' +
					", titlecolor='" + titlecolor + '\'' +
					", picurl='" + picurl + '\'' +
					", ispic='" + ispic + '\'' +
					", yz='" + yz + '\'' +
					", levels='" + levels + '\'' +
					", levelstime='" + levelstime + '\'' +
					", keywords='" + keywords + '\'' +
					", ip='" + ip + '\'' +
					", lastfid='" + lastfid + '\'' +
					", money='" + money + '\'' +
					", passwd='" + passwd + '\'' +
					", begintime='" + begintime + '\'' +
					", endtime='" + endtime + '\'' +
					", lastview='" + lastview + '\'' +
					", city_id='" + city_id + '\'' +
					", picnum='" + picnum + '\'' +
					", price='" + price + '\'' +
					", sellnum='" + sellnum + '\'' +
					", companyId='" + companyId + '\'' +
					", pinpai='" + pinpai + '\'' +
					", companyname='" + companyname + '\'' +
					", renzheng='" + renzheng + '\'' +
					", full_title='" + full_title + '\'' +
					", full_time='" + full_time + '\'' +
					", url='" + url + '\'' +
					", fonttype='" + fonttype + '\'' +
					", yzer='" + yzer + '\'' +
					", yztime='" + yztime + '\'' +
					", jumpurl='" + jumpurl + '\'' +
					", iframeurl='" + iframeurl + '\'' +
					", style='" + style + '\'' +
					", head_tpl='" + head_tpl + '\'' +
					", main_tpl='" + main_tpl + '\'' +
					", foot_tpl='" + foot_tpl + '\'' +
					", target='" + target + '\'' +
					", ishtml='" + ishtml + '\'' +
					", editer='" + editer + '\'' +
					", edittime='" + edittime + '\'' +
					", config='" + config + '\'' +
					", zone_id='" + zone_id + '\'' +
					", street_id='" + street_id + '\'' +
					", editpwd='" + editpwd + '\'' +
					", showday='" + showday + '\'' +
					", visit_log='" + visit_log + '\'' +
					", visit_num='" + visit_num + '\'' +
					", telephone='" + telephone + '\'' +
					", mobphone='" + mobphone + '\'' +
					", email='" + email + '\'' +
					", oicq='" + oicq + '\'' +
					", msn='" + msn + '\'' +
					", linkman='" + linkman + '\'' +
					", postcode='" + postcode + '\'' +
					", address='" + address + '\'' +
					", weburl='" + weburl + '\'' +
					", fax='" + fax + '\'' +
					", maps='" + maps + '\'' +
					", replytime='" + replytime + '\'' +
					", my_660='" + my_660 + '\'' +
					", sellprice='" + sellprice + '\'' +
					'}';
		}

	/**
	 * Independent of city_id; setting one leaves the other unchanged.
	 */
	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPinpai() {
		return pinpai;
	}

	public void setPinpai(String pinpai) {
		this.pinpai = pinpai;
	}

	/**
	 * companyId and pinpai are unrelated fields here; setting one does not fill the other.
	 */
	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns "" for a fresh instance because of the field initializer, not null.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShoptype() {
		return shoptype;
	}

	public void setShoptype(String shoptype) {
		this.shoptype = shoptype;
	}

	public String getStorage() {
		return storage;
	}

	public void setStorage(String storage) {
		this.storage = storage;
	}

	public String getMy_780() {
		return my_780;
	}

	public void setMy_780(String my_780) {
		this.my_780 = my_780;
	}

	public String getMy_828() {
		return my_828;
	}

	public void setMy_828(String my_828) {
		this.my_828 = my_828;
	}

	public String getXinpin() {
		return xinpin;
	}

	public void setXinpin(String xinpin) {
		this.xinpin = xinpin;
	}

	public String getTejia() {
		return tejia;
	}

	public void setTejia(String tejia) {
		this.tejia = tejia;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public List<String> getComments() {
		return comments;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show up through
	 * getComments and in toString.
	 */
	public void setComments(List<String> comments) {
		this.comments = comments;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTitlecolor() {
		return titlecolor;
	}

	public void setTitlecolor(String titlecolor) {
		this.titlecolor = titlecolor;
	}

	/**
	 * Returns a derived URL rather than the stored field, so this getter does not always hand back
	 * what setPicurl stored. A null picurl reads back as null.
	 */
	public String getPicurl() {
		// Checking null first is required because the startsWith call below would otherwise throw
		// NullPointerException.
		if(picurl == null) return null;
		// 已是完整上传地址的图片直接返回，否则格式化
		if(picurl.startsWith("http://images.example/upload_files")) return picurl;

		// Every other value, including an empty string or an address with another scheme or host,
		// goes through ImageUrlFormat.formatBFImage, and its result is returned unchanged. The
		// prefix match is exact and case-sensitive, so an https form of the upload address is also
		// reformatted.
		return  ImageUrlFormat.formatBFImage(picurl);
	}

	/**
	 * Stores the value unchanged. Copying one product into another via getPicurl then setPicurl
	 * therefore stores the already formatted value, not the original path.
	 */
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getIspic() {
		return ispic;
	}

	public void setIspic(String ispic) {
		this.ispic = ispic;
	}

	public String getYz() {
		return yz;
	}

	public void setYz(String yz) {
		this.yz = yz;
	}

	public String getLevels() {
		return levels;
	}

	public void setLevels(String levels) {
		this.levels = levels;
	}

	public String getLevelstime() {
		return levelstime;
	}

	public void setLevelstime(String levelstime) {
		this.levelstime = levelstime;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getLastfid() {
		return lastfid;
	}

	public void setLastfid(String lastfid) {
		this.lastfid = lastfid;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getLastview() {
		return lastview;
	}

	public void setLastview(String lastview) {
		this.lastview = lastview;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getPicnum() {
		return picnum;
	}

	public void setPicnum(String picnum) {
		this.picnum = picnum;
	}

	/**
	 * Treats null and "" alike: either yields 暂无价格, while "0" or " " is returned unchanged because
	 * only exact emptiness is checked. The result is never null.
	 */
	public String getPrice() {
		return price!=null && !price.equals("") ? price : "暂无价格";
	}

	/**
	 * Stores the value as given, so setPrice(null) followed by getPrice() gives the placeholder,
	 * not null. Code that must detect a missing price cannot rely on a null check of the getter.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getSellnum() {
		return sellnum;
	}

	public void setSellnum(String sellnum) {
		this.sellnum = sellnum;
	}

	/**
	 * Reads companyname, which is distinct from company_name read by getCompany_name; the two are
	 * never kept in step.
	 */
	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getRenzheng() {
		return renzheng;
	}

	public void setRenzheng(String renzheng) {
		this.renzheng = renzheng;
	}

	public String getFull_title() {
		return full_title;
	}

	public void setFull_title(String full_title) {
		this.full_title = full_title;
	}

	public String getFull_time() {
		return full_time;
	}

	public void setFull_time(String full_time) {
		this.full_time = full_time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getFonttype() {
		return fonttype;
	}

	public void setFonttype(String fonttype) {
		this.fonttype = fonttype;
	}

	public String getYzer() {
		return yzer;
	}

	public void setYzer(String yzer) {
		this.yzer = yzer;
	}

	public String getYztime() {
		return yztime;
	}

	public void setYztime(String yztime) {
		this.yztime = yztime;
	}

	public String getJumpurl() {
		return jumpurl;
	}

	public void setJumpurl(String jumpurl) {
		this.jumpurl = jumpurl;
	}

	public String getIframeurl() {
		return iframeurl;
	}

	public void setIframeurl(String iframeurl) {
		this.iframeurl = iframeurl;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getHead_tpl() {
		return head_tpl;
	}

	public void setHead_tpl(String head_tpl) {
		this.head_tpl = head_tpl;
	}

	public String getMain_tpl() {
		return main_tpl;
	}

	public void setMain_tpl(String main_tpl) {
		this.main_tpl = main_tpl;
	}

	public String getFoot_tpl() {
		return foot_tpl;
	}

	public void setFoot_tpl(String foot_tpl) {
		this.foot_tpl = foot_tpl;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getIshtml() {
		return ishtml;
	}

	public void setIshtml(String ishtml) {
		this.ishtml = ishtml;
	}

	public String getEditer() {
		return editer;
	}

	public void setEditer(String editer) {
		this.editer = editer;
	}

	public String getEdittime() {
		return edittime;
	}

	public void setEdittime(String edittime) {
		this.edittime = edittime;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public String getZone_id() {
		return zone_id;
	}

	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}

	public String getStreet_id() {
		return street_id;
	}

	public void setStreet_id(String street_id) {
		this.street_id = street_id;
	}

	public String getEditpwd() {
		return editpwd;
	}

	public void setEditpwd(String editpwd) {
		this.editpwd = editpwd;
	}

	public String getShowday() {
		return showday;
	}

	public void setShowday(String showday) {
		this.showday = showday;
	}

	public String getVisit_log() {
		return visit_log;
	}

	public void setVisit_log(String visit_log) {
		this.visit_log = visit_log;
	}

	public String getVisit_num() {
		return visit_num;
	}

	public void setVisit_num(String visit_num) {
		this.visit_num = visit_num;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMobphone() {
		return mobphone;
	}

	public void setMobphone(String mobphone) {
		this.mobphone = mobphone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOicq() {
		return oicq;
	}

	public void setOicq(String oicq) {
		this.oicq = oicq;
	}

	public String getMsn() {
		return msn;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getMaps() {
		return maps;
	}

	public void setMaps(String maps) {
		this.maps = maps;
	}

	public String getReplytime() {
		return replytime;
	}

	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}

	public String getMy_660() {
		return my_660;
	}

	public void setMy_660(String my_660) {
		this.my_660 = my_660;
	}

	/**
	 * Same rule as getPrice: "" or null gives 暂无价格, while a value such as "12.50" comes back
	 * unchanged.
	 */
	public String getSellprice() {
		return sellprice!=null && !sellprice.equals("") ? sellprice : "暂无价格";
	}
	/**
	 * Same fallback again. Because market_price is missing from toString, this getter is the only
	 * shown way to read it, and it never exposes a raw null.
	 */
	public String getMarket_price() {
		return market_price!=null && !market_price.equals("") ? market_price : "暂无价格";
	}

	/**
	 * Accepts any string, including non-numeric text; no check happens on write.
	 */
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	/**
	 * A later getSellprice turns an empty or null value stored here into the placeholder text.
	 */
	public void setSellprice(String sellprice) {
		this.sellprice = sellprice;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getQy() {
		return qy;
	}

	public void setQy(String qy) {
		this.qy = qy;
	}

	/**
	 * Backed by company_name, a different field from companyname; neither getter falls back to the
	 * other.
	 */
	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	/**
	 * Separate from telephone and mobphone; nothing copies a number between them.
	 */
	public String getQy_contact_tel() {
		return qy_contact_tel;
	}

	public void setQy_contact_tel(String qy_contact_tel) {
		this.qy_contact_tel = qy_contact_tel;
	}

	/**
	 * logo and company_logo are separate fields that nothing keeps in step, and unlike picurl
	 * neither passes through ImageUrlFormat on read.
	 */
	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCompany_logo() {
		return company_logo;
	}

	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}
}
