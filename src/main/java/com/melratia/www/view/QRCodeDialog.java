/*
 * Builds an AlertDialog that shows a QR code generated from qrContent, with a title, a subtitle, a
 * close button and, for one title value, a share action. The constructor runs init, so show and
 * dismiss can be called right after construction. Tapping the QR image dismisses the dialog and
 * opens PhotoPagerActivity on mUrl. Tapping share regenerates the bitmap, writes it as a JPEG to
 * external storage, uploads it through Utils.postImages, puts a fixed host in front of the
 * returned URL and passes it to shareUrl, where a BottomSheetHelper lets the user pick a platform.
 */
package com.melratia.www.view;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.bean.UploadImageBean;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.PhotoPagerActivity;
import com.melratia.www.utils.PlatformType;
import com.melratia.www.utils.QRUtils;
import com.melratia.www.utils.T;
import com.melratia.www.utils.Utils;
import com.google.zxing.WriterException;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QRCodeDialog {

    private BaseActivity mActivity;
    private AlertDialog mAlertDialog;
    private String mUrl;
    private String qrContent;
    private String title;
    /**
     * Holds the stream for the most recent share file; each shareImage call replaces it.
     */
    private FileOutputStream out;
    private String title2;

    public QRCodeDialog(BaseActivity mActivity, String mUrl, String title, String title2, String qrContent) {
        this.mActivity = mActivity;
        this.title = title;
        this.title2 = title2;
        this.mUrl = mUrl;
        this.qrContent = qrContent;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_qr, null);
        mAlertDialog = new AlertDialog.Builder(mActivity).setView(view).create();

        ImageView qrImageView = view.findViewById(R.id.qrcode);
        ImageView duiImageView = view.findViewById(R.id.exit);
        TextView shareView = view.findViewById(R.id.title_share);
        TextView qrTitleView = view.findViewById(R.id.title_qr);
        TextView nameTitleView = view.findViewById(R.id.title_name);

        // The title gets a fixed suffix meaning QR code.
        qrTitleView.setText(title + "二维码");

        // The share action is visible only when title equals this exact literal; calling equals on
        // the literal means a null title just hides it.
        if("我的".equals(title)){
            shareView.setVisibility(View.VISIBLE);
        }else{
            shareView.setVisibility(View.GONE);
        }

        shareView.setClickable(true);

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The bitmap is generated again on each tap rather than reused from the image
                    // view; a WriterException only shows a toast.
                    shareImage(QRUtils.createCode(mActivity,qrContent));
                } catch (WriterException e) {
                    mActivity.toast("二维码生成失败");
                    e.printStackTrace();
                }
            }
        });

        nameTitleView.setText(title2);
        try {
            // If generation fails, the exception is only logged and the dialog still builds with
            // an empty image.
            qrImageView.setImageBitmap(QRUtils.createCode(mActivity,qrContent));
        } catch (Exception e) {
            e.printStackTrace();
        }
        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                // The pager gets a one-item list holding mUrl and opens at index 0.
                List<String> list = new ArrayList<>();
                list.add(mUrl);
                PhotoPagerActivity.startSelf(mActivity,list,0);
            }
        });

        duiImageView.setClickable(true);
        duiImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }

    public void show(){
        mAlertDialog.show();
    }

    public void dismiss(){
        mAlertDialog.dismiss();
    }

    private void shareImage(Bitmap createCode){

        // The whole share path runs only when external storage is mounted; otherwise the method
        // returns without any message.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            String iconPath = Environment.getExternalStorageDirectory() + "/qrshare/";
            File path = new File(iconPath);
            if(!path.exists()){
                path.mkdirs();
            }
            // The name is the current time in milliseconds, so each share writes a new file, for
            // example 1234567890123.jpg, in the qrshare folder.
            File file = new File(iconPath, System.currentTimeMillis() + ".jpg");
            try {
                out = new FileOutputStream(file);
                // JPEG quality 90 on the 0 to 100 scale.
                createCode.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mActivity.toast("图片保存失败");
                return;
            }

            try {
                // The stream is flushed and closed only after compress has written to it; a failed
                // close is just logged and the upload still runs.
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            List<String> list = new ArrayList<>();
            list.add(file.toString());
            Utils.postImages(list).subscribe(new Observer<UploadImageBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(UploadImageBean uploadImageBean) {

                    // The server returns a relative path; the bean is changed in place to the full
                    // URL before it is shared.
                    uploadImageBean.setUrl("http://cdn.qrshare.example/"+uploadImageBean.getUrl());
                    shareUrl(uploadImageBean.getUrl());
                }

                @Override
                public void onError(Throwable e) {
                    // On upload failure onNext never runs, so nothing is shared; the activity's
                    // dismiss is called and a failure toast is shown.
                    mActivity.dismiss();
                    mActivity.toast("分享失败");
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }
    private void shareUrl(String url) {
        // The sheet gets the current user's UID, the activity and the literal "none"; sharing
        // starts only after the user picks a platform in the click callback.
        BottomSheetHelper helper=new BottomSheetHelper(UserInfo.getUID(mActivity),mActivity, "none");
        helper.setCallBack(new BottomSheetHelper.CallBack() {
            @Override
            public void click(PlatformType type) {
                // The uploaded image URL is shared with a single space as its text; an error
                // toasts the throwable's message and a cancel toasts a fixed notice.
                helper.shareImage(" ", url, type, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        T.msg(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        T.msg("已取消");
                    }
                });

            }
        });
        helper.show();
    }
}
