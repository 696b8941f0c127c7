/*
 * Holds one product listing as flat string fields, together with its seller's company and contact
 * details, a display city, category ids and an optional Express object. Almost every accessor
 * returns its field unchanged. The exceptions are getPicurl, which routes image paths through
 * ImageUrlFormat, and the three price getters, which return a fixed placeholder text when a price
 * is missing. Setters store values exactly as given, so these substitutions happen on each read
 * and never reach the stored state or toString.
 */
package com.melratia.www.domain;

import com.melratia.www.util.ImageUrlFormat;

import java.io.Serializable;

/**
 * Numeric-looking values such as price, hits, sellnum and picnum are held as strings with no
 * parsing or range check. A value like "abc" stored into price is therefore returned by getPrice
 * unchanged.
 */
public class Product implements Serializable{
	
	private String id;
	private String fid;
	private String uid;
	/**
	 * Starts as an empty string, so a freshly built product returns "" from getContent rather than
	 * null. setContent(null) can still store null.
	 */
	private String content = "";
	private String shoptype;
	private String info;
	private String storage;
	private String my_780;
	private String my_828;
	private String xinpin;
	private String tejia;
	private String unit;
	private String title;
	private String mid;
	private String fname;
	private String hits;
	private String comments;
	private String posttime;
	private String list;
	private String username;
	private String titlecolor;
	private String picurl;
	private String ispic;
	private String yz;
	private String levels;
	private String levelstime;
	private String keywords;
	private String ip;
	private String lastfid;
	private String money;
	private String passwd;
	private String begintime;
	private String endtime;
	private String lastview;
	private String city_id;
	private String picnum;
	/**
	 * Raw stored price. getPrice swaps null or "" for placeholder text on read, but this field
	 * keeps whatever the setter received.
	 */
	private String price;
	private String sellnum;
	private String companyId;
	private String pinpai;
	
	/**
	 * Reads companyName, declared further down. This is a separate field from companyname and
	 * company_name, each with its own accessor. Setting one leaves the other two untouched, for
	 * example still null.
	 */
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompany_address() {
		return company_address;
	}

	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}

	/**
	 * Returns the stored Express reference itself, so changes made through it are seen by this
	 * product. The value is null until setExpress_lists is called.
	 */
	public Express getExpress_lists() {
		return express_lists;
	}

	public void setExpress_lists(Express express_lists) {
		this.express_lists = express_lists;
	}

	/**
	 * Distinct from companyName and company_name. Only this field, among the three company-name
	 * fields, appears in toString.
	 */
	private String companyname;
	private String renzheng;
	private String full_title;
	private String full_time;
	private String url;
	private String fonttype;
	private String yzer;
	private String yztime;
	private String jumpurl;
	private String iframeurl;
	private String style;
	private String head_tpl;
	private String main_tpl;
	private String foot_tpl;
	private String target;
	private String ishtml;
	private String editer;
	private String edittime;
	private String config;
	private String zone_id;
	private String street_id;
	private String editpwd;
	private String showday;
	private String visit_log;
	private String visit_num;
	private String telephone;
	private String mobphone;
	private String email;
	private String oicq;
	private String msn;
	private String linkman;
	private String postcode;
	private String address;
	private String weburl;
	private String fax;
	private String maps;
	private String replytime;
	private String my_660;
	private String sellprice;
	private String cid;//分类ID
	private String ccid;//二级分类名称ID
	private String cname;//二级分类名称
	private String qy;
	private String company_name;//公司名称
	private String company_address;//公司地址
	private String qy_contact_tel;//公司电话
	private String logo;
	private String company_logo;//公司logo
	private String cityName;//城市名称
	/**
	 * Raw market price. getMarket_price applies the same null-or-empty placeholder rule as
	 * getPrice.
	 */
	private String market_price;//市场价格

	/**
	 * The only non-string field. It is left out of toString.
	 */
	private Express express_lists;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Builds its text from the raw fields, not from the getters. For a product with a null price
	 * it prints price='null', while getPrice returns the placeholder. picurl is printed
	 * unformatted. Unset fields print as 'null'. cid, ccid, cname, qy, company_name,
	 * company_address, qy_contact_tel, logo, company_logo, market_price, companyName and
	 * express_lists are not included.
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

	public String getPinpai() {
		return pinpai;
	}

	public void setPinpai(String pinpai) {
		this.pinpai = pinpai;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	/**
	 * Declared after toString reads it. Java allows field use anywhere in the class, so the order
	 * has no effect.
	 */
	private String rid;
	/**
	 * Backs getCompanyName and setCompanyName near the top of the class.
	 */
	private String companyName;//公司名称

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

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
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
	 * A null picurl is treated as an empty string and formatted like one. The prefix test is exact
	 * and case-sensitive, so an https form or any
	 * other host goes through ImageUrlFormat.formatBFImage. The stored value is never changed;
	 * formatting happens again on every call.
	 */
	public String getPicurl() {
		// absolute upload URLs are used as they are, others are formatted
		if (picurl != null && picurl.startsWith("http://shop.example/upload_files")) {
			return picurl;
		}
		return ImageUrlFormat.formatBFImage(picurl == null ? "" : picurl);
	}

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
	 * Returns the stored price unless it is null or exactly empty. A null or "" price gives the
	 * placeholder text, and "12.50" gives "12.50".
	 */
	public String getPrice() {
		// Only the exact empty string is caught. A whitespace-only value such as " " is returned
		// as is.
		if(price == null || price.equals("")) {
			return "暂无价格";
		}
		return price;
	}

	/**
	 * Stores the raw value. Copying getPrice() of an unpriced product into setPrice would store
	 * the placeholder text as if it were a price.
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
	 * Same rule as getPrice, applied to sellprice. Null or "" gives the placeholder, and any other
	 * string, including whitespace, is returned unchanged.
	 */
	public String getSellprice() {
		if(sellprice == null || sellprice.equals("")) {
			return "暂无价格";
		}
		return sellprice;
	}

	/**
	 * Same placeholder rule again. Because toString omits market_price, the substitution shows up
	 * only through this getter.
	 */
	public String getMarket_price() {
		if(market_price == null || market_price.equals("")) {
			return "暂无价格";
		}
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	/**
	 * Stores the raw value; the placeholder is produced only on read by getSellprice.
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
	 * Reads company_name, the third company-name field, separate from companyName and companyname.
	 */
	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getQy_contact_tel() {
		return qy_contact_tel;
	}

	public void setQy_contact_tel(String qy_contact_tel) {
		this.qy_contact_tel = qy_contact_tel;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * company_logo and logo are separate fields. Setting one does not fill the other.
	 */
	public String getCompany_logo() {
		return company_logo;
	}

	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}
}
