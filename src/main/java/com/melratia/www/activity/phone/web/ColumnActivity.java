/*
 * Lets the user pick channels for a chosen template and then continue to the application form. The
 * template arrives as the "templates" extra, and its info list feeds the grid adapter. The next
 * button passes the template id and the adapter's selected column on to YkbApplyActivity. In edit
 * mode the incoming banner and title are forwarded too, and a successful result from the form
 * closes this screen with RESULT_OK.
 */
package com.melratia.www.activity.phone.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.adapter.phone.web.ColumnGridViewAdapter;
import com.melratia.www.domain.phone.web.Template;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.melratia.www.view.FullSizeGridView;

import java.util.ArrayList;

public class ColumnActivity extends DIYAcitonBarActivity{

	private TextView title_name, title_menu;   //总标题，菜单按钮
	private FullSizeGridView fullSizeGridView;//全尺寸网格gridview
	private ColumnGridViewAdapter columnGridViewAdapter;//频道适配
	private Template template;
	/**
	 * Read from the "isEdit" extra; banner and editTitle are read only when it is true.
	 */
	private Boolean isEdit=false;
	private String banner,editTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column);
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_menu = (TextView) this.findViewById(R.id.title_menu);
		fullSizeGridView=(FullSizeGridView) this.findViewById(R.id.full_size_grid_view);
		title_name.setText("选择频道");
		title_menu.setText("下一步");
		
		isEdit=getIntent().getBooleanExtra("isEdit", false);
		if(isEdit){
			banner=getIntent().getStringExtra("banner");
			editTitle=getIntent().getStringExtra("editTitle");
		}
		
		
		template = (Template) getIntent().getSerializableExtra("templates");
		
		// With no template the grid stays empty and the next button below does nothing.
		if(template!=null){//根据获取的数据显示列表
			columnGridViewAdapter=new ColumnGridViewAdapter(this,(ArrayList)template.getInfo());
			fullSizeGridView.setAdapter(columnGridViewAdapter);
		}
		
		
		title_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(template==null)
					return;
				// Both branches use request code 100, which ties the form's reply to
				// onActivityResult below.
				if(isEdit)
					startActivityForResult(new Intent(ColumnActivity.this,YkbApplyActivity.class)
					.putExtra("tid", template.getTid())
					.putExtra("banner", banner)
					.putExtra("editTitle", editTitle)
					.putExtra("column", columnGridViewAdapter.getColumn())
					.putExtra("isEdit", true)
					,100);
				else
					startActivityForResult(new Intent(ColumnActivity.this,YkbApplyActivity.class)
							.putExtra("tid", template.getTid())
							.putExtra("column", columnGridViewAdapter.getColumn())	
							.putExtra("isEdit", false)
							,100);
					
			}
		});


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing RESULT_OK on lets the screen that started this one close as well, unwinding the
		// flow once the form succeeds; other results leave this screen open.
		if(RESULT_OK==resultCode&&100==requestCode){
			setResult(RESULT_OK);
			finish();
		}
	}
	
}
