/*
 * Stand-in for the UpYun SDK (com.upyun.library.common.UploadEngine): a form upload of one file to
 * the storage's form API (POST http://v0.api.upyun.com/<bucket> with policy, authorization and file),
 * reporting progress and the outcome on the main thread. Under the tests the host name leads to the
 * stand-in server.
 */
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class UploadEngine {

    private static final String FORM_API = "http://v0.api.upyun.com/";
    private static final UploadEngine INSTANCE = new UploadEngine();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UploadEngine getInstance() {
        return INSTANCE;
    }

    /**
     * params must hold "bucket" and "save-key"; an "expiration" (UNIX seconds) half an hour ahead is
     * added when missing. The policy is signed with the operator's password MD5.
     */
    public void formUpload(final File file, Map<String, Object> params, String operator, String passwordMd5,
                           final UpCompleteListener completeListener, final UpProgressListener progressListener) {
        if (!params.containsKey("expiration")) {
            params.put("expiration", System.currentTimeMillis() / 1000 + 1800);
        }
        String bucket = String.valueOf(params.get("bucket"));
        String policy = Base64.encodeToString(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String signature;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(passwordMd5.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] raw = mac.doFinal(("POST&/" + bucket + "&" + policy).getBytes(StandardCharsets.UTF_8));
            signature = Base64.encodeToString(raw, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            complete(completeListener, false, e.getMessage());
            return;
        }

        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("policy", policy)
                .addFormDataPart("authorization", "UPYUN " + operator + ":" + signature)
                .addFormDataPart("file", file.getName(), new ProgressFileBody(file, progressListener))
                .build();
        Request request = new Request.Builder().url(FORM_API + bucket).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(completeListener, false, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                complete(completeListener, response.isSuccessful(), result);
            }
        });
    }

    private void complete(final UpCompleteListener listener, final boolean success, final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(success, result);
            }
        });
    }

    /** The file's bytes, reporting each chunk sent. */
    private class ProgressFileBody extends RequestBody {

        private final File file;
        private final UpProgressListener listener;

        ProgressFileBody(File file, UpProgressListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = file.length();
            byte[] buffer = new byte[8192];
            long sent = 0;
            try (InputStream in = new FileInputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    sent += read;
                    final long bytesWrite = sent;
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRequestProgress(bytesWrite, total);
                            }
                        });
                    }
                }
            }
        }
    }
}
