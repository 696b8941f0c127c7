package com.melratia.www.bean.zhulian;

import com.melratia.www.common.ITitleName;

/**
 * A tab of the 筑脸 directory: the server's categories (/api/im/getoptions opt=zhulian) and the fixed
 * tabs. rec_type tells the list what to ask for (home, city, category); id is the city or category.
 */
public class ZhuLianMainItemBean extends ITitleName {
    private String name;
    private int id;
    private String rec_type;

    public ZhuLianMainItemBean(String name, int id, String rec_type) {
        this.name = name;
        this.id = id;
        this.rec_type = rec_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRec_type() {
        return rec_type;
    }

    @Override
    public String getIndicatorName() {
        return name;
    }
}
