/*
 * Group settings screen. Operators get a private-group switch and an invite switch. Other members
 * get a picker for how group messages are received. Starting values come from intent extras. Each
 * switch posts a change and flips its flag only after a success code. setState then redraws all
 * controls and keeps the disabled-group list stored through EaseConfigModel in line with
 * checkStateID. The picker calls reject() only when the chosen mode and the reject flag disagree,
 * and the reply to that call can override the picked mode.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.EaseConfigModel;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.hyphenate.easeui.widget.EaseSwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class GroupSetActivity extends BaseActivity {

    @BindView(R.id.set_close)
    RelativeLayout mSetClose;
    @BindView(R.id.set_stopinv)
    RelativeLayout mSetInv;
    @BindView(R.id.set_layout)
    RelativeLayout mSetState;
    @BindView(R.id.set_state)
    TextView currrentState;
    @BindView(R.id.siyou)
    EaseSwitchButton mSiYou;
    @BindView(R.id.inv_1)
    EaseSwitchButton mInv;

    /**
     * True when the "public" extra is 0; drives the mSiYou switch.
     */
    private boolean siyou;
    private boolean inv;
    private boolean isOperate;
    private String id;

    /**
     * Mirrors the server's reject flag, 1 meaning messages are blocked. It is read from the intent
     * and later replaced by reject()'s reply.
     */
    private int reject;


    /**
     * The three receive modes, numbered in the same order as the picker's rows.
     */
    private static final int NOTIFY = 0;
    private static final int NOT_NOTIFY = 1;
    private static final int REJECT = 2;

    /**
     * Defaults to NOTIFY. For operators it stays at NOTIFY, since their branch never sets it.
     */
    private int checkStateID = NOTIFY;

    private EaseConfigModel mEaseConfigModel;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_group_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEaseConfigModel = new EaseConfigModel(this);

        // Decides whether the operator rows or the receive-mode row is visible.
        isOperate = getIntent().getBooleanExtra("operate", false);
        id = getIntent().getStringExtra("id");
        int pub = getIntent().getIntExtra("public", 0);
        int allowinvites = getIntent().getIntExtra("invite", 0);

        reject = getIntent().getIntExtra("reject", 0);

        if (pub == 0) {
            siyou = true;
        } else {
            siyou = false;
        }

        if (allowinvites == 1) {
            inv = true;
        } else {
            inv = false;
        }
        if (isOperate) {
            mSetClose.setVisibility(View.VISIBLE);
            mSetInv.setVisibility(View.VISIBLE);
            mSetState.setVisibility(View.GONE);

        } else {
            mSetInv.setVisibility(View.GONE);
            mSetClose.setVisibility(View.GONE);
            mSetState.setVisibility(View.VISIBLE);

            List<String> disabledGroups = mEaseConfigModel.getDisabledGroups();
            if (disabledGroups != null && disabledGroups.size() > 0) {
                // Membership in the locally stored disabled-group list takes precedence over the
                // reject flag. If no disabled groups are stored, the reject flag alone decides.
                if (disabledGroups.contains(id)) {
                    checkStateID = NOT_NOTIFY;
                } else {
                    if (reject == 1) {
                        checkStateID = REJECT;
                    } else {
                        checkStateID = NOTIFY;
                    }
                }
            } else {
                checkStateID = reject == 1 ? REJECT : NOTIFY;
            }
        }
        backClick();
        setTopTitle("群设置");
        // Runs last so the switches and label reflect the extras. It also rewrites the stored
        // disabled-group list to match the initial mode.
        setState();
    }

    private void reject() {
        loading();
        // The reply carries the reject flag, which decides whether the state becomes REJECT; a
        // cleared flag turns a REJECT state into NOTIFY and keeps any other picked state. The
        // field is then synced to that value. A reply that fails to parse leaves the
        // state unchanged.
        OkHttp.post(this, "http://app.example/api/im/usersetgroup").param("groupid", id).build().queue(new NormalCallBack2<String>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String e) {
                toast(e);
            }

            @Override
            public void success(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int reject = jsonObject.optInt("reject");
                    if (reject == 1) {
                        checkStateID = REJECT;
                    } else if (checkStateID == REJECT) {
                        checkStateID = NOTIFY;
                    }
                    // The local variable shadows the field, so the field is assigned through the
                    // outer instance.
                    GroupSetActivity.this.reject = reject;
                    setState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One handler for the three clickable views, dispatched by view id.
     */
    @OnClick({R.id.siyou, R.id.inv_1, R.id.set_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.siyou:
                siyouGroup();
                break;
            case R.id.inv_1:
                inviteUser();
                break;
            case R.id.set_layout:
                chooseUserSet();
                break;
            default:
                break;
        }
    }

    private void chooseUserSet() {
        List<StateBean> data = new ArrayList<>();
        data.add(new StateBean(1, "接收并提醒"));
        data.add(new StateBean(2, "接收不提醒"));
        data.add(new StateBean(3, "屏蔽群消息"));

        List<String> l = new ArrayList<>();
        l.add("接收并提醒");
        l.add("接收不提醒");
        l.add("屏蔽群消息");
        // The selected row index maps straight onto NOTIFY, NOT_NOTIFY and REJECT.
        OptionsPickerView mOptionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1 == 0) {
                    checkStateID = NOTIFY;
                } else if (options1 == 1) {
                    checkStateID = NOT_NOTIFY;
                } else {
                    checkStateID = REJECT;
                }
                // A request is sent only when the choice crosses the reject flag. Choosing REJECT
                // while reject is 0 sends it, and so does leaving REJECT while reject is 1. A
                // change such as NOTIFY to NOT_NOTIFY stays local.
                if (checkStateID == REJECT && reject != 1) {
                    reject();
                } else {
                    if (reject == 1 && checkStateID != REJECT) {
                        reject();
                    }
                }
                // Applies the picked mode at once; a later reject() reply may change it again.
                setState();
            }
        }).build();
        mOptionsPickerView.setPicker(l);
        mOptionsPickerView.show();
    }


    /**
     * Pairs a numeric id with a label for a receive mode.
     */
    public static class StateBean {

        public int id;
        public String name;

        public StateBean(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private void inviteUser() {
        loading();
        // Sends the opposite of the current flag ("0" while inv is true, "1" otherwise). inv is
        // flipped only after a success code, so a failed call leaves the switch as it was.
        OkHttp.post(this, "http://app.example/api/im/setgroup").param("groupid", id).param("opt", "allowinvites").param("value", inv ? "0" : "1").build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String e) {
                toast(e);
            }

            @Override
            public void success(ws_ret data) {
                if (U.S(data.getCode())) {
                    inv = !inv;
                    setState();
                } else {
                    error(data.getMessage());
                }
            }
        });
    }

    private void siyouGroup() {
        loading();
        // Since siyou means "public" was 0, sending "1" while siyou is true asks for the group to
        // become public. siyou flips only on a success code.
        OkHttp.post(this, "http://app.example/api/im/setgroup").param("opt", "ispublic").param("groupid", id).param("value", siyou ? "1" : "0").build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String e) {
                toast(e);
            }

            @Override
            public void success(ws_ret data) {
                if (U.S(data.getCode())) {
                    siyou = !siyou;
                    setState();
                } else {
                    error(data.getMessage());
                }
            }
        });
    }

    /**
     * Besides redrawing, this persists the receive mode. NOT_NOTIFY adds the group id to the
     * stored disabled list, and the other two modes remove it.
     */
    private void setState() {
        if (siyou) {
            mSiYou.openSwitch();
        } else {
            mSiYou.closeSwitch();
        }

        if (inv) {
            mInv.openSwitch();
        } else {
            mInv.closeSwitch();
        }

        if (checkStateID == NOTIFY) {
            currrentState.setText("接收并提醒");
            List<String> disabledGroups = mEaseConfigModel.getDisabledGroups();
            // Nothing is stored, so there is nothing to remove and no write is made.
            if (disabledGroups == null || disabledGroups.size() == 0) {
                return;
            }
            // Removing via a singleton set drops every copy of the id, not just the first.
            disabledGroups.removeAll(Collections.singleton(id));
            mEaseConfigModel.setDisabledGroups(disabledGroups);
        } else if (checkStateID == NOT_NOTIFY) {
            currrentState.setText("接收不提醒");
            List<String> disabledGroups = mEaseConfigModel.getDisabledGroups();
            if (disabledGroups == null) {
                disabledGroups = new ArrayList<>();
            }
            // Prevents the id from being stored twice when setState runs repeatedly.
            if (!disabledGroups.contains(id)) {
                disabledGroups.add(id);
            }
            mEaseConfigModel.setDisabledGroups(disabledGroups);
        } else {
            // REJECT changes the label and removes the group from the stored disabled-group list.
            currrentState.setText("屏蔽群消息");
            List<String> disabledGroups = mEaseConfigModel.getDisabledGroups();
            // Writes back only when removeAll reports that something was actually removed.
            if (disabledGroups != null && disabledGroups.removeAll(Collections.singleton(id))) {
                mEaseConfigModel.setDisabledGroups(disabledGroups);
            }
        }
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }
}
