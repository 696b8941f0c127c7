/*
 * Keeps the app's local SQLite store at schema version 3. It creates and seeds the tables,
 * migrates a version-2 database, and reads and writes subscription cards, a three-level news
 * category tree, banner images, recently used cities and per-section city subscription lists. Each
 * data method opens its own handle through SQLiteOpenHelper and closes it before returning, so
 * callers hold no connection between calls. The category and banner saves wipe their table and
 * reinsert the whole set inside one transaction. Table names and schema SQL come from
 * SQLStringDatas constants.
 */
package com.melratia.www.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melratia.www.domain.Banner;
import com.melratia.www.domain.City;
import com.melratia.www.domain.NewCity;
import com.melratia.www.domain.SortName;
import com.melratia.www.domain.SubscribeCards;
import com.melratia.www.domain.TopLevelSortName;
import com.melratia.www.domain.ZTBCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Single entry point for all local persistence; callers create one with a Context and call the
 * query and save methods directly.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 3 is the schema number; a device holding an older file gets onUpgrade with its
        // old number instead of onCreate.
        super(context, ApplicationParams.getDBName(), null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping before creating lets the subscription table start empty even if a table of that
        // name is already present.
        db.execSQL(SQLStringDatas.DROP_TABLE_MY_SUBSCRIBE_V1);
        db.execSQL(SQLStringDatas.CREATE_TABLE_MY_SUBSCRIBE_V1);
        db.execSQL(SQLStringDatas.CREATE_TABLE_NEWS_TYPE_V1);

        // Seeds the twelve default subscription rows right after the table exists; the version-2
        // upgrade path repeats the same twelve inserts.
        db.execSQL(SQLStringDatas.INSERT_DATAS_1_MY_SUBSCRIBE_V1);
        db.execSQL(SQLStringDatas.INSERT_DATAS_2_MY_SUBSCRIBE_V1);
        db.execSQL(SQLStringDatas.INSERT_DATAS_3_MY_SUBSCRIBE_V1);
        db.execSQL(SQLStringDatas.INSERT_DATAS_4_MY_SUBSCRIBE_V1);
        db.execSQL(SQLStringDatas.INSERT_DATAS_5_MY_SUBSCRIBE_V1);
        db.execSQL(SQLStringDatas.INSERT_DATAS_6_MY_SUBSCRIBE_V1);
        db.execSQL(SQLStringDatas.INSERT_DATAS_7_MY_SUBSCRIBE_V1);
        db.execSQL(SQLStringDatas.INSERT_DATAS_8_MY_SUBSCRIBE_V1);
        db.execSQL(SQLStringDatas.INSERT_DATAS_9_MY_SUBSCRIBE_V1);
        db.execSQL(SQLStringDatas.INSERT_DATAS_10_MY_SUBSCRIBE_V1);
        db.execSQL(SQLStringDatas.INSERT_DATAS_11_MY_SUBSCRIBE_V1);
        db.execSQL(SQLStringDatas.INSERT_DATAS_12_MY_SUBSCRIBE_V1);

        // The banner, recent-city and the five section city tables start empty and are filled only
        // by the save methods below.
        db.execSQL(SQLStringDatas.CREATE_TABLE_BANNER_AD_IMAGE_V1);
        db.execSQL(SQLStringDatas.CREATE_TABLE_RECENT_CITY_V1);
        db.execSQL(SQLStringDatas.CREATE_TABLE_ZTB_CITY_V1);
        db.execSQL(SQLStringDatas.CREATE_TABLE_GCXM_CITY_V1);
        db.execSQL(SQLStringDatas.CREATE_TABLE_ZYFB_CITY_V1);
        db.execSQL(SQLStringDatas.CREATE_TABLE_CBKZ_CITY_V1);
        db.execSQL(SQLStringDatas.CREATE_TABLE_YKB_CITY_V1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an old version of 2 is migrated; any other old version falls to default and nothing
        // changes, and newVersion is not consulted.
        switch (oldVersion) {
            case 2:
                // The four flag columns are nullable, so existing recent-city rows read back
                // through getInt as 0 in queryRecentCities.
                db.execSQL("alter table recent_cities add exists_ztb varchar(12) null");
                db.execSQL("alter table recent_cities add exists_doc varchar(12) null");
                db.execSQL("alter table recent_cities add exists_zxm varchar(12) null");
                db.execSQL("alter table recent_cities add exists_sub varchar(12) null");
                // These four city tables did not exist at version 2 and must be created here, or
                // their save and query methods would fail on upgraded installs.
                db.execSQL(SQLStringDatas.CREATE_TABLE_GCXM_CITY_V1);
                db.execSQL(SQLStringDatas.CREATE_TABLE_ZYFB_CITY_V1);
                db.execSQL(SQLStringDatas.CREATE_TABLE_CBKZ_CITY_V1);
                db.execSQL(SQLStringDatas.CREATE_TABLE_YKB_CITY_V1);
                // Clears every existing card row before reseeding, so the twelve inserts below do
                // not sit beside the old rows.
                db.delete(SQLStringDatas.table_index_cards, null, null);
                db.execSQL(SQLStringDatas.INSERT_DATAS_1_MY_SUBSCRIBE_V1);
                db.execSQL(SQLStringDatas.INSERT_DATAS_2_MY_SUBSCRIBE_V1);
                db.execSQL(SQLStringDatas.INSERT_DATAS_3_MY_SUBSCRIBE_V1);
                db.execSQL(SQLStringDatas.INSERT_DATAS_4_MY_SUBSCRIBE_V1);
                db.execSQL(SQLStringDatas.INSERT_DATAS_5_MY_SUBSCRIBE_V1);
                db.execSQL(SQLStringDatas.INSERT_DATAS_6_MY_SUBSCRIBE_V1);
                db.execSQL(SQLStringDatas.INSERT_DATAS_7_MY_SUBSCRIBE_V1);
                db.execSQL(SQLStringDatas.INSERT_DATAS_8_MY_SUBSCRIBE_V1);
                db.execSQL(SQLStringDatas.INSERT_DATAS_9_MY_SUBSCRIBE_V1);
                db.execSQL(SQLStringDatas.INSERT_DATAS_10_MY_SUBSCRIBE_V1);
                db.execSQL(SQLStringDatas.INSERT_DATAS_11_MY_SUBSCRIBE_V1);
                db.execSQL(SQLStringDatas.INSERT_DATAS_12_MY_SUBSCRIBE_V1);
                break;
            default:
                break;
        }
    }

    /**
     * 查询选择订阅的分类
     */
    public List<SubscribeCards> selectSubscribeStatus(String whereString) {
        List<SubscribeCards> subscribeCardses = new ArrayList<SubscribeCards>();
        // whereString is spliced in verbatim between the table name and ORDER BY, so it must be
        // empty or a complete clause; for example "where star = 1" yields "SELECT  * FROM <table>
        // where star = 1 ORDER BY _index ASC".
        String selectQuery = "SELECT  * FROM " + SQLStringDatas.table_index_cards + " "
                + whereString + " ORDER BY _index ASC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                SubscribeCards subscribeCards = new SubscribeCards();
                subscribeCards.setId(c.getInt(c.getColumnIndex("id")));
                subscribeCards.setIndex(c.getInt(c.getColumnIndex("_index")));
                // star is stored as an integer; only 1 maps to true, and 0 or any other value maps
                // to false.
                subscribeCards.setStar(c.getInt(c.getColumnIndex("star")) == 1);
                subscribeCardses.add(subscribeCards);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return subscribeCardses;
    }

    /**
     * 更改订阅状态
     */
    public boolean StarSubscribe(int id) {
        // Sets star to 1 on the card with this id; the result is true only when exactly one row
        // changed, so an unknown id gives false.
        SQLiteDatabase db = this.getReadableDatabase();
        String where = "id=?";
        String[] whereArgs = {
                String.valueOf(id)
        };
        ContentValues contentValues = new ContentValues();
        contentValues.put("star", 1);
        int c = db.update(SQLStringDatas.table_index_cards, contentValues, where, whereArgs);
        db.close();
        return c == 1;
    }

    public boolean UnStarSubscribe(int id) {
        // Mirror of StarSubscribe that sets star to 0; true only when exactly one row was updated.
        SQLiteDatabase db = this.getReadableDatabase();
        String where = "id=?";
        String[] whereArgs = {
                String.valueOf(id)
        };
        ContentValues contentValues = new ContentValues();
        contentValues.put("star", 0);
        int c = db.update(SQLStringDatas.table_index_cards, contentValues, where, whereArgs);
        db.close();
        return c == 1;
    }

    public void SetSubscribeIndexTop(int cId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The read of the current position and both updates run in one transaction so the
        // reordering is applied as a unit.
        db.beginTransaction();
        String sql1 = "select * from " + SQLStringDatas.table_index_cards + " where id = "
                + cId;
        Cursor c = db.rawQuery(sql1, null);
        // If no row has this id, _cIndex stays 0; the shift then touches no rows and the final
        // update matches nothing.
        int _cIndex = 0;
        if (c.moveToFirst()) {
            do {
                _cIndex = c.getInt(c.getColumnIndex("_index"));
            } while (c.moveToNext());
        }
        c.close();
        String sql2 = "update " + SQLStringDatas.table_index_cards
                + " set _index = _index + 1"
                + " where  _index < " + _cIndex;
        String sql3 = "update " + SQLStringDatas.table_index_cards + " set _index = 0"
                + " where id = " + cId;
        // The shift must run before setting the card to 0. Its own old index is not below itself,
        // so it is not shifted, and once it is 0 it cannot be caught by the shift either.
        db.execSQL(sql2);
        db.execSQL(sql3);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * 保存咨询分类数据
     */
    public void saveAllSort(List<TopLevelSortName> sortDatas) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        // Every row is removed first, so the table ends up holding exactly the tree that was
        // passed in.
        db.delete(SQLStringDatas.table_news_type, null, null);
        for (TopLevelSortName sd : sortDatas) {
            ContentValues values = new ContentValues();
            values.put("channel", sd.getChannel());
            // level is stored as the text "0", "1" or "2", and querySortByChannel compares against
            // the quoted strings "1" and "2".
            values.put("level", String.valueOf(0));
            values.put("supertype", "");
            // A top-level row uses its channel as sortId and has an empty supertype; its level-1
            // children point supertype at that channel.
            values.put("sortId", sd.getChannel());
            values.put("sortName", sd.getSortName());
            db.insert(SQLStringDatas.table_news_type, null, values);

            for (SortName tempSN : sd.getSubItem()) {
                ContentValues values1 = new ContentValues();
                values1.put("channel", sd.getChannel());
                values1.put("level", String.valueOf(1));
                values1.put("supertype", sd.getChannel());
                values1.put("sortId", tempSN.getId());
                values1.put("sortName", tempSN.getSortName());
                db.insert(SQLStringDatas.table_news_type, null, values1);

                for (SortName tempSN2 : tempSN.getSubItem()) {
                    ContentValues values2 = new ContentValues();
                    values2.put("channel", sd.getChannel());
                    values2.put("level", String.valueOf(2));
                    // A level-2 row's supertype is its parent's level-1 id, which is the key
                    // querySortByChannel uses to attach children.
                    values2.put("supertype", tempSN.getId());
                    values2.put("sortId", tempSN2.getId());
                    values2.put("sortName", tempSN2.getSortName());
                    db.insert(SQLStringDatas.table_news_type, null, values2);
                }

                // A level-1 item named 头条 also gets a level-2 row pointing to itself. For a 头条
                // item with id X, the extra row has supertype X and sortId X, so its child list
                // includes an entry for itself alongside its real children.
                if (tempSN.getSortName().equals("头条")) {
                    ContentValues values2 = new ContentValues();
                    values2.put("channel", sd.getChannel());
                    values2.put("level", String.valueOf(2));
                    values2.put("supertype", tempSN.getId());
                    values2.put("sortId", tempSN.getId());
                    values2.put("sortName", "头条");
                    db.insert(SQLStringDatas.table_news_type, null, values2);
                }

            }

        }
        db.setTransactionSuccessful();
        db.endTransaction();
        Log.i("tong", "close database");
        db.close();
    }

    public List<SortName> querySortByChannel(String channel, String fup) {
        List<SortName> sortNames = new ArrayList<>();
        String selectQuery = "";
        String[] selectionArgs;
        // With fup null, all level-1 categories of the channel are returned; otherwise only the
        // level-1 row whose sortId equals fup. Level-0 rows are never returned here.
        if (fup == null) {
            selectQuery = "SELECT  * FROM " + SQLStringDatas.table_news_type
                    + " where level = \"1\" and channel = ? ORDER BY id ASC";
            selectionArgs = new String[]{String.valueOf(channel)};
        } else {
            selectQuery = "SELECT  * FROM " + SQLStringDatas.table_news_type
                    + " where level = \"1\" and channel = ? and sortId = ? ORDER BY id ASC";
            selectionArgs = new String[]{String.valueOf(channel), fup};
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, selectionArgs);
        if (c.moveToFirst()) {
            do {
                SortName sortName = new SortName();
                sortName.setId(c.getString(c.getColumnIndex("sortId")));
                sortName.setSortName(c.getString(c.getColumnIndex("sortName")));
                sortNames.add(sortName);
            } while (c.moveToNext());
        }
        // Each pass first closes the cursor still held in c, which is the level-1 cursor on the
        // first pass and the previous child cursor after that. The last cursor is closed after the
        // loop, as is the level-1 cursor when the list is empty.
        for (SortName temp : sortNames) {
            c.close();
            selectQuery = "SELECT  * FROM " + SQLStringDatas.table_news_type
                    + " where level = \"2\" and supertype = ? and channel = ? ORDER BY id ASC";
            // Filtering on channel as well as supertype keeps a parent id that also appears in
            // another channel from pulling in that channel's children.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(temp.getId()), String.valueOf(channel)});
            List<SortName> thirdLevelSorts = new ArrayList<>();
            if (c.moveToFirst()) {
                do {
                    SortName thirdLevelSort = new SortName();
                    thirdLevelSort.setId(c.getString(c.getColumnIndex("sortId")));
                    thirdLevelSort.setSortName(c.getString(c.getColumnIndex("sortName")));
                    thirdLevelSorts.add(thirdLevelSort);
                } while (c.moveToNext());
            }
            temp.setSubItem(thirdLevelSorts);
        }
        c.close();
        db.close();
        return sortNames;

    }

    /**
     * Replaces the whole banner set: delete all rows, then insert each banner in list order,
     * inside one transaction.
     */
    public void saveBannerIamges(List<Banner> images) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        db.delete(SQLStringDatas.table_banner_images, null, null);
        for (Banner is : images) {
            ContentValues values = new ContentValues();
            values.put("id", is.getId());
            values.put("pictureId", is.getPictureId());
            values.put("name", is.getName());
            values.put("fileName", is.getFileName());
            values.put("createDate", is.getCreateDate());
            values.put("clickUrl", is.getClickUrl());
            db.insert(SQLStringDatas.table_banner_images, null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    public List<Banner> queryBannerIamges() {
        List<Banner> images = new ArrayList<>();
        // No ORDER BY is used, so callers get the rows in whatever order SQLite returns them.
        String selectQuery = "SELECT  * FROM " + SQLStringDatas.table_banner_images;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                Banner image = new Banner();
                image.setId(c.getInt(c.getColumnIndex("id")));
                image.setName(c.getString(c.getColumnIndex("name")));
                image.setClickUrl(c.getString(c.getColumnIndex("clickUrl")));
                image.setCreateDate(c.getLong(c.getColumnIndex("createDate")));
                image.setFileName(c.getString(c.getColumnIndex("fileName")));
                image.setPictureId(c.getInt(c.getColumnIndex("pictureId")));
                images.add(image);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return images;
    }

    /**
     * replace inserts the row, or overwrites an existing row that conflicts on a unique key, so
     * saving the same city again updates its fields.
     */
    public void saveRecentCity(City city) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", city.getId());
        values.put("name", city.getName());
        // The boolean is stored as 1 or 0 and decoded back with == 1 in queryRecentCities.
        values.put("hasBranch", city.isHasBranch() ? 1 : 0);
        values.put("letter", city.getLetter());
        values.put("pingYin", city.getPingYin());
        values.put("exists_ztb", city.getExists_ztb());
        values.put("exists_zxm", city.getExists_zxm());
        values.put("exists_doc", city.getExists_doc());
        values.put("exists_sub", city.getExists_sub());
        db.replace(SQLStringDatas.table_recent_cities, null, values);
        db.close();
    }

    public List<City> queryRecentCities() {
        List<City> cities = new ArrayList<>();
        // Newest first by the timestamp column, which this class never writes, so its value comes
        // from the table definition.
        String selectQuery = "SELECT  * FROM " + SQLStringDatas.table_recent_cities + " order by timestamp DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                City city = new City();
                city.setId(c.getInt(c.getColumnIndex("id")));
                city.setName(c.getString(c.getColumnIndex("name")));
                city.setHasBranch((c.getInt(c.getColumnIndex("hasBranch")) == 1) ? true : false);
                city.setLetter(c.getString(c.getColumnIndex("letter")));
                city.setPingYin(c.getString(c.getColumnIndex("pingYin")));
                // getInt reads the exists_* columns as integers, and a NULL left from the
                // version-2 upgrade comes back as 0.
                city.setExists_ztb(c.getInt(c.getColumnIndex("exists_ztb")));
                city.setExists_doc(c.getInt(c.getColumnIndex("exists_doc")));
                city.setExists_zxm(c.getInt(c.getColumnIndex("exists_zxm")));
                city.setExists_sub(c.getInt(c.getColumnIndex("exists_sub")));
                cities.add(city);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return cities;
    }

    //订阅招投标城市
    public void saveZtbCity(ZTBCity city) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The ZTB city's fid is stored in the id column and read back into fid by queryZtbCities.
        values.put("id", city.getFid());
        values.put("name", city.getName());
        // insert returns -1 instead of throwing when a row cannot be added, and that result is not
        // checked here.
        db.insert(SQLStringDatas.table_ztb_city, null, values);
        db.close();
    }

    public void removeZtbCity(ZTBCity city) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by the same fid that saveZtbCity wrote into id; a city that is not stored
        // deletes nothing.
        db.delete(SQLStringDatas.table_ztb_city, "id = ?", new String[]{String.valueOf(city.getFid())});
        db.close();
    }

    public List<ZTBCity> queryZtbCities() {
        List<ZTBCity> cities = new ArrayList<>();
        // No ORDER BY, so the order of the subscribed ZTB cities is whatever SQLite returns.
        String selectQuery = "SELECT  * FROM " + SQLStringDatas.table_ztb_city;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                ZTBCity city = new ZTBCity();
                city.setFid(c.getInt(c.getColumnIndex("id")));
                city.setName(c.getString(c.getColumnIndex("name")));
                cities.add(city);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return cities;
    }

    //订阅工程项目城市
    public void saveGcxmCity(NewCity city) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // NewCity ids are strings and are stored and read back as text, unlike the integer fid of
        // ZTB cities.
        values.put("id", city.getId());
        values.put("name", city.getName());
        db.insert(SQLStringDatas.table_gcxm_city, null, values);
        db.close();
    }

    public void removeGcxmCity(NewCity city) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the project-city subscription whose id matches; unknown ids delete no rows.
        db.delete(SQLStringDatas.table_gcxm_city, "id = ?", new String[]{String.valueOf(city.getId())});
        db.close();
    }

    public List<NewCity> queryGcxmCities() {
        List<NewCity> cities = new ArrayList<>();
        // Returns every subscribed project city, with no ordering applied.
        String selectQuery = "SELECT  * FROM " + SQLStringDatas.table_gcxm_city;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                NewCity city = new NewCity();
                city.setId(c.getString(c.getColumnIndex("id")));
                city.setName(c.getString(c.getColumnIndex("name")));
                cities.add(city);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return cities;
    }

    /**
     * Same add, remove and list pattern as the project cities, but on the zyfb table.
     */
    public void saveZyfbCity(NewCity city) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", city.getId());
        values.put("name", city.getName());
        db.insert(SQLStringDatas.table_zyfb_city, null, values);
        db.close();
    }

    public void removeZyfbCity(NewCity city) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(SQLStringDatas.table_zyfb_city, "id = ?", new String[]{String.valueOf(city.getId())});
        db.close();
    }

    public List<NewCity> queryZyfbCities() {
        List<NewCity> cities = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + SQLStringDatas.table_zyfb_city;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                NewCity city = new NewCity();
                city.setId(c.getString(c.getColumnIndex("id")));
                city.setName(c.getString(c.getColumnIndex("name")));
                cities.add(city);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return cities;
    }

    /**
     * Same add, remove and list pattern again, on the cbkz table.
     */
    public void saveCbkzCity(NewCity city) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", city.getId());
        values.put("name", city.getName());
        db.insert(SQLStringDatas.table_cbkz_city, null, values);
        db.close();
    }

    public void removeCbkzCity(NewCity city) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(SQLStringDatas.table_cbkz_city, "id = ?", new String[]{String.valueOf(city.getId())});
        db.close();
    }

    /**
     * Reads every cbkz city row into a NewCity with string id and name; an empty table gives an
     * empty list.
     */
    public List<NewCity> queryCbkzCity() {
        List<NewCity> cities = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + SQLStringDatas.table_cbkz_city;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                NewCity city = new NewCity();
                city.setId(c.getString(c.getColumnIndex("id")));
                city.setName(c.getString(c.getColumnIndex("name")));
                cities.add(city);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return cities;
    }
}
