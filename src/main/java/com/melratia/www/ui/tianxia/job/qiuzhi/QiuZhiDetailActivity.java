/*
 * Shows one resume. initView reads the "id" extra and posts it to the resume-info endpoint. On
 * success the returned bean is stored in mModel, and initData fills the avatar, the name and a
 * vertical list of label/value rows. initData and initList both read mModel directly, so they may
 * run only after the success callback has set it. initList appends rows to the list field, which
 * the adapter reads by position. A loading indicator is shown before the request and dismissed in
 * the callback's after hook.
 */
package com.melratia.www.ui.tianxia.job.qiuzhi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.QiuZhiDetailBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.PhotoPagerActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class QiuZhiDetailActivity extends BaseActivity {
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.rv)
    RecyclerView rv;
    private String mId;
    private QiuZhiDetailBean mModel;
    /**
     * One row of the detail list: a label, a value, and a padding flag that makes the row show the
     * pad view in place of the divider line.
     */
    public static class ItemBean {
        String key;
        String value;
        boolean padding = false;

        public ItemBean() {
        }

        public ItemBean(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public ItemBean(String key, String value, boolean padding) {
            this.key = key;
            this.value = value;
            this.padding = padding;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_qiuzhi_det;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("简历详情");
        // Read before loadData, which sends mId as the "id" parameter; an absent extra leaves it
        // null.
        mId = getIntent().getStringExtra("id");
        loadData();
    }

    private void loadData() {
        loading();
        OkHttp.post(this, "http://app.company.example/api/hr/getresumeinfo")
                .param("id", mId)
                .build()
                .queue(new NormalCallBack2<QiuZhiDetailBean>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String errorMsg) {
                        toast(errorMsg);
                    }

                    @Override
                    public void success(QiuZhiDetailBean bean) {
                        // Stored before initData runs, because initData and initList dereference
                        // mModel throughout.
                        mModel=bean;
                        initData();
                    }
                });
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }
    private void initData() {
       Utils.loaduserIcon(this,mModel.getFace(),icon);
       icon.setClickable(true);
       // Tapping the avatar opens the photo pager with a one-element list holding the face value,
       // starting at index 0.
       icon.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               List<String>list=new ArrayList<>();
               list.add(mModel.getFace());
               PhotoPagerActivity.startSelf(QiuZhiDetailActivity.this,list,0);
           }
       });
       name.setText(mModel.getTruename());

       // initList must fill list before the adapter is attached, since getItemCount reports
       // list.size(); each call appends to the existing list rather than replacing it.
       initList();
       rv.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
       rv.setAdapter(new BaseAdapter() {
           @Override
           public void onBindView(BaseViewHolder holder, int position) {
                // TextUtils.isEmpty treats null and "" alike, so a missing value is shown as blank
                // text instead of passing null to setText.
                holder.setText(R.id.key,list.get(position).key)
                        .setText(R.id.value,TextUtils.isEmpty(list.get(position).value)?"":list.get(position).value);

               // Each row shows exactly one of the pad spacer and the divider line. Rows built
               // with padding true show the spacer; every other row shows the line.
               if (list.get(position).padding) {
                   holder.visbleView(R.id.pad).goneView(R.id.line);
               }else {
                   holder.visbleView(R.id.line).goneView(R.id.pad);
               }

           }

           @Override
           public int getItemCount() {
               return list.size();
           }

           @Override
           public boolean clickable() {
               // Rows are display-only; returning false turns off item clicks for this adapter.
               return false;
           }

           @Override
           public int getLayoutID(int viewType) {
               return R.layout.item_qiuzhi_det;
           }
       });
    }

    /**
     * Instance field filled by initList and read by the anonymous adapter by position.
     */
    private List<ItemBean> list = new ArrayList<>();
    private void initList() {
        // Sixteen rows in a fixed order, four of them with padding set; the sex value is shown
        // through Utils.getSexName rather than raw.
        list.add(new ItemBean("状态",mModel.getWorkstatus()));
        list.add(new ItemBean("城市",mModel.getCityname()));
        list.add(new ItemBean("性别", Utils.getSexName(mModel.getSex())));
        list.add(new ItemBean("身高",mModel.getHeight()));
        list.add(new ItemBean("出生年月",mModel.getBirthday()));
        list.add(new ItemBean("婚姻状态", mModel.getMarry(), true));
        list.add(new ItemBean("手机号",mModel.getMobile()));
        list.add(new ItemBean("邮箱", mModel.getEmail(), true));
        list.add(new ItemBean("学历",mModel.getEducation()));
        list.add(new ItemBean("毕业学校",mModel.getSchool()));
        list.add(new ItemBean("专业",mModel.getMajor()));
        list.add(new ItemBean("语言能力",mModel.getLanguage()));
        list.add(new ItemBean("工作经验",mModel.getWorkexperience()));
        list.add(new ItemBean("期望薪资",mModel.getMonthlypay(), true));
        list.add(new ItemBean("项目经验",mModel.getProjectexperience(), true));
        list.add(new ItemBean("自我评价",mModel.getIntroduce()));
    }
}
