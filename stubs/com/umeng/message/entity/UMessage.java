/*
 * Stand-in for UMeng push (com.umeng.message.entity.UMessage): a push message; the app reads none of
 * its contents.
 */
package com.umeng.message.entity;

public class UMessage {
}
