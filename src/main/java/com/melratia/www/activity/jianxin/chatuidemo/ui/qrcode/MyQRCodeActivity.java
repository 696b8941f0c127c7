/*
 * Shows the signed-in user's QR card: avatar, user name, and a 200×200 QR code built from a fixed
 * prefix plus the user id. onCreate binds the views first, then fills them from
 * ApplicationParams.user, wires the background-change button and finally draws the code, so every
 * step after initView relies on the fields it sets. The avatar and QR code are set once, while
 * imageInt tracks the background index across clicks.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.ui.BaseActivity;
import com.melratia.www.util.ApplicationParams;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;
import java.util.Random;

/**
 * 我的二维码界面
 */
public class MyQRCodeActivity extends BaseActivity {

    /**
     * Filled through ImageLoader in initData; showImageOnFail puts icon_user here when loading
     * fails.
     */
    private ImageView head;// 头像
    private ImageView code;// 二维码
    private TextView name;// 用户名
    private TextView person_infor_tv;
    private TextView changeBgCode;// 更换背景
    private RelativeLayout codeBg;// 二维码背景
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    final int QR_WIDTH = 200;
    final int QR_HEIGHT = 200;

    /**
     * Index into imageBg of the background the last click chose; because it starts at 0, the first
     * click never chooses index 0.
     */
    private int imageInt = 0;
    private int[] imageBg = new int[] {R.drawable.code_bg_a,R.drawable.code_bg_b,R.drawable.code_bg_c,R.drawable.code_bg_d,R.drawable.code_bg_e};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_jx_my_qrcode);

        initView();
        initData();
        initListener();
        // Must run after initView, since the bitmap is put into the code view.
        createImage();
    }

    /**
     * 绑定控件
     */
    private void initView() {

        head = (ImageView) findViewById(R.id.avatar);
        code = (ImageView) findViewById(R.id.qrcode);
        name = (TextView) findViewById(R.id.name);
        person_infor_tv = ((TextView) findViewById(R.id.person_infor_tv));
        changeBgCode = ((TextView)findViewById(R.id.change_bg_code));
        codeBg = ((RelativeLayout)findViewById(R.id.code_bg));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        person_infor_tv.setText("我的二维码");
        imageLoader = ImageLoader.getInstance();
        // Memory and disc caching are both off, so the avatar is loaded again each time this
        // screen opens.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisc(false).showImageOnFail(R.drawable.icon_user)
                .build();
        // 显示头像
        imageLoader.displayImage(ApplicationParams.iconPre + ApplicationParams.user.getUid(),
                head, imageOptions);
        // 显示用户名
        name.setText(ApplicationParams.user.getUsername());
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        changeBgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks 0–4, which covers every index of the five-entry imageBg.
                int random = new Random().nextInt(5);
                // A repeat pick is moved to the next index so each click visibly changes the
                // background, e.g. imageInt 4 and a pick of 4 gives (4+1)%5 = 0.
                if(random==imageInt){
                    random = (random +1) % imageBg.length;
                }
                imageInt = random;
                codeBg.setBackgroundResource(imageBg[random]);
            }
        });
    }

    private void createImage() {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            String uuid = ApplicationParams.user.getUid();
            // With a null or empty uid nothing is encoded and the code view keeps whatever the
            // layout gives it.
            if (uuid != null && !"".equals(uuid) && uuid.length() >= 1) {
                Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // The scanned text is the "melratia" prefix followed by the user id.
                BitMatrix ma = new QRCodeWriter().encode("melratia" + uuid,
                        BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
                // One ARGB int per pixel in row-major order: pixel (x=3, y=2) sits at 2*200+3 =
                // 403.
                int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
                for (int y = 0; y < QR_HEIGHT; y++) {
                    for (int x = 0; x < QR_WIDTH; x++) {
                        if (ma.get(x, y)) {
                            // Set modules become opaque black and all others opaque white, giving
                            // full contrast for scanners.
                            pixels[y * QR_WIDTH + x] = 0xFF000000;
                        } else {
                            pixels[y * QR_WIDTH + x] = 0xFFFFFFFF;
                        }
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                        Bitmap.Config.ARGB_8888);
                // The stride equals QR_WIDTH because each row in pixels is exactly that long.
                bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH,
                        QR_HEIGHT);

                code.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            // On an encoding failure the trace is printed and the code view is left without a
            // bitmap.
            e.printStackTrace();
        }
    }
}
