/*
 * Stand-in for the WT helper library's HTTP client (com.i5tong.wtandroid.http.WTHttpUtils), written
 * from its callers. It does real HTTP with OkHttp: method 1 posts the params as a form (multipart when
 * a value is a File), method 2 is a GET with the params as query. A modal progress dialog shows while
 * a request runs unless switched off. The callbacks run on the main thread: success(raw answer), then
 * json(answer parsed with Gson to the given type, or to a map when no type is given); fail(message)
 * on a network error, an HTTP error status or an answer that does not parse.
 */
package com.i5tong.wtandroid.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WTHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() { }.getType();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private boolean progressDialogVisible = true;
    private String progressDialogMessage = "";

    public WTHttpUtils(Context context) {
        this.context = context;
    }

    public void setProgressDialogVisiable(boolean visible) {
        this.progressDialogVisible = visible;
    }

    public void setProgressDialogMessage(String message) {
        this.progressDialogMessage = message;
    }

    public void doHttpRequest(String url, int method, Map<String, Object> params, Type type,
                              OnWTHttpRequestCompleteCallback callback) {
        request(url, method, params, type, callback);
    }

    public void doHttpRequest(String url, int method, Map<String, Object> params,
                              OnWTHttpRequestCompleteCallback callback) {
        request(url, method, params, null, callback);
    }

    public void doHttpRequest(String url, int method, Type type, OnWTHttpRequestCompleteCallback callback) {
        request(url, method, null, type, callback);
    }

    public void doHttpRequest(String url, int method, OnWTHttpRequestCompleteCallback callback) {
        request(url, method, null, null, callback);
    }

    private void request(String url, int method, Map<String, Object> params, final Type type,
                         final OnWTHttpRequestCompleteCallback callback) {
        Request request;
        try {
            request = buildRequest(url, method, params);
        } catch (IllegalArgumentException e) {
            callback.fail(e.getMessage());
            return;
        }
        final ProgressDialog dialog = showDialog();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss(dialog);
                        callback.fail(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss(dialog);
                        if (code < 200 || code >= 300) {
                            callback.fail("HTTP " + code);
                            return;
                        }
                        Object parsed;
                        try {
                            parsed = gson.fromJson(body, type == null ? MAP_TYPE : type);
                        } catch (RuntimeException e) {
                            callback.fail(String.valueOf(e.getMessage()));
                            return;
                        }
                        callback.success(body);
                        if (type == null) {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> map = (Map<String, Object>) parsed;
                            callback.json(map);
                        } else {
                            callback.json(parsed);
                        }
                    }
                });
            }
        });
    }

    private Request buildRequest(String url, int method, Map<String, Object> params) {
        if (method == 2) {
            HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        b.addQueryParameter(e.getKey(), e.getValue().toString());
                    }
                }
            }
            return new Request.Builder().url(b.build()).get().build();
        }
        boolean hasFile = false;
        if (params != null) {
            for (Object v : params.values()) {
                if (v instanceof File) {
                    hasFile = true;
                }
            }
        }
        RequestBody body;
        if (hasFile) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.entrySet()) {
                Object v = e.getValue();
                if (v instanceof File) {
                    File f = (File) v;
                    mb.addFormDataPart(e.getKey(), f.getName(),
                            RequestBody.create(MediaType.get("application/octet-stream"), f));
                } else if (v != null) {
                    mb.addFormDataPart(e.getKey(), v.toString());
                }
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        fb.add(e.getKey(), e.getValue().toString());
                    }
                }
            }
            body = fb.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }

    private ProgressDialog showDialog() {
        if (!progressDialogVisible || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(progressDialogMessage);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    private void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
