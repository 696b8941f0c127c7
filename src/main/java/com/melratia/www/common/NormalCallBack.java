/*
 * Turns an OkHttp response into a typed result for a subclass. For a successful status, the whole
 * body is parsed as JSON into the subclass's generic type. A transport error, a non-success status
 * or a parse exception becomes an error message instead. Both outcomes are posted through CU's
 * handler, where success or error runs and then after().
 */
package com.melratia.www.common;

import com.melratia.www.base.CU;
import com.bravirio.okhttptask.callback.CallBack;
import com.bravirio.okhttptask.type.ReflectType;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class NormalCallBack<T> extends CallBack<T> {
    @Override
    public void error(Call call, String error, Integer id) {
        handleError(error);
    }

    @Override
    public void onResponse(Call call, Response response, Integer id) {
        if (response.isSuccessful()) {
            try {
                String result = response.body().string();
                // getClass() is the runtime subclass, so a concrete or anonymous subclass must fix
                // the type argument for this lookup to find T.
                Type type = ReflectType.getClazzGenericType(getClass());
                T addressResult = CU.newInstance().G().fromJson(result, type);
                handleSuccess(addressResult);
            } catch (Exception e) {
                e.printStackTrace();
                handleError("json解析失败");
            }
        } else {
            handleError(response.message());
        }
    }

    private void handleError(final String errorMsg) {
        CU.newInstance().H().post(new Runnable() {
            @Override
            public void run() {
                error(errorMsg);
                after();
            }
        });
    }

    private void handleSuccess(final T t) {
        CU.newInstance().H().post(new Runnable() {
            @Override
            public void run() {
                success(t);
                after();
            }
        });
    }

    @Override
    public abstract void success(T t);

    public abstract void error(String errorMsg);
}
