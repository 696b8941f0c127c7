/*
 * Renders a string as a QR code bitmap, with black modules on white. One overload also pastes a
 * logo over the centre. Both ask ZXing for a square BitMatrix and copy it into an ARGB pixel
 * array. Each bit becomes opaque black or opaque white. The logo overload uses error correction
 * level H, so the code can still be decoded with its centre covered. The logo square overwrites
 * module pixels.
 */
package com.melratia.www.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QRUtils {

    private static final int IMAGE_HALFWIDTH = 40;
    public static Bitmap createCode(Context context, String orders, Bitmap bmp) throws WriterException{

        // 加载Logo图标，将其放入到二维码的中央
            Matrix m = new Matrix();
            // The logo is scaled to 80x80 px. That matches twice IMAGE_HALFWIDTH, so the centre
            // window below indexes it without going out of bounds.
            int scaleWidth = 80;
            int scaleHeight = 80;
            float sx = (float) scaleWidth / (float) bmp.getWidth();
            float sy = (float) scaleHeight / (float) bmp.getHeight();//按照固定大小对图片进行缩放
            m.setScale(sx, sy);//设置缩放比例
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),bmp.getHeight(), m, false);//建立一个bitmap

        MultiFormatWriter mutiWriter = new MultiFormatWriter();
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8"); //设置字符集编码
        hints.put(EncodeHintType.ERROR_CORRECTION,
                ErrorCorrectionLevel.H);
        // The requested code side is 300 dp, converted by Utils.dp2px. The plain overload uses 250
        // dp.
        int size = Utils.dp2px(context, 300);
        BitMatrix matrix = mutiWriter.encode(orders, BarcodeFormat.QR_CODE,
                size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int halfW = width / 2;
        int halfH = height / 2;

        // The array is row-major: pixel (x, y) sits at y * width + x.
        int[] mPixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The bounds are strict, so the window spans 79 pixels each way. For example,
                // width 600 gives halfW 300 and x from 261 to 339. That maps to logo columns 1 to
                // 79, leaving column 0 unused.
                if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
                        && y > halfH - IMAGE_HALFWIDTH
                        && y < halfH + IMAGE_HALFWIDTH) {
                    // The logo is drawn opaque per its own pixels, replacing whatever module lay
                    // beneath.
                    mPixels[y * width + x] = bmp.getPixel(x - halfW
                            + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
                } else {
                    if (matrix.get(x, y)) {
                        mPixels[y * width + x] = 0xff000000;
                    }else{
                        mPixels[y * width + x] = 0xffffffff;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);//生成二维码图片
        bitmap.setPixels(mPixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
    public static Bitmap createCode(Context context, String orders) throws WriterException{


        MultiFormatWriter mutiWriter = new MultiFormatWriter();
        int size = Utils.dp2px(context, 250);
        // No hints are passed here, so ZXing's default character set and error correction apply.
        BitMatrix matrix = mutiWriter.encode(orders, BarcodeFormat.QR_CODE,
                size, size);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] mPixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        mPixels[y * width + x] = 0xff000000;
                    }else{
                        mPixels[y * width + x] = 0xffffffff;
                    }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);//生成二维码图片
        bitmap.setPixels(mPixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
