/*
 * Wraps a spinner ProgressDialog built for an Activity. The setters return this, so message, title
 * and cancel rules can be chained before show. Show and dismiss act only when the visibility would
 * change.
 */
package com.melratia.www.base.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

    private Context mContext=null;
    private ProgressDialog mProgressDialog;

    public LoadingDialog(Activity activity){
        mContext = activity;
        mProgressDialog=new ProgressDialog(mContext);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // By default the back key cancels the dialog but touches outside it do not.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(false);
    }

    /**
     * The isShowing checks turn repeated show or dismiss calls into no-ops.
     */
    public void dismiss(){
        if (mProgressDialog!=null && mProgressDialog.isShowing())mProgressDialog.dismiss();
    }
    public void show(){
        if (mProgressDialog!=null && !mProgressDialog.isShowing())mProgressDialog.show();
    }
    public LoadingDialog msg(String msg){
        mProgressDialog.setMessage(msg);
        return this;
    }
    public LoadingDialog title(String title){
        mProgressDialog.setTitle(title);
        return this;
    }
    public LoadingDialog cancelable(boolean isCancelable){
        mProgressDialog.setCancelable(isCancelable);
        return this;
    }
    public LoadingDialog outSideCancelable(boolean isOutSideCancelable){
        mProgressDialog.setCanceledOnTouchOutside(isOutSideCancelable);
        return this;
    }
}
