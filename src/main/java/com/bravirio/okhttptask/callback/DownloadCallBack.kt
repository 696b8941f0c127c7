/*
 * Streams a successful response body into the file mFileName inside mPath, creating that directory
 * when it is missing. Progress, success and error are all posted to OkHttpTask's handler.
 * Subclasses implement progress along with the CallBack methods, and success always receives the
 * fixed success text rather than the file path.
 */
package com.bravirio.okhttptask.callback

import com.bravirio.okhttptask.OkHttpTask
import java.io.File
import java.io.FileOutputStream
import okhttp3.Call
import okhttp3.Response

/**
 * Description：下载请求回调
 */
abstract class DownloadCallBack(private val mPath: String, private val mFileName: String): CallBack<String>() {
    /**
     * A null response throws instead of being reported through error.
     */
    override fun onResponse(call: Call?, response: Response?, id: Int?) {
        if(response == null) {
            throw  NullPointerException()
        }
        // The early return skips the finally block below, so the response has to be closed here.
        if (!response.isSuccessful) {
            errorCallBack(call, response.message(), id)
            response.close()
            return
        }

        var outputStream: FileOutputStream? = null
        val inputStream = response.body()!!.byteStream()
        try {
            val buf = ByteArray(2048)
            var len = 0
            var total: Long = 0
            var lastPercent = -1
            val sum = response.body()!!.contentLength()
            // An unknown (-1) or zero length is refused because the percent step divides by sum;
            // the finally block still closes the streams.
            if (sum <= 0) {
                errorCallBack(call, "contentlength is $sum", id)
                return
            }
            val dir = File(mPath)
            if (!dir.exists() && !dir.mkdirs()) {
                errorCallBack(call, "create dir failed", id)
                return
            }
            val path = File(mPath, mFileName)
            outputStream = FileOutputStream(path)
            while (inputStream.read(buf).also { len = it } != -1) {
                outputStream.write(buf, 0, len)
                total += len.toLong()
                // With sum = 10000, a total of 2048 gives 20 and a total of 4096 gives 40.
                // Progress is posted only when the whole percent changes, which limits how many
                // messages reach the handler.
                val currentPercent = (total * 100 / sum).toInt()
                if (currentPercent != lastPercent)
                    progressCallBack(total, sum, id)
                lastPercent = currentPercent
            }
            outputStream.flush()
            successCallBack("下载成功", id)
        } catch (e: Exception) {
            e.printStackTrace()
            errorCallBack(call, e.message, id)
        } finally {
            // This runs on every exit once the input stream is open, including the early returns
            // above.
            try {
                response.close()
                inputStream.close()
                outputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun errorCallBack(call: Call?, exception: String?, id: Int?) {
        OkHttpTask.instance().mHandler.post { error(call!!, exception, id) }
    }

    private fun progressCallBack(progress: Long, total: Long, id: Int?) {
        OkHttpTask.instance().mHandler.post { progress(progress, total, id) }
    }

    private fun successCallBack(string: String?, id: Int?) {
        OkHttpTask.instance().mHandler.post { success(string!!) }
    }

    abstract fun progress(progress: Long, total: Long, id: Int?)
}
