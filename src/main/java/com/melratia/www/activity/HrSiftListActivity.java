/*
 * Builds a job or resume search filter. Each row opens HrSiftItemActivity with its own request
 * code, and onActivityResult writes the returned label into that row's text. The result button
 * maps the shown labels to positions in fixed label arrays, starts GenericListView with those
 * values and the keyword, and closes this page. In "招聘" mode the wage and work-year rows are
 * hidden and sex and school age are sent as numbers; otherwise wage and sex go as text.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.util.StringUtil;
import com.i5tong.wtandroid.http.WTHttpUtils;

public class HrSiftListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * type selects recruitment ("招聘") or job-seeking mode; siftFid is forwarded to the results
     * page only when non-empty.
     */
    private String type, checkedText, siftFid;
    private Button siftResult;//筛选结果
    private RelativeLayout rl_wage, rl_schoolAge, rl_sex, rl_workYear;//点击布局
    private TextView tx_wage, tx_schoolAge, tx_sex, tx_workYear;//要填充的文本
    private EditText search_edittext;//输入框
    /**
     * These start at 0 and are only overwritten when a label matches an array entry, so an
     * unmatched label keeps the last value.
     */
    private int int_workYear, int_schoolAge, int_sex;//筛选--工作年限整型值, 学历整型值，性别整型值
    //公共变量；wtHttpUtils实例
    private WTHttpUtils wtHttpUtils;
    private ImageView wage_line, work_year_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_sift_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //获取跳转时传入的参数type--招聘还是求聘
        Intent intent = this.getIntent();
        type = intent.getStringExtra("type");
        siftFid = intent.getStringExtra("siftFid");
        wtHttpUtils = new WTHttpUtils(this);
        wtHttpUtils.setProgressDialogVisiable(false);
        Init();
        // Recruitment mode hides the wage and work-year rows along with their divider lines.
        if (type.equals("招聘")) {
            rl_wage.setVisibility(View.GONE);
            rl_workYear.setVisibility(View.GONE);
            wage_line.setVisibility(View.GONE);
            work_year_line.setVisibility(View.GONE);
        }
        rl_wage.setOnClickListener(this);
        rl_schoolAge.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_workYear.setOnClickListener(this);
        siftResult.setOnClickListener(this);
    }
    //控件初始化
    private void Init() {
        //初始化布局
        rl_wage = (RelativeLayout) findViewById(R.id.rl_wage);
        rl_schoolAge = (RelativeLayout) findViewById(R.id.rl_school_age);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_workYear = (RelativeLayout) findViewById(R.id.rl_workyear);
        //初始化文本
        tx_wage = (TextView) findViewById(R.id.wage_tx);
        tx_schoolAge = (TextView) findViewById(R.id.school_age_tx);
        tx_sex = (TextView) findViewById(R.id.sex_tx);
        tx_workYear = (TextView) findViewById(R.id.workyear_tx);
        //输入框
        search_edittext = (EditText) findViewById(R.id.search_edittext);
        //筛选结果按钮
        siftResult = (Button) findViewById(R.id.sift_result);
        //薪资及工作时间竖线
        wage_line = (ImageView) findViewById(R.id.wage_line);
        work_year_line = (ImageView) findViewById(R.id.work_year_line);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean b = true;
        if (id == R.id.action_settings) {
        } else {
            if (id == android.R.id.home) {
                finish();
            }
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        //实例化要跳转的筛选项list页面
        Intent intent = new Intent(HrSiftListActivity.this, HrSiftItemActivity.class);
        switch (v.getId()) {
            case R.id.rl_wage:
                //薪资
                intent.putExtra("type", "wage");
                intent.putExtra("cName", "期望薪资");
                // The current label is passed so the item page can preselect it.
                intent.putExtra("checked", tx_wage.getText().toString());
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_school_age:
                //学历
                if (type.equals("招聘"))
                    intent.putExtra("isZP", true);
                else
                    intent.putExtra("isZP", false);
                intent.putExtra("type", "school_age");
                intent.putExtra("cName", "学历");
                intent.putExtra("checked", tx_schoolAge.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_sex:
                //性别
                intent.putExtra("type", "sex");
                intent.putExtra("cName", "性别");
                intent.putExtra("checked", tx_sex.getText().toString());
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_workyear:
                //工作时间
                intent.putExtra("type", "workyear");
                intent.putExtra("cName", "工作时限");
                intent.putExtra("checked", tx_workYear.getText().toString());
                startActivityForResult(intent, 3);
                break;
            case R.id.sift_result:
                //筛选结果
                Intent intent1 = new Intent(this, GenericListView.class);
                intent1.putExtra("channel", "sift");
                String[] schoolAge, workYear, sex;
                //学历赋值
                if (type.equals("招聘"))
                    schoolAge = new String[]{"不限", "高中以上", "大专以上", "本科以上", "硕士以上", "博士以上", "其他"};
                else
                    schoolAge = new String[]{"不限", "高中", "大专", "本科", "硕士", "博士", "其他"};
                sex = new String[]{"不限", "男", "女"};
                workYear = new String[]{"不限", "应届毕业生", "一年", "两年", "三年", "四年", "五年", "五年以上"};
                //为全局变量赋值
                for (int i = 0; i < schoolAge.length; i++) {
                    if (tx_schoolAge.getText().toString().equals(schoolAge[i])) {
                        int_schoolAge = i;
                        break;
                    }
                }
                for (int i = 0; i < workYear.length; i++) {
                    if (tx_workYear.getText().toString().equals(workYear[i])) {
                        int_workYear = i;
                        break;
                    }
                }
                for (int i = 0; i < sex.length; i++) {
                    if (tx_sex.getText().toString().equals(sex[i])) {
                        int_sex = i;
                        break;
                    }
                }
                //根据type做数据的传递
                if (type.equals("招聘")) {
                    intent1.putExtra("cName", "招聘筛选结果");
                    intent1.putExtra("type", "job");
                    intent1.putExtra("sex", String.valueOf(int_sex));
                    // Recruitment mode sends the school-age index plus one, so "不限" becomes "1"
                    // and "本科以上" becomes "4". Sex is sent as an index: "男" becomes "1".
                    intent1.putExtra("school_age", String.valueOf(int_schoolAge + 1));
                } else {
                    intent1.putExtra("cName", "求职筛选结果");
                    intent1.putExtra("type", "resume");
                    intent1.putExtra("wage", tx_wage.getText().toString());
                    intent1.putExtra("sex", tx_sex.getText().toString());
                    intent1.putExtra("school_age", String.valueOf(int_schoolAge));
                    // Work year is sent as its index minus one, so "不限" becomes "-1", "应届毕业生"
                    // becomes "0" and "一年" becomes "1".
                    intent1.putExtra("workyear", String.valueOf(int_workYear -1));
                }
                //输入框数据的传递
                intent1.putExtra("keyword", search_edittext.getText().toString());
                if (!StringUtil.isEmpty(siftFid))
                    intent1.putExtra("siftFid", siftFid);
                startActivity(intent1);
                // Finishing here means back from the results page skips this form.
                finish();
                break;
            default:
                break;
        }
    }

    //接收
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the item page was closed without confirming, and the row keeps its
        // label. Otherwise the request code, not the returned result code, picks the row to
        // update.
        if (data != null) {
            checkedText = data.getExtras().getString("checkedText");
            switch (requestCode) {
                case 0:
                    //显示薪资
                    tx_wage.setText(checkedText);
                    break;
                case 1:
                    //显示学历
                    tx_schoolAge.setText(checkedText);
                    break;
                case 2:
                    //显示性别
                    tx_sex.setText(checkedText);
                    break;
                case 3:
                    //显示工作年限
                    tx_workYear.setText(checkedText);
                    break;
            }
        }
    }
}
