/*
 * Holds a tip for a user with a title, a list of Express choices and the one chosen.
 */
package com.melratia.www.domain;

import java.util.ArrayList;

public class Tips {

    private String uid;
    private String title;
    private ArrayList<Express> express_lists;
    /**
     * The chosen Express is set on its own and is never checked against express_lists, so it can
     * be one that is not in that list.
     */
    private Express selectedExpress;

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Express> getExpress_lists() {
        return express_lists;
    }

    public Express getSelectedExpress() {
        return selectedExpress;
    }

    public void setSelectedExpress(Express selectedExpress) {
        this.selectedExpress = selectedExpress;
    }
}
