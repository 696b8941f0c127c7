/*
 * Reads a response body as text and reports it through OkHttpTask's handler. A body goes to
 * success, a blank GET body goes to empty, and a failed status, a failed JSON "msg" lookup or a
 * missing response goes to error.
 */
package com.bravirio.okhttptask.callback

import com.bravirio.okhttptask.OkHttpTask
import java.io.IOException
import okhttp3.Call
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Description：String请求回调
 */
abstract class StringCallBack : CallBack<String>() {

    @Throws(IOException::class)
    override fun onResponse(call: Call?, response: Response?, id: Int?) {
        response?.let { response->
            if(response.isSuccessful) {

                // string() reads the whole body into memory, and the body can be read only once,
                // so the response is closed right after.
                val responseStr = response.body()?.string()
                response.close()

                // A blank body counts as empty only for GET requests; for any other method it is
                // passed on through successCallBack.
                if(responseStr.isNullOrEmpty() && call?.request()?.method() == "GET") {
                    emptyCallBack(id)
                } else {
                    successCallBack(responseStr, id)
                }
            } else {
                val responseStr = response.body()?.string()
                response.close()
                // For example, an error body {"msg":"token expired"} yields "token expired", while
                // a body like "oops" or JSON without "msg" throws JSONException and falls back to
                // a status text such as "Not Found".
                val message = if(responseStr.isNullOrEmpty()){
                    response.message()
                } else{
                    // A non-empty error body is read as a JSON object with a "msg" string;
                    // otherwise the status message is used.
                    try {
                        JSONObject(responseStr).getString("msg")
                    } catch (e: JSONException) {
                        response.message()
                    }
                }
                errorCallBack(call, message, id)
            }
        } ?: let {
            errorCallBack(call, "response is null", id)
        }
    }

    /**
     * All three helpers post to the shared handler, so subclass callbacks run on that handler's
     * thread and not on the thread that called onResponse.
     */
    private fun errorCallBack(call: Call?, exception: String?, id: Int?) {
        OkHttpTask.instance().mHandler.post { error(call!!, exception, id) }
    }

    private fun emptyCallBack(id: Int?) {
        OkHttpTask.instance().mHandler.post { empty(id) }
    }

    private fun successCallBack(string: String?, id: Int?) {
        OkHttpTask.instance().mHandler.post { success(string!!) }
    }
}
