/*
 * Lets the user pick up to 9 device images from a grid, filtered by a chosen folder. getData keeps
 * only buckets with one of a fixed set of folder names, reverses each bucket's images and merges
 * them into imageItems, then puts an all-images bucket first. The grid adapter reads imageItems,
 * and a tap toggles an image's selected flag and adds it to or removes it from
 * Bimp.tempSelectBitmap. The done button moves the pending picks into Bimp.selectBitmap, cancel
 * drops them, and both close the screen. The 9 limit counts both static lists together.
 */
package com.melratia.www.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.Bimp;
import com.melratia.www.domain.ImageBucket;
import com.melratia.www.domain.ImageItem;
import com.melratia.www.util.AlbumHelper;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 以九宫格形式显示手机内的图片
 *
 */
public class DynamicImageGridViewActivity extends Activity {

    GridView gridView;
    TextView select_catalog;
    TextView cancelbutton;
    Button submitbutton;

    List<ImageBucket> imageBuckets = new ArrayList<ImageBucket>();//保存的是所有的文件夹列表内容
    List<ImageBucket> imageSelectableBuckets = new ArrayList<ImageBucket>();//保存的是可供用户选择的文件夹列表（只有常用文件夹的内容）
    /**
     * Replaced, not copied, when a folder is chosen. The grid adapter always reads whichever list
     * this field currently holds.
     */
    List<ImageItem> imageItems = new ArrayList<ImageItem>();//当前文件夹下的所有图片文件目录

    AlbumHelper albumHelper;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);

        albumHelper = AlbumHelper.getHelper();
        // The helper is initialised with the application context before getData asks it for
        // buckets.
        albumHelper.init(getApplicationContext());

        imageLoader = ImageLoader.getInstance();
        // Data is loaded before the layout, so the grid adapter and the folder dialog see filled
        // lists.
        getData();
        initLayout();

    }

    /**
     * 填充数据
     */
    private void getData() {
        imageBuckets = albumHelper.getImageBucketList(false);//获取的是所有文件夹下的图片列表

        for (int i = 0; i < imageBuckets.size(); i++) {//这里将用户的文件夹列表精简，只留下常用的文件夹，用户可以选择任意文件夹，默认是第一个文件夹中的所有图片
            // Names are compared exactly, including case. Example: with buckets DCIM (3 images),
            // Music (4) and Camera (2), imageItems ends up with 5 images and the selectable list
            // becomes all-images, DCIM, Camera.
            if (imageBuckets.get(i).bucketName.equals("DCIM") || imageBuckets.get(i).bucketName.equals("Screenshots")
                    || imageBuckets.get(i).bucketName.equals("Image") || imageBuckets.get(i).bucketName.equals("download")
                    || imageBuckets.get(i).bucketName.equals("WeiXin") || imageBuckets.get(i).bucketName.equals("QQfile_recv")
                    || imageBuckets.get(i).bucketName.equals("data") || imageBuckets.get(i).bucketName.equals("Pictures") || imageBuckets.get(i).bucketName.equals("Camera")) {
                Collections.reverse(imageBuckets.get(i).imageList);//将图片以逆序的方式显示（新拍摄的图片显示在前）
                imageSelectableBuckets.add(imageBuckets.get(i));//只留下常用的文件夹
                imageItems.addAll(imageBuckets.get(i).imageList);//将所有的图片添加到图片列表中，默认情况下图片将按照新拍摄照片在最前的方式显示
            }
        }

        //创建第一个默认的文件夹列表
        ImageBucket imageBucket = new ImageBucket();
        imageBucket.bucketName = "所有图片";
        // The all-images bucket holds the imageItems list object itself, so choosing it in the
        // dialog later brings back the merged list.
        imageBucket.imageList = imageItems;
        imageBucket.count = imageItems.size();
        imageSelectableBuckets.add(0, imageBucket);//将所有图片的列表添加到最前面

    }

    /**
     * 初始化布局
     */
    private void initLayout() {

        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new GridViewAdapter());//显示所有图片列表
        submitbutton =(Button) findViewById(R.id.bt);
        // The count shows the picks already confirmed plus those pending on this screen, out of a
        // limit of 9.
        submitbutton.setText("完成（" + String.valueOf(Bimp.selectBitmap.size()+Bimp.tempSelectBitmap.size()) + "/9）");//初始化时按钮显示的内容
        submitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the pending picks are copied over before the temporary list
                // is emptied.
                Bimp.selectBitmap.addAll(Bimp.tempSelectBitmap);//将临时对象中的内容添加到选择对象中，这样就完成最终选中的图片
                Bimp.tempSelectBitmap.clear();
                finish();//关闭当前窗口
            }
        });
        cancelbutton = (TextView) findViewById(R.id.tv_cancel);//取消按钮
        select_catalog = (TextView) findViewById(R.id.tv_content);//文件夹列表的按钮

        select_catalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalListDialogStringArr();//显示文件夹列表
            }
        });
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards only the pending picks from this visit. Images already in
                // Bimp.selectBitmap stay there.
                Bimp.tempSelectBitmap.clear();
                finish();
            }
        });
    }

    public class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageItems.size();
        }

        @Override
        public Object getItem(int i) {
            return imageItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position itself serves as the id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                // A row is inflated only when there is no recycled view. Otherwise the holder
                // stored in the view's tag is reused.
                convertView = LayoutInflater.from(DynamicImageGridViewActivity.this).inflate(R.layout.item_image_gridview, null);
                viewHolder.imageView = (ImageView)convertView.findViewById(R.id.image);
                viewHolder.imageIsSelectView = (ImageView)convertView.findViewById(R.id.isselected);
                viewHolder.textView=(TextView)convertView.findViewById(R.id.item_image_grid_text);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ImageItem imageItem = imageItems.get(position);//当前文件夹中第position张图片
            // Every bind redraws the mark from the item's own flag, because a recycled view may
            // still show the previous item's state.
            if (imageItem.isSelected()) {
                viewHolder.imageIsSelectView.setImageResource(R.drawable.image_select_icon_selected);
                viewHolder.textView.setBackgroundResource(R.drawable.bgd_relatly_line);
            } else {
                viewHolder.imageIsSelectView.setImageResource(R.drawable.image_select_icon_unselected);
                viewHolder.textView.setBackgroundColor(Color.TRANSPARENT);
            }
            // The loader is given a file URI, so the stored path is prefixed with the file scheme.
            imageLoader.displayImage("file://" + imageItem.getImagePath(), viewHolder.imageView);//显示图片
            final ViewHolder holder = viewHolder;
            // The listener is set again on every bind, so it captures this row's item and position
            // instead of a recycled row's.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Below the limit a tap toggles freely. Example: with 2 confirmed and 6
                    // pending, 8 < 9, so a ninth pick is allowed and the button then reads 9/9.
                    if (Bimp.selectBitmap.size()+Bimp.tempSelectBitmap.size() < 9) {

                        imageItem.setSelected(!imageItem.isSelected());
                        if (imageItem.isSelected()) {
                            holder.imageIsSelectView.setImageResource(R.drawable.image_select_icon_selected);
                            holder.textView.setBackgroundResource(R.drawable.bgd_relatly_line);
                            imageItems.get(position).setSelected(true);
                            Bimp.tempSelectBitmap.add(imageItems.get(position));
                            submitbutton.setText("完成（" + String.valueOf(Bimp.selectBitmap.size()+Bimp.tempSelectBitmap.size()) + "/9）");
                        } else {
                            holder.imageIsSelectView.setImageResource(R.drawable.image_select_icon_unselected);
                            holder.textView.setBackgroundColor(Color.TRANSPARENT);
                            imageItems.get(position).setSelected(false);
                            Bimp.tempSelectBitmap.remove(imageItems.get(position));
                            submitbutton.setText("完成（" + String.valueOf(Bimp.selectBitmap.size()+Bimp.tempSelectBitmap.size()) + "/9）");
                        }

                    }else if(Bimp.selectBitmap.size()+Bimp.tempSelectBitmap.size()>=9){//图片超过9张后处理的函数
                        if(imageItem.isSelected())//如果相关图片已经被选中，还要处理
                        {
                            imageItem.setSelected(!imageItem.isSelected()?true:false);
                            holder.imageIsSelectView.setImageResource(R.drawable.image_select_icon_unselected);
                            holder.textView.setBackgroundColor(Color.TRANSPARENT);
                            imageItems.get(position).setSelected(false);
                            Bimp.tempSelectBitmap.remove(imageItems.get(position));
                            submitbutton.setText("完成（" + String.valueOf(Bimp.selectBitmap.size()+Bimp.tempSelectBitmap.size()) + "/9）");
                        }else
                        Toast.makeText(DynamicImageGridViewActivity.this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the three views of a grid cell, so getView does not look them up again for
         * recycled cells.
         */
        public class ViewHolder {
            ImageView imageView;
            ImageView imageIsSelectView;
            TextView textView;//多图片显示时，提示用户选择的图片框
        }
    }

    /***
     * 数组管理的ListDialog
     */
    private void NormalListDialogStringArr() {
        final NormalListDialog dialog = new NormalListDialog(this, GetStringItems());
        dialog.title("选择目录").show(R.style.myDialogAnim);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen folder's list becomes imageItems, and a new adapter is set so the
                // grid redraws from it. The position matches because GetStringItems lists the
                // buckets in the same order.
                imageItems = imageSelectableBuckets.get(position).imageList;//显示相应文件夹下的图片
                gridView.setAdapter(new GridViewAdapter());
                dialog.dismiss();
            }
        });
    }

    /**
     * Names are taken in the order of imageSelectableBuckets, so index 0 is the all-images entry
     * that getData inserted first.
     */
    private String[] GetStringItems() {
        String []stringItems=new String[imageSelectableBuckets.size()];
        for(int i=0;i<imageSelectableBuckets.size();i++)
             stringItems[i]=imageSelectableBuckets.get(i).bucketName;
        return stringItems;
    }


}
