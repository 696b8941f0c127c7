package com.melratia.www.bean;

import java.io.Serializable;

/**
 * One city of the procurement city strip, flattened from AllCityBean with its province, and
 * handed between CarGouFragment and ChooseCityActivity as an intent extra.
 */
public class AllCityLocalBean implements Serializable {
    private String cityname;
    private String city_id;
    private String city_letter;
    private String city_parent;
    private String city_parent_id;

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_letter() {
        return city_letter;
    }

    public void setCity_letter(String city_letter) {
        this.city_letter = city_letter;
    }

    public void setCity_parent(String city_parent) {
        this.city_parent = city_parent;
    }

    public void setCity_parent_id(String city_parent_id) {
        this.city_parent_id = city_parent_id;
    }
}
