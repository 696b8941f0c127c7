package com.melratia.www.bean;

/**
 * Whole answer of an endpoint whose result is a plain value.
 */
public class ws_ret {

    public String code;
    public String message;
    private String result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
