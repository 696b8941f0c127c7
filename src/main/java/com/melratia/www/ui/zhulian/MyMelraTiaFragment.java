/*
 * Shows one profile record fetched by its zhulianID. initView works out from the arguments and the
 * stored user id whether the profile is the user's own, then both the first posted run and each
 * swipe refresh call loadUserInfo. On success that call stores the bean in zhuLianDetailBean and
 * calls initUI, which fills every section from that shared bean. initUI hides each optional row
 * when its field is empty and builds fresh adapters for tags, certificate images and resources.
 * Only the user's own profile gets the top-right menu; its actions come back with request code 333
 * to force a reload, while opening a resource comes back with 106 to drop that row locally.
 */
package com.melratia.www.ui.zhulian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.bean.zhulian.ZhuLianDetailBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.PhotoPagerActivity;
import com.melratia.www.ui.im.dongtai.DongTaiActivity;
import com.melratia.www.ui.webview.WebViewActivity;
import com.melratia.www.ui.zhulian.myzhulian.AllResourceActivity;
import com.melratia.www.ui.zhulian.myzhulian.PublishResourceActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.jiang.android.indicatordialog.IndicatorBuilder;
import com.jiang.android.indicatordialog.IndicatorDialog;
import com.luck.picture.lib.tools.ScreenUtils;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.Arrays;
import java.util.List;

public class MyMelraTiaFragment extends BaseFragment {
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.cover_layout)
    RelativeLayout cover_layout;
    @BindView(R.id.dongtai_look)
    TextView dongtai_look;
    @BindView(R.id.nickname_layout)
    LinearLayout nickname_layout;
    @BindView(R.id.name_layout)
    LinearLayout name_layout;
    @BindView(R.id.job_layout)
    LinearLayout job_layout;
    @BindView(R.id.area_layout)
    LinearLayout area_layout;
    @BindView(R.id.company_layout)
    RelativeLayout company_layout;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.enter_shop)
    TextView enter_shop;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.job)
    TextView job;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.tags)
    RecyclerView tags;
    @BindView(R.id.jieshao)
    TextView jieshao;
    @BindView(R.id.zizhi_layout)
    LinearLayout zizhi_layout;
    @BindView(R.id.zizhi)
    RecyclerView zizhi;
    @BindView(R.id.look_more)
    TextView look_more;
    @BindView(R.id.ziyuan)
    RecyclerView ziyuan;
    @BindView(R.id.resource_layout)
    LinearLayout resource_layout;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Id sent as the id parameter of the profile request; initView replaces it with the stored
     * user id when the argument is empty or matches the user's own id.
     */
    private String zhulianID;
    /**
     * Display name from the arguments, used as the top title only for other users' profiles; it is
     * read with no default, so it can be null.
     */
    private String title;
    /**
     * Kept in a field so the popup's own item click handler can dismiss it.
     */
    private IndicatorDialog mDialog;
    /**
     * Null until the first successful load; initUI, every click handler, the resource adapter and
     * onActivityResult all read this one object.
     */
    private ZhuLianDetailBean zhuLianDetailBean;//当前查看的用户信息，有可能不是自己的
    /**
     * Set once in initView; it chooses the title, whether the menu exists, and what dongtai_look
     * opens.
     */
    private boolean isMySelf;
    /**
     * Row of the resource opened last for a result, so a 106 result removes that same row.
     */
    private int clickedPosition;

    /**
     * initView reads these back under the keys zhulianID and name; an empty or null id makes the
     * fragment show the user's own profile, because getString with a default turns a null value
     * into an empty string.
     */
    public static MyMelraTiaFragment newInstance(String zhulian_id, String name) {
        Bundle args = new Bundle();
        args.putString("zhulianID", zhulian_id);
        args.putString("name",name);
        MyMelraTiaFragment fragment = new MyMelraTiaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Hands the header view c_header_bg to the inherited mImmersionBar as its title bar, then
        // applies the settings with init().
        mImmersionBar.titleBar(mRootView.findViewById(R.id.c_header_bg)).init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_wodezhulian;
    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter: the profile and friend requests are made directly through the OkHttp
        // helper.
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The empty default sends a missing id into the own-profile branch below.
        zhulianID = getArguments().getString("zhulianID","");
        title = getArguments().getString("name");
        setTopTitle("我的筑脸");
        backClick(true);
        // Three cases: no id means the user's own profile, an id equal to the stored one is also
        // the own profile, and any other id is someone else's. Example: stored id 12 with argument
        // 12 gives isMySelf true; argument 15 gives false.
        if (TextUtils.isEmpty(zhulianID)) {
            zhulianID = UserInfo.getZhuLianID(getActivity());
            isMySelf = true;
        } else if (UserInfo.getZhuLianID(getActivity()).equals(zhulianID)) {
            isMySelf = true;
        } else {
            isMySelf = false;
        }

        // Other users get no top-right action; only the own-profile branch installs the showDialog
        // menu.
        if (!isMySelf) {
            setTopTitle(title);
            setTopRightImage(-1, null);
        } else {//是自己
            // Assigns the stored id again so both own-profile cases end with the same value.
            zhulianID = UserInfo.getZhuLianID(getActivity());
            setTopTitle("我的筑脸");
            setTopRightImage(R.drawable.ic_more_horiz_black_24dp, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(view);
                }
            });
        }

        // A pull repeats the same request; the spinner is cleared in the callback's after().
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUserInfo();
            }
        });
        // Runs on the view's message queue, after the current layout pass, so the refresh spinner
        // shows during the first load.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadUserInfo();
            }
        });

    }

    /**
     * Posts the id. On success the bean is replaced and the whole page is redrawn by initUI; on
     * error only a toast appears and the data already shown stays as it was.
     */
    private void loadUserInfo() {
        OkHttp.post(getActivity(), "http://app.demo-site.example/api/zl/getzlinfo")
                .param("id", zhulianID)
                .build()
                .queue(new NormalCallBack2<ZhuLianDetailBean>() {
                    @Override
                    public void after() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(String text) {
                        toast(text);
                    }

                    @Override
                    public void success(ZhuLianDetailBean zhuLianDetailBean) {
                        // Qualified with the outer class because the callback parameter has the
                        // same name as the field.
                        MyMelraTiaFragment.this.zhuLianDetailBean = zhuLianDetailBean;
                        initUI();
                    }
                });
    }

    /**
     * Runs after every successful load, so each listener and adapter is rebuilt from the new bean
     * rather than updated in place.
     */
    private void initUI() {
        // Cover height is three fifths of the screen width: on a 1080 px wide screen, 1080 * 3 / 5
        // = 648 px. Multiplying before dividing keeps integer division from losing precision.
        int i = ScreenUtils.getScreenWidth(getActivity()) * 3 / 5;
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        layoutParams.height = i;
        cover.setLayoutParams(layoutParams);
        Utils.loadSpecialImage(getActivity(), R.mipmap.zhulian_defalut_bg, zhuLianDetailBean.getCover(), cover);

        //动态相关
        if (isMySelf) {
            dongtai_look.setVisibility(View.VISIBLE);
            dongtai_look.setText("我的建友圈");
        } else {
            if (TextUtils.isEmpty(zhuLianDetailBean.getUser_id())) {//没有user_id的筑脸无法查看动态
                dongtai_look.setVisibility(View.GONE);
            } else {
                dongtai_look.setText("查看建友圈");
                dongtai_look.setVisibility(View.VISIBLE);
            }
        }
        // The listener is attached even when the button is hidden, and isMySelf is checked again
        // when it is clicked.
        dongtai_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMySelf) {
                    Intent intent = new Intent(getActivity(), DongTaiActivity.class);
                    intent.putExtra("homepage", true);
                    intent.putExtra("needAdd", true);
                    intent.putExtra("fromDongTai", true);
                    startActivity(intent);
                } else {//其他人的
                    // Another user's posts open only when the host is ZhuLianDetailActivity; in
                    // any other host the click does nothing.
                    if (getActivity() instanceof ZhuLianDetailActivity) {
                        loading();
                        // The user's FriendBean is fetched first because DongTaiActivity receives
                        // it as the bean extra; loading() and dismiss() bracket the request.
                        OkHttp.post(mActivity, "http://app.demo-site.example/api/im/getsingleinfo")
                                .param("user_id", zhuLianDetailBean.getUser_id())
                                .build()
                                .queue(new NormalCallBack2<FriendBean>() {
                                    @Override
                                    public void after() {
                                        dismiss();
                                    }

                                    @Override
                                    public void error(String text) {
                                        toast(text);
                                    }

                                    @Override
                                    public void success(FriendBean friendBean) {
                                        Intent intent = new Intent(getActivity(), DongTaiActivity.class);
                                        intent.putExtra("bean", friendBean);
                                        startActivity(intent);
                                    }
                                });
                    }
                }
            }
        });

        // Every optional row follows one rule: hidden when its field is empty, shown and filled
        // otherwise, so a reload can hide rows as well as reveal them.
        if (TextUtils.isEmpty(zhuLianDetailBean.getNickname())) {
            nickname_layout.setVisibility(View.GONE);
        } else {
            nickname_layout.setVisibility(View.VISIBLE);
            nickname.setText(zhuLianDetailBean.getNickname());
        }

        if (TextUtils.isEmpty(zhuLianDetailBean.getTruename())) {
            name_layout.setVisibility(View.GONE);
        } else {
            name_layout.setVisibility(View.VISIBLE);
            // An empty user_auth counts as level 0; any other value must be decimal integer text,
            // because Integer.valueOf parses it.
            if (TextUtils.isEmpty(zhuLianDetailBean.getUser_auth())) {
                Utils.setTextWithAuth(name, zhuLianDetailBean.getTruename(), 0, false);
            } else {
                Utils.setTextWithAuth(name, zhuLianDetailBean.getTruename(), Integer.valueOf(zhuLianDetailBean.getUser_auth()), false);
            }
        }

        if (TextUtils.isEmpty(zhuLianDetailBean.getCompanyname())) {
            company_layout.setVisibility(View.GONE);
        } else {
            company_layout.setVisibility(View.VISIBLE);
            // Only a com_auth of exactly "1" maps to level 2; an empty value or any other value
            // gives 0. Example: "1" gives 2, "3" gives 0.
            if (TextUtils.isEmpty(zhuLianDetailBean.getCom_auth())) {
                Utils.setTextWithAuth(company, zhuLianDetailBean.getCompanyname(), 0, true, false);
            } else {
                if ("1".equals(zhuLianDetailBean.getCom_auth())) {
                    Utils.setTextWithAuth(company, zhuLianDetailBean.getCompanyname(), 2, true, false);
                } else {
                    Utils.setTextWithAuth(company, zhuLianDetailBean.getCompanyname(), 0, true, false);
                }
            }

            // enter_shop shows only when getH5_com() is non-empty; the listener below opens that
            // address in WebViewActivity.
            if (TextUtils.isEmpty(zhuLianDetailBean.getH5_com())) {
                enter_shop.setVisibility(View.GONE);
            } else {
                enter_shop.setVisibility(View.VISIBLE);
            }

            enter_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewActivity.startSelf(getActivity(), zhuLianDetailBean.getH5_com(), "企业店铺", "");
                }
            });
        }

        if (TextUtils.isEmpty(zhuLianDetailBean.getJobname())) {
            job_layout.setVisibility(View.GONE);
        } else {
            job_layout.setVisibility(View.VISIBLE);
            job.setText(zhuLianDetailBean.getJobname());
        }

        // Unlike the rows above, the area row is always shown, even when cityname is empty.
        area_layout.setVisibility(View.VISIBLE);
        area.setText(zhuLianDetailBean.getCityname());


        if (TextUtils.isEmpty(zhuLianDetailBean.getTags())) {
            tags.setVisibility(View.GONE);
        } else {
            tags.setVisibility(View.VISIBLE);
            // Tags arrive as one comma-separated string, so "a,b,c" gives three items. Because of
            // how split works, "a,,b" gives an empty middle tag, while trailing commas are
            // dropped. The adapter captures this array, which is why each load builds a new
            // adapter and layout manager.
            String[] result = zhuLianDetailBean.getTags().split(",");
            FlowLayoutManager manager = new FlowLayoutManager();
            manager.setAutoMeasureEnabled(true);
            tags.setLayoutManager(manager);
            tags.setAdapter(new BaseAdapter() {
                @Override
                public void onBindView(BaseViewHolder holder, int position) {
                    holder.setText(R.id.tag, result[position]);
                }

                @Override
                public int getItemCount() {
                    return result.length;
                }

                @Override
                public boolean clickable() {
                    return false;
                }

                @Override
                public int getLayoutID(int position) {
                    return R.layout.item_tag_bordor;
                }
            });
        }

        if (TextUtils.isEmpty(zhuLianDetailBean.getSignature())) {
            jieshao.setVisibility(View.GONE);
        } else {
            jieshao.setVisibility(View.VISIBLE);
            jieshao.setText(zhuLianDetailBean.getSignature());
        }

        if (TextUtils.isEmpty(zhuLianDetailBean.getCertificates())) {
            zizhi_layout.setVisibility(View.GONE);
        } else {
            zizhi_layout.setVisibility(View.VISIBLE);
            List<String> result = Arrays.asList(zhuLianDetailBean.getCertificates().split(","));
            int size = result.size();
            // One certificate gets a single column with its own item layout and a 200 by 150 dp
            // image; two or more share three columns of square cells.
            zizhi.setLayoutManager(new GridLayoutManager(getActivity(), size == 1 ? 1 : 3));
            zizhi.setAdapter(new BaseAdapter() {
                @Override
                public void onBindView(BaseViewHolder holder, int position) {
                    ViewGroup.LayoutParams layoutParams = holder.getRootView().getLayoutParams();
                    // The square side comes from getWidthByImages, one third of the screen width
                    // minus 40 dp.
                    layoutParams.width = size == 1 ? Utils.dp2px(getActivity(), 200) : getWidthByImages();
                    layoutParams.height = size == 1 ? Utils.dp2px(getActivity(), 150) : getWidthByImages();
                    holder.getRootView().setLayoutParams(layoutParams);
                    // The cast requires the root view of both item layouts to be an ImageView.
                    ImageView imageView = (ImageView) holder.getRootView();
                    Utils.loadComonImage(getActivity(),result.get(position),imageView);
                }

                @Override
                public int getLayoutID(int position) {
                    return size == 1 ? R.layout.item_dt_img_1 : R.layout.item_dt_img_2;
                }

                @Override
                public void onItemClick(View view, int position) {
                    // Passes the whole list with the tapped index, so the pager can swipe through
                    // every certificate.
                    PhotoPagerActivity.startSelf(getActivity(), result, position);
                }

                @Override
                public int getItemCount() {
                    return size;
                }

                @Override
                public boolean clickable() {
                    return true;
                }
            });

        }

        // A null resource list and an empty one both hide the section.
        if (zhuLianDetailBean.getResources() == null || zhuLianDetailBean.getResources().size() == 0) {
            resource_layout.setVisibility(View.GONE);
        } else {
            resource_layout.setVisibility(View.VISIBLE);
            look_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), AllResourceActivity.class);
                    intent.putExtra("zhulian_id", zhuLianDetailBean.getId());
                    startActivity(intent);
                }
            });
            ziyuan.setNestedScrollingEnabled(false);
            ziyuan.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            ziyuan.setAdapter(new BaseAdapter() {
                @Override
                public void onBindView(BaseViewHolder holder, int position) {
                    // Rows read the live list held by zhuLianDetailBean, so a removal in
                    // onActivityResult shows once notifyDataSetChanged runs.
                    holder.setText(R.id.type, zhuLianDetailBean.getResources().get(position).getCategoryname())
                            .setText(R.id.title, zhuLianDetailBean.getResources().get(position).getTitle())
                            .setText(R.id.content, zhuLianDetailBean.getResources().get(position).getContent());
                }

                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), ZhuLianResourceDetailShowActivity.class);
                    intent.putExtra("id", zhuLianDetailBean.getResources().get(position).getId());
                    // Recorded before the detail screen starts; onActivityResult matches request
                    // code 106 and removes this index.
                    clickedPosition = position;
                    startActivityForResult(intent,106);
                }

                @Override
                public int getItemCount() {
                    return zhuLianDetailBean.getResources().size();
                }

                @Override
                public boolean clickable() {
                    return true;
                }

                @Override
                public int getLayoutID(int position) {
                    return R.layout.item_zhulian_ziyuanku;
                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act; a cancelled screen changes nothing.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 106){//删除资源了
                // Removes the row that was opened last, found by clickedPosition, instead of
                // reloading; this requires the list to be unchanged while the detail screen was
                // open.
                zhuLianDetailBean.getResources().remove(clickedPosition);
                ziyuan.getAdapter().notifyDataSetChanged();
            }else if (requestCode == 333){
                //信息有变动 重新获取数据
                refreshLayout.setRefreshing(true);
                // Code 333 is returned by the first two menu actions in showDialog.
                loadUserInfo();
            }
        }
    }

    private int getWidthByImages() {
        // Example: on a 1080 px screen where dp2px(40) returns 120, each cell is (1080 - 120) / 3
        // = 320 px.
        return (getResources().getDisplayMetrics().widthPixels - Utils.dp2px(getActivity(), 40)) / 3;
    }

    private void showDialog(View view) {

        // A new popup is built on every tap: 135 dp wide, three fixed items, and shown anchored to
        // the tapped view.
        mDialog = new IndicatorBuilder(getActivity())
                .width(Utils.dp2px(getActivity(), 135))
                .height(-1)
                .bgColor(getResources().getColor(R.color._4a4a4a))
                .dimEnabled(false)
                .radius(8)
                .ArrowRectage(0.8f)
                .layoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false))
                .adapter(new BaseAdapter() {
                    @Override
                    public int getLayoutID(int position) {
                        return R.layout.item_dialog;
                    }

                    @Override
                    public void onBindView(BaseViewHolder holder, int position) {
                        // Positions 0, 1 and 2 are edit info, publish resource and publish post;
                        // onItemClick uses the same order, so the two must change together.
                        if (position == 0) {
                            holder.setText(R.id.title, "编辑信息");
                        } else if (position == 1) {
                            holder.setText(R.id.title, "发布资源");
                        } else {
                            holder.setText(R.id.title, "发布动态");
                        }
                    }

                    @Override
                    public int getItemCount() {
                        return 3;
                    }

                    @Override
                    public boolean clickable() {
                        return true;
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        // Closed first, so the popup is gone before the next screen opens.
                        mDialog.dismiss();
                        if (position == 0) {
                            // The first two actions use request code 333, so coming back with
                            // RESULT_OK reloads the profile; the third starts with no result.
                            startActivityForResult(new Intent(getActivity(), ZhuLianUserInfoActivity.class),333);
                        } else if (position == 1) {
                            startActivityForResult(new Intent(getActivity(), PublishResourceActivity.class),333);
                        } else {
                            Intent intent = new Intent(getActivity(), DongTaiActivity.class);
                            intent.putExtra("homepage", true);
                            intent.putExtra("needAdd", true);
                            startActivity(intent);
                        }
                    }
                })
                .create();
        // A tap outside the popup also closes it.
        mDialog.getDialog().setCanceledOnTouchOutside(true);
        mDialog.show(view);
    }
}
