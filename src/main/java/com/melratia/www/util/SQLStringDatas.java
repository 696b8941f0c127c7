/*
 * Holds the table names and SQLite statements for the app's local database: two DROP statements,
 * CREATE TABLE statements for nine tables, and twelve INSERT rows that seed index_cards. The
 * statements are built by string concatenation when the class initializes, and static fields
 * initialize in textual order. The table names are therefore declared before the statements that
 * use them; a name declared later would be concatenated as null. The fields are not final, so
 * changing a table name afterwards does not change statements that have already been built.
 */
package com.melratia.www.util;

public class SQLStringDatas {
	public static String table_index_cards = "index_cards";
	public static String table_news_type = "news_type";
	public static String table_banner_images = "banner_images";
	public static String table_recent_cities = "recent_cities";
	public static String table_ztb_city = "ztb_city";
	public static String table_gcxm_city = "gcxm_city";
	public static String table_zyfb_city = "zyfb_city";
	public static String table_cbkz_city = "cbkz_city";
	public static String table_ykb_city = "ykb_city";
	
	
	/**
	 * Only index_cards and recent_cities have DROP statements; IF EXISTS avoids an error when the
	 * table is absent.
	 */
	public static String DROP_TABLE_MY_SUBSCRIBE_V1 = "DROP TABLE IF EXISTS " + table_index_cards + " ;";
	public static String DROP_TABLE_RECENT_CITY_V1 = "DROP TABLE IF EXISTS " + table_recent_cities + " ;";
	
	/**
	 * _index and star default to 0 when an insert omits them.
	 */
	public static String CREATE_TABLE_MY_SUBSCRIBE_V1 = "CREATE TABLE " + table_index_cards + " ( id INTEGER PRIMARY KEY , _index INTEGER NOT NULL DEFAULT 0 , star INTEGER NOT NULL DEFAULT 0 )";
	public static String CREATE_TABLE_NEWS_TYPE_V1 = "CREATE TABLE " + table_news_type + " ( id INTEGER PRIMARY KEY , channel TEXT NOT NULL , level INTEGER NOT NULL DEFAULT 2 , supertype INTEGER NOT NULL DEFAULT 0 , sortId TEXT NOT NULL , sortName TEXT NOT NULL )";
	/**
	 * SQLite gives the LONG type NUMERIC affinity because its name contains none of INT, CHAR,
	 * CLOB, TEXT, BLOB, REAL, FLOA or DOUB.
	 */
	public static String CREATE_TABLE_BANNER_AD_IMAGE_V1 = "CREATE TABLE " + table_banner_images + " ( id INTEGER PRIMARY KEY , pictureId INTEGER NOT NULL , name TEXT NOT NULL , fileName TEXT NOT NULL , createDate LONG NOT NULL , clickUrl TEXT NOT NULL )";
	/**
	 * timestamp defaults to CURRENT_TIMESTAMP, which SQLite fills as UTC text in the form
	 * YYYY-MM-DD HH:MM:SS.
	 */
	public static String CREATE_TABLE_RECENT_CITY_V1 = "CREATE TABLE " + table_recent_cities + " ( id INTEGER PRIMARY KEY , name TEXT NOT NULL , hasBranch INTEGER NOT NULL , letter TEXT NOT NULL , pingYin TEXT NOT NULL ,exists_ztb INTEGER NOT NULL ,exists_doc INTEGER NOT NULL ,exists_zxm INTEGER NOT NULL ,exists_sub INTEGER NOT NULL ,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";
	/**
	 * 招投标 - 城市code
	 */
	public static String CREATE_TABLE_ZTB_CITY_V1 = "CREATE TABLE " + table_ztb_city + " ( id INTEGER PRIMARY KEY , name TEXT NOT NULL)";
	/**
	 * 工程项目 - 城市code
	 */
	public static String CREATE_TABLE_GCXM_CITY_V1 = "CREATE TABLE " + table_gcxm_city + " ( id INTEGER PRIMARY KEY , name TEXT NOT NULL)";
	/**
	 * 资源分布 - 城市code
	 */
	public static String CREATE_TABLE_ZYFB_CITY_V1 = "CREATE TABLE " + table_zyfb_city + " ( id INTEGER PRIMARY KEY , name TEXT NOT NULL)";

	public static String CREATE_TABLE_CBKZ_CITY_V1 = "CREATE TABLE " + table_cbkz_city + " ( id INTEGER PRIMARY KEY , name TEXT NOT NULL)";

	public static String CREATE_TABLE_YKB_CITY_V1 = "CREATE TABLE " + table_ykb_city + " ( id INTEGER PRIMARY KEY , name TEXT NOT NULL)";
	
	
	/**
	 * Values are quoted as text, but INTEGER column affinity stores '1' as the integer 1; SQLite
	 * accepts the backtick quoting of names.
	 */
	public static String INSERT_DATAS_1_MY_SUBSCRIBE_V1 = "INSERT INTO `" + SQLStringDatas.table_index_cards + "` (`id`, `_index`, `star`) VALUES ('1', '0', '1');";
	/**
	 * Across the twelve rows, _index takes each value from 0 to 11 exactly once: ids 1, 11 and 12
	 * get 0, 1 and 2, ids 7 to 10 get 3 to 6, and ids 2 to 6 get 7 to 11.
	 */
	public static String INSERT_DATAS_2_MY_SUBSCRIBE_V1 = "INSERT INTO `" + SQLStringDatas.table_index_cards + "` (`id`, `_index`, `star`) VALUES ('2', '7', '1');";
	public static String INSERT_DATAS_3_MY_SUBSCRIBE_V1 = "INSERT INTO `" + SQLStringDatas.table_index_cards + "` (`id`, `_index`, `star`) VALUES ('3', '8', '1');";
	public static String INSERT_DATAS_4_MY_SUBSCRIBE_V1 = "INSERT INTO `" + SQLStringDatas.table_index_cards + "` (`id`, `_index`, `star`) VALUES ('4', '9', '1');";
	/**
	 * Ids 5 and 6 are the only seed rows with star 0.
	 */
	public static String INSERT_DATAS_5_MY_SUBSCRIBE_V1 = "INSERT INTO `" + SQLStringDatas.table_index_cards + "` (`id`, `_index`, `star`) VALUES ('5', '10', '0');";
	public static String INSERT_DATAS_6_MY_SUBSCRIBE_V1 = "INSERT INTO `" + SQLStringDatas.table_index_cards + "` (`id`, `_index`, `star`) VALUES ('6', '11', '0');";
	public static String INSERT_DATAS_7_MY_SUBSCRIBE_V1 = "INSERT INTO `" + SQLStringDatas.table_index_cards + "` (`id`, `_index`, `star`) VALUES ('7', '3', '1');";
	public static String INSERT_DATAS_8_MY_SUBSCRIBE_V1 = "INSERT INTO `" + SQLStringDatas.table_index_cards + "` (`id`, `_index`, `star`) VALUES ('8', '4', '1');";
	public static String INSERT_DATAS_9_MY_SUBSCRIBE_V1 = "INSERT INTO `" + SQLStringDatas.table_index_cards + "` (`id`, `_index`, `star`) VALUES ('9', '5', '1');";
	public static String INSERT_DATAS_10_MY_SUBSCRIBE_V1 = "INSERT INTO `" + SQLStringDatas.table_index_cards + "` (`id`, `_index`, `star`) VALUES ('10', '6', '1');";
	public static String INSERT_DATAS_11_MY_SUBSCRIBE_V1 = "INSERT INTO `" + SQLStringDatas.table_index_cards + "` (`id`, `_index`, `star`) VALUES ('11', '1', '1');";
	/**
	 * Running these inserts a second time on the same table fails, because id is the primary key.
	 */
	public static String INSERT_DATAS_12_MY_SUBSCRIBE_V1 = "INSERT INTO `" + SQLStringDatas.table_index_cards + "` (`id`, `_index`, `star`) VALUES ('12', '2', '1');";
	
}
