/*
 * Holds an int status, a role string and a message.
 */
package com.melratia.www.domain.qmdomain;

/**
 * The role of the signed-in user in a task.
 */
public class UserRole {

    private int status;
    private String role;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getRole() {
        return role;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // message is wrapped in quotes but role is not, so a null role prints as role=null, the
        // same as the text "null".
        return "UserRole{status=" + status + ", role=" + role + ", message='" + message + "'}";
    }
}
