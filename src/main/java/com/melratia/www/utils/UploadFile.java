/*
 * Builds and sends one form upload of a file through UpYun's UploadEngine, using chained setters
 * to collect the target path, file, extra form fields and a callback before upload is called. The
 * engine's completion and progress events are passed on to CallBack as success, error or a
 * whole-number percent.
 */
package com.melratia.www.utils;

import com.upyun.library.common.UploadEngine;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;
import com.upyun.library.utils.UpYunUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadFile {

    private String savePath;
    private File file;
    /**
     * upload puts bucket, save-key and content-length into this map, so a map given to setParams
     * is changed in place and keeps those keys if reused.
     */
    private Map<String, Object> params = new HashMap<>();
    private CallBack mCallBack;
    public static final String OPERATE = "filemanager";
    public static final String PASSWORD = "YOUR_UPYUN_PASSWORD";


    public UploadFile() {
    }

    public UploadFile setSavePath(String path) {
        savePath = path;
        return this;
    }

    public UploadFile setFile(File file) {
        this.file = file;
        return this;
    }

    public UploadFile setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public void upload() {
        params.put("bucket", "YOUR_UPYUN_BUCKET");
        params.put("save-key", savePath);
        params.put("content-length", file.length());
        // The password constant is MD5-hashed before it is sent with the operator name;
        // setCallBack must be called first, since both listeners call mCallBack without a null
        // check.
        UploadEngine.getInstance().formUpload(file, params, OPERATE, UpYunUtils.md5(PASSWORD), new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess) {
                    mCallBack.success(result);
                } else {
                    mCallBack.error(result);
                }
            }
        }, new UpProgressListener() {
            @Override
            public void onRequestProgress(long bytesWrite, long contentLength) {
                // The percent is truncated, not rounded: 1023 of 1024 bytes gives 99, and 100
                // appears only when every byte is written.
                double o1 = 1.0 * bytesWrite / contentLength;
                int l = (int) (o1 * 100);
                mCallBack.progress(l);
            }
        });
    }

    public UploadFile setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
        return this;
    }

    public interface CallBack {
        void success(String result);

        void progress(int percent);

        void error(String result);
    }
}
