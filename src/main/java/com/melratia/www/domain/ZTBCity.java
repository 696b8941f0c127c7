/*
 * Serializable city record read and written by Gson, with many plain fields, each behind its own
 * getter and setter. name and fid have initial values. Equality and hashing use name alone, so
 * collections treat records with the same name as one, whatever their other fields hold.
 */
package com.melratia.www.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZTBCity implements Serializable{
	/**
	 * Initial name, kept when it is never set. Because the class has an implicit no-arg
	 * constructor, Gson runs this initializer and keeps the value when the JSON omits the key.
	 * equals and hashCode dereference it, so it must not be set to null.
	 */
	private String name="全国";
	/**
	 * Initial fid, kept in the same way as name when no value is supplied.
	 */
	private int fid=339;

	/**
	 * Primitive flags and counters here start at false and 0 when they are never set.
	 */
	private boolean exists_ztb;
	private String domain;
	private String descrip;
	private boolean allowcomment;
	private String config;
	private String metadescription;
	private int fup;
	private String dirname;
	private String allowpost;
	private int list;
	private String allowviewtitle;
	private String template;
	private String logo;
	private String jumpurl;
	private String metakeywords;
	private String letter;
	private String title;
	private int has_city_administrator;
	private boolean type;
	private String allowdownload;
	private String style;
	private String copyright;
	private int listorder;
	private int maxperpage;
	private int hits;
	private String maps;
	private String passwd;
	private boolean forbidshow;
	private String allowviewcontent;
	private String uid;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getQy_website() {
		return qy_website;
	}
	public void setQy_website(String qy_website) {
		this.qy_website = qy_website;
	}
	private String qy_website;
	
	
	public int getFid() {
		return fid;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	public int getHas_city_administrator() {
		return has_city_administrator;
	}
	public void setHas_city_administrator(int has_city_administrator) {
		this.has_city_administrator = has_city_administrator;
	}
	
	public boolean isType() {
		return type;
	}
	public void setType(boolean type) {
		this.type = type;
	}
	public String getAllowdownload() {
		return allowdownload;
	}
	public void setAllowdownload(String allowdownload) {
		this.allowdownload = allowdownload;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public int getListorder() {
		return listorder;
	}
	public void setListorder(int listorder) {
		this.listorder = listorder;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public String getDescrip() {
		return descrip;
	}
	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}
	public boolean isAllowcomment() {
		return allowcomment;
	}
	public void setAllowcomment(boolean allowcomment) {
		this.allowcomment = allowcomment;
	}
	public String getConfig() {
		return config;
	}
	public void setConfig(String config) {
		this.config = config;
	}
	public String getMetadescription() {
		return metadescription;
	}
	public void setMetadescription(String metadescription) {
		this.metadescription = metadescription;
	}
	public int getFup() {
		return fup;
	}
	public void setFup(int fup) {
		this.fup = fup;
	}
	public String getDirname() {
		return dirname;
	}
	public void setDirname(String dirname) {
		this.dirname = dirname;
	}
	public String getAllowpost() {
		return allowpost;
	}
	public void setAllowpost(String allowpost) {
		this.allowpost = allowpost;
	}
	public String getAllowviewtitle() {
		return allowviewtitle;
	}
	public void setAllowviewtitle(String allowviewtitle) {
		this.allowviewtitle = allowviewtitle;
	}
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getMetakeywords() {
		return metakeywords;
	}
	public void setMetakeywords(String metakeywords) {
		this.metakeywords = metakeywords;
	}
	public String getLetter() {
		return letter;
	}
	public void setLetter(String letter) {
		this.letter = letter;
	}
	public boolean isExists_ztb() {
		return exists_ztb;
	}
	public void setExists_ztb(boolean exists_ztb) {
		this.exists_ztb = exists_ztb;
	}
	/**
	 * Gson maps the JSON key "class" to this field, because class is a reserved word and cannot be
	 * a Java field name. Code reaches it through getClass2 and setClass2.
	 */
	@SerializedName("class")
	private int class2;
	public int getClass2() {
		return class2;
	}
	public void setClass2(int class2) {
		this.class2 = class2;
	}
	public int getList() {
		return list;
	}
	public void setList(int list) {
		this.list = list;
	}

	
	
	public String getCopyright() {
		return copyright;
	}
	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}
	public int getMaxperpage() {
		return maxperpage;
	}
	public void setMaxperpage(int maxperpage) {
		this.maxperpage = maxperpage;
	}
	public int getHits() {
		return hits;
	}
	public void setHits(int hits) {
		this.hits = hits;
	}
	public String getMaps() {
		return maps;
	}
	public void setMaps(String maps) {
		this.maps = maps;
	}
	public String getAllowviewcontent() {
		return allowviewcontent;
	}
	public void setAllowviewcontent(String allowviewcontent) {
		this.allowviewcontent = allowviewcontent;
	}
	public String getAdmin() {
		return admin;
	}
	public void setAdmin(String admin) {
		this.admin = admin;
	}
	private String admin;
	public int getSons() {
		return sons;
	}
	public void setSons(int sons) {
		this.sons = sons;
	}
	private int sons;
	/**
	 * Compares by name only: two records named the same but with different fid, domain or hits are
	 * equal, and a HashSet keeps just the first one added.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this==obj)
			return true;
		if(obj==null)
			return false;
		// obj is cast without a type check, so any argument that is not null must be a ZTBCity, or
		// the cast throws ClassCastException.
		ZTBCity city=(ZTBCity)obj;
		return name.equals(city.name);
	}
	/**
	 * Hashes the same single field that equals compares, so equal records land in the same hash
	 * bucket, as HashMap and HashSet need.
	 */
	@Override
	public int hashCode() {
		return name.hashCode();
	}
	public String getJumpurl() {
		return jumpurl;
	}
	public void setJumpurl(String jumpurl) {
		this.jumpurl = jumpurl;
	}
	public boolean isForbidshow() {
		return forbidshow;
	}
	public void setForbidshow(boolean forbidshow) {
		this.forbidshow = forbidshow;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
}
