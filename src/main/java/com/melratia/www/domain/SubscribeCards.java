/*
 * A subscription card whose id fills in its display name and fixed flag. setId names ids 1 to 12
 * and marks ids 1 to 3 fixed through setStatic. The class is also its own raw Comparator, ordering
 * cards by ascending id, so any instance can be passed to a sort of cards.
 */
package com.melratia.www.domain;

import java.util.Comparator;

public class SubscribeCards implements Comparator{

    private int id;
    private String name;
    private String dataurl;
    private boolean star;
    /**
     * A plain stored value, not read by compare or toString.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isStatic() {


        return _static;
    }

    /**
     * The guard reads the current id, so the call order matters. Calling setStatic(false) before
     * setId leaves id at 0, which is below 4, so the card becomes fixed. A later setId(5) does not
     * reset that flag.
     */
    public void setStatic(boolean _static) {
        // the first three cards are always fixed
        if(getId() < 4) {
            this._static = true;
        } else {
            this._static = _static;
        }
    }

    private boolean _static;//是否是固定的，不可移动

    public int getId() {
        return id;
    }

    /**
     * Ids 1 to 3 set a name and force the fixed flag. Ids 4 to 12 set only a name and leave the
     * flag as it was. Any other id leaves both the name and the flag unchanged.
     */
    public void setId(int id) {
        this.id = id;
        switch (id) {
            case 1:
                setName("头条推荐");
                setStatic(true);
                break;
            case 2:
                setName("设计");
                setStatic(true);
                break;
            case 3:
                setName("BIM");
                setStatic(true);
                break;
            case 4:
                setName("成本控制");
                break;
            case 5:
                setName("建材");
                break;
            case 6:
                setName("施工");
                break;
            case 7:
                setName("工程建设");
                break;
            case 8:
                setName("政府采购");
                break;
            case 9:
                setName("土地矿产");
                break;
            case 10:
                setName("产权交易");
                break;
            case 11:
                setName("工程项目");
                break;
            case 12:
                setName("专业承包");
                break;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataurl() {
        return dataurl;
    }

    @Override
    public String toString() {
        return "Subscribe{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", dataurl='" + dataurl + '\'' +
                ", star=" + star +
                '}';
    }

    public void setDataurl(String dataurl) {
        this.dataurl = dataurl;
    }

    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Subtracts ids, so a negative result puts lhs first. For ids 3 and 7 it returns -4. An
        // argument that is not a SubscribeCards throws ClassCastException.
        return ((SubscribeCards)lhs).getId()-((SubscribeCards)rhs).getId();
    }
}
