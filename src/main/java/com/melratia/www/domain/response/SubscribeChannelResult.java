/*
 * Read-only holder of one message string, null until set reflectively.
 */
package com.melratia.www.domain.response;

public class SubscribeChannelResult {

    private String message;

    public String getMessage() {
        return message;
    }
}
