package com.melratia.www.bean;

/**
 * Outcome of a payment, posted on the EventBus.
 */
public class PayInfo {

    private boolean success;
    private String reason;

    public PayInfo(boolean success, String reason) {
        this.success = success;
        this.reason = reason;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getReason() {
        return reason;
    }
}
