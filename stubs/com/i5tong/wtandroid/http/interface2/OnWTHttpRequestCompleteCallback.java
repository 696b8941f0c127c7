/*
 * Stand-in for WTHttpUtils' request callback (com.i5tong.wtandroid.http.interface2), written from
 * its callers: success gets the raw answer, then json gets it parsed (to the asked type, or to a map).
 */
package com.i5tong.wtandroid.http.interface2;

import java.util.Map;

public interface OnWTHttpRequestCompleteCallback {

    void success(String result);

    void fail(String message);

    void json(Map<String, Object> map);

    void json(Object object);
}
