/*
 * Stand-in for AdvancedWebView (im.delight.android.webview): a WebView with JavaScript and DOM
 * storage on that reports page start, finish, errors and downloads to a Listener, lets pages pick
 * files through the Activity, goes back in its history on back, and follows the Activity's life.
 */
package im.delight.android.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        /**
         * Never called in this stub. The library calls it only for links to hosts outside a
         * permitted-host list that the app has filled, and this stub has no such list.
         */
        void onExternalPageRequest(String url);
    }

    private static final int REQUEST_CODE_FILE_PICKER = 51426;

    private Activity mActivity;
    private Listener mListener;
    private ValueCallback<Uri[]> mFileCallback;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mListener != null) {
                    mListener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Reports every finish, even one that comes right after onPageError. The library
                // skips page start and finish events that arrive within half a second of an error.
                if (mListener != null) {
                    mListener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (mListener != null && request.isForMainFrame()) {
                    mListener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (mActivity == null) {
                    return false;
                }
                if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(null);
                }
                mFileCallback = filePathCallback;
                try {
                    mActivity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_PICKER);
                } catch (ActivityNotFoundException e) {
                    mFileCallback = null;
                    return false;
                }
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (mListener != null) {
                    mListener.onDownloadRequested(url, android.webkit.URLUtil.guessFileName(url, contentDisposition, mimetype),
                            mimetype, contentLength, contentDisposition, userAgent);
                }
            }
        });
    }

    /** The Activity that opens file pickers for pages, and the listener told of page events. */
    public void setListener(Activity activity, Listener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimers();
    }

    @Override
    public void onPause() {
        pauseTimers();
        super.onPause();
    }

    public void onDestroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /** Hands the picked files to the page that asked for them. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_FILE_PICKER && mFileCallback != null) {
            mFileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            mFileCallback = null;
        }
    }

    /** Goes back in the page history if it can and then returns false; true when there is none. */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }
}
