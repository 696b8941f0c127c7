/*
 * Pairs a per-instance News list in data with a message and status that are static, so every
 * instance and caller shares one copy of those two.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.News;

import java.util.List;

public class ZTBNewsContainer {

    public static String getMessage() {
        return message;
    }

    public static void setMessage(String message) {
        ZTBNewsContainer.message = message;
    }

    public static String message;

    public static int getStatus() {
        return status;
    }

    public static void setStatus(int status) {
        ZTBNewsContainer.status = status;
    }

    /**
     * Static int, so it reads 0 until some caller sets it, and the same value is seen by all
     * instances.
     */
    public static int status;

    public List<News> getData() {
        return data;
    }

    public void setData(List<News> data) {
        this.data = data;
    }

    public List<News> data;


}
