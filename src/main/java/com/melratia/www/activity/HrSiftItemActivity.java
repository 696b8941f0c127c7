/*
 * Shows one of four radio groups for a single filter field, picked by the "type" extra. It
 * preselects the button whose label equals the "checked" extra, then tracks the chosen label in
 * checkedStr through a group listener. On confirm it returns that label as "checkedText", with
 * result code i naming the field. HrSiftListActivity starts it and reads the label back.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melratia.www.R;
import com.melratia.www.util.StringUtil;

/**
 * 招聘筛选点击选项页面
 */

public class HrSiftItemActivity extends AppCompatActivity {

    /**
     * checkedStr is set by the preselection in IsChecked and by the RadioGroup listener. It stays
     * null until a button is checked.
     */
    private String type, cName, checked, checkedStr;
    /**
     * When true, the school-age labels are rewritten to the "以上" forms so they match the labels
     * the list page uses in recruitment mode.
     */
    private Boolean isZP;
    /**
     * Result code passed to setResult: 0 wage, 1 school age, 2 sex, 3 work year.
     */
    private int i;
    private Button siftAffirm;
    private RadioGroup wage, schoolAge, sex, workYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_sift_item);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Init();
        //获取跳转过来加载的点击参数
        Intent intent = this.getIntent();
        // Any type other than wage, school_age or sex, including "workyear" and null, falls to the
        // work-year branch.
        type = intent.getStringExtra("type");
        cName = intent.getStringExtra("cName");
        checked = intent.getStringExtra("checked");
        isZP = intent.getBooleanExtra("isZP", false);
        if (cName != null)
            this.setTitle(cName);
        //根据type选择显示的布局
        if ("wage".equals(type)) {
            wage.setVisibility(View.VISIBLE);
            // IsChecked sets checkedStr for the preselection, so confirming without a change
            // returns the previous choice.
            IsChecked(wage, checked);
            CheckedRadio(wage);
            i = 0;
        } else if ("school_age".equals(type)) {
            schoolAge.setVisibility(View.VISIBLE);
            // Here the listener is attached and the labels renamed before IsChecked, so the
            // preselection matches the renamed labels and also fires the listener.
            CheckedRadio(schoolAge);
            if (isZP) {
                ((RadioButton) findViewById(R.id.school_age1)).setText("高中以上");
                ((RadioButton) findViewById(R.id.school_age2)).setText("大专以上");
                ((RadioButton) findViewById(R.id.school_age3)).setText("本科以上");
                ((RadioButton) findViewById(R.id.school_age4)).setText("硕士以上");
                ((RadioButton) findViewById(R.id.school_age5)).setText("博士以上");
            }
            IsChecked(schoolAge, checked);
            i = 1;
        } else if ("sex".equals(type)) {
            sex.setVisibility(View.VISIBLE);
            IsChecked(sex, checked);
            CheckedRadio(sex);
            i = 2;
        } else {
            workYear.setVisibility(View.VISIBLE);
            IsChecked(workYear, checked);
            CheckedRadio(workYear);
            i = 3;
        }
        //给确定按钮添加点击事件，点击后将选项值返回上一页面
        siftAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HrSiftItemActivity.this, HrSiftListActivity.class);
                // Nothing checked returns "不限", which is the first label the list page maps to
                // index 0.
                if (StringUtil.isEmpty(checkedStr)) {
                    checkedStr = "不限";
                }
                intent.putExtra("checkedText", checkedStr);
                // The result code is i rather than a standard OK code; the list page tells the
                // fields apart by its own request code.
                setResult(i, intent);
                finish();
            }
        });
    }

    //控件初始化
    private void Init() {
        wage = (RadioGroup) findViewById(R.id.wage);
        schoolAge = (RadioGroup) findViewById(R.id.school_age);
        sex = (RadioGroup) findViewById(R.id.sex);
        workYear = (RadioGroup) findViewById(R.id.work_year);
        siftAffirm = (Button) findViewById(R.id.sift_affirm);
    }

    //根据上一页面传过来的选项值，设置默认被选中的RadioButton
    private void IsChecked(RadioGroup group, String check) {
        // Casts every child to RadioButton and checks each one whose label equals check; a null or
        // unmatched check leaves the group unselected and checkedStr null.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(check)) {
                ((RadioButton) group.getChildAt(i)).setChecked(true);
                checkedStr = check;
            }
        }
    }

    //添加RadioGroup的选中事件
    private void CheckedRadio(RadioGroup groupType) {
        groupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The id is read back from the group and resolved through the activity's views to
                // get the chosen label.
                int id = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(id);
                checkedStr = rb.getText().toString();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hr_sift_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean b = true;
        // The settings item is consumed with no action. The up arrow finishes without setting a
        // result, so the list page receives null data.
        if (id == R.id.action_settings) {
        } else {
            if (id == android.R.id.home) {
                finish();
            }
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }
}
