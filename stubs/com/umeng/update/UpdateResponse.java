/*
 * Stand-in for UMeng update's answer (com.umeng.update.UpdateResponse), written from its callers,
 * which only hand it back to UmengUpdateAgent.showUpdateDialog.
 */
package com.umeng.update;

public class UpdateResponse {
}
