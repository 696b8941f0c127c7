/*
 * Lets the user edit one text value and returns it to the activity that started this one. The
 * "title" extra sets the header and, for certain titles, a decimal, whole-number or phone
 * keyboard. The "description" extra fills the field unless it is the placeholder 必填. Tapping the
 * menu button returns the text as "edit_result" with RESULT_OK and closes the screen.
 */
package com.melratia.www.activity.jph;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.util.DIYAcitonBarActivity;

public class EditTextActivity extends DIYAcitonBarActivity{

    private TextView title_name;
    private TextView title_menu;
    private EditText edittext;

    private String title;
    private String description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);

        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        edittext = (EditText) findViewById(R.id.edittext);

        if (getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
            title_name.setText(title);

            // Titles must match exactly; any other title keeps the layout's default input type.
            if (title.equals("市场价格") || title.equals("价格") || title.equals("重量") || title.equals("商品价格")) {
                edittext.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            } else if (title.equals("手机号")) {
                edittext.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (title.equals("库存")) {
                edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        if (getIntent().getStringExtra("description") != null){
            description = getIntent().getStringExtra("description");
            // 必填 stands for no value yet, so the field starts empty instead of showing it.
            if (!"必填".equals(description)) {
                edittext.setText(getIntent().getStringExtra("description"));
            }
        }

        title_menu.setText("确定");
        title_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The typed text is returned as it is, even when empty; nothing here checks it.
                intent.putExtra("edit_result", edittext.getText().toString());

                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }
}
