/*
 * Shows the dialog_qr layout with a fixed bundled QR image instead of a generated one and only a
 * close button wired. The constructor builds everything, and show and dismiss wrap the
 * AlertDialog.
 */
package com.melratia.www.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;

public class QRCodeDialog2 {

    private Activity mActivity;
    private AlertDialog mAlertDialog;

    public QRCodeDialog2(Activity mActivity) {
        this.mActivity = mActivity;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_qr, null);
        mAlertDialog = new AlertDialog.Builder(mActivity).setView(view).create();

        ImageView qrImageView = view.findViewById(R.id.qrcode);
        ImageView duiImageView = view.findViewById(R.id.exit);
        TextView qrTitleView = view.findViewById(R.id.title_qr);
        TextView nameTitleView = view.findViewById(R.id.title_name);

        // INVISIBLE rather than GONE keeps both title views' space in the layout, so the image
        // sits where it does in the titled dialog.
        qrTitleView.setVisibility(View.INVISIBLE);
        nameTitleView.setVisibility(View.INVISIBLE);

        try {
            // No share view is looked up here, so whatever the layout shows for it has no
            // listener.
            qrImageView.setImageResource(R.mipmap.app_qrcode_big);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

}
