/*
 * Loads the signed-in user's resume from the server, fills an edit form with it, and posts the
 * edited form back when the save action is chosen. Gender, education, experience, wage and the two
 * dates are picked through dialogs, and a photo comes from the system gallery. The picked codes
 * live in the *_value fields and workyear: GetMyResume's callback seeds them and each dialog
 * overwrites them. updateResume reads those fields, plus the text boxes as they stand at save
 * time, into form parameters. onCreate must bind the views and create the HTTP helper before
 * GetMyResume runs, because its callback writes into them.
 */
package com.melratia.www.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.MyResume;
import com.melratia.www.domain.UpdateResume;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.FileUtils;
import com.melratia.www.util.StringUtil;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Map;

/**
 * One click listener serves every tappable field, and onClick tells them apart by view id.
 */
public class UpdateResumeActivity extends AppCompatActivity implements
		View.OnClickListener {
	private WTHttpUtils wtHttpUtils;
	private TextView tv_born_date;
	private DatePicker datePicker;
	private ImageView iv_add_photo;
	/**
	 * Filesystem path of the gallery image set in onActivityResult. It stays null until a photo is
	 * picked, and updateResume attaches a photo only when it is non-empty.
	 */
	private String picturePath;

	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	private TextView tv_gender;
	private TextView tv_education;
	private TextView tv_work_experience;
	private TextView tv_eager_earning;
	private TextView tv_on_duty_time;
	private EditText et_name;
	private EditText et_stature;
	private EditText et_alma_mater;
	private EditText et_major;
	private EditText et_address;
	private EditText et_phone_number;
	private EditText et_email;
	private EditText et_eager_job;
	private EditText et_self_appraisal;
	private EditText et_person_tag;
	/**
	 * Resized image built at save time, kept in a field so the success callback can delete it
	 * after the upload.
	 */
	private File file;
	/**
	 * 性别radio参数
	 */
	private String gender_value;

	/**
	 * 学历
	 */
	private String education_value;

	/**
	 * Birth date as year-month-day with no zero padding, loaded from the server's age field or set
	 * by MyDatePickerDialog1, and sent as postdb[age].
	 */
	private String born_date_value;

	/**
	 * After loading this holds the server's work-year value as is, but the experience dialog
	 * replaces it with the chosen label itself, for example "2年".
	 */
	private String workyear;

	/**
	 * Start date in the same year-month-day form, set by MyDatePickerDialog2 and sent as
	 * postdb[worktime].
	 */
	private String worktime_value;

	/**
	 * The chosen wage label itself, for example "3500-5000元", not an index.
	 */
	private String wage_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_resume);

		// The up arrow arrives in onOptionsItemSelected as android.R.id.home, which closes the
		// screen.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		iv_add_photo = (ImageView) findViewById(R.id.update_resume_iv_add_photo);
		et_name = (EditText) findViewById(R.id.update_resume_et_name);
		tv_gender = (TextView) findViewById(R.id.update_resume_tv_gender);
		tv_born_date = (TextView) findViewById(R.id.update_resume_tv_born_date);
		et_stature = (EditText) findViewById(R.id.update_resume_et_stature);
		tv_education = (TextView) findViewById(R.id.update_resume_tv_education);
		et_alma_mater = (EditText) findViewById(R.id.update_resume_et_alma_master);
		et_major = (EditText) findViewById(R.id.update_resume_et_major);
		tv_work_experience = (TextView) findViewById(R.id.update_resume_tv_work_experience);
		tv_eager_earning = (TextView) findViewById(R.id.update_resume_tv_eager_earning);
		et_phone_number = (EditText) findViewById(R.id.update_resume_et_phone_number);
		et_email = (EditText) findViewById(R.id.update_resume_et_email);
		et_address = (EditText) findViewById(R.id.update_resume_et_address);
		tv_on_duty_time = (TextView) findViewById(R.id.update_resume_tv_on_duty_time);

		et_eager_job = (EditText) findViewById(R.id.update_resume_et_eager_job);
		et_person_tag = (EditText) findViewById(R.id.update_resume_et_person_tag);
		et_self_appraisal = (EditText) findViewById(R.id.update_resume_et_self_appraisal);

		// Nothing reads a result from this layout DatePicker; its current year, month and day only
		// seed the two date dialogs.
		datePicker = (DatePicker) findViewById(R.id.update_resume_datepicker);

		// 为出生日期添加监听
		tv_born_date.setOnClickListener(this);
		// 为性别添加监听
		tv_gender.setOnClickListener(this);
		// 为学历添加监听
		tv_education.setOnClickListener(this);
		// 为添加照片添加监听
		iv_add_photo.setOnClickListener(this);
		// 为工作经验添加监听
		tv_work_experience.setOnClickListener(this);
		// 为期望薪资添加监听
		tv_eager_earning.setOnClickListener(this);
		// 为到岗时间添加监听
		tv_on_duty_time.setOnClickListener(this);

		imageLoader = ImageLoader.getInstance();
		wtHttpUtils = new WTHttpUtils(this);

		// Runs last because its asynchronous callback writes into the views and value fields bound
		// above.
		GetMyResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_resume_tv_born_date:
			// The dialog opens on the layout picker's date, and the listener writes the picked
			// date into born_date_value and the label.
			MyDatePickerDialog1 mdpd1 = new MyDatePickerDialog1();
			DatePickerDialog dpd1 = new DatePickerDialog(UpdateResumeActivity.this,
					mdpd1, datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth());
			dpd1.show();
			break;
		case R.id.update_resume_iv_add_photo:
			Intent photPickerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 开启图片选择界面
			// Request code 100 is the value onActivityResult checks to recognise the result of
			// this pick.
			startActivityForResult(photPickerIntent, 100);
			break;
		case R.id.update_resume_tv_gender:

			final String gender[] = { "男", "女" };
			new AlertDialog.Builder(UpdateResumeActivity.this).setTitle("性别")
					.setSingleChoiceItems(gender, 0,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									tv_gender.setText(gender[which]);
									// Gender codes are 1-based: picking 男 (index 0) stores "1" and
									// 女 stores "2", the same mapping GetMyResume applies to the
									// loaded sex field.
									gender_value = String.valueOf(which + 1);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.update_resume_tv_education:

			final String education[] = { "高中", "大专", "本科", "研究生", "博士", "其它" };
			new AlertDialog.Builder(UpdateResumeActivity.this).setTitle("学历")
					.setSingleChoiceItems(education, 0,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									tv_education.setText(education[which]);
									// Education is stored as its 0-based index, so 本科 becomes "2".
									// GetMyResume maps the code back through an identical array,
									// so the two arrays must stay in the same order.
									education_value = String.valueOf(which);
									tv_education
											.setText(education[which]);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.update_resume_tv_work_experience:
			final String experience[] = { "应届毕业生", "1年", "2年","3年","4年","5年","5年以上" };
			new AlertDialog.Builder(UpdateResumeActivity.this).setTitle("工作经验")
					.setSingleChoiceItems(experience, 0,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
									tv_work_experience.setText(experience[which]);
									// Stores the display label, not a number, so the value posted
									// later is the label string.
									workyear= experience[which];
									tv_work_experience
											.setText(workyear);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.update_resume_tv_eager_earning:

			final String wage[] = { "0-2500元", "2500-3500元",
					"3500-5000元", "5000-7000元", "7000-10000元", "10000元以上" };
			new AlertDialog.Builder(UpdateResumeActivity.this).setTitle("期望薪资")
					.setSingleChoiceItems(wage, 0,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									tv_eager_earning.setText(wage[which]);
									// Wage is posted as the same text the user sees.
									wage_value = wage[which];
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();

			break;
		case R.id.update_resume_tv_on_duty_time:
			// Same as the birth-date case, but the listener fills worktime_value and the
			// start-date label instead.
			MyDatePickerDialog2 mdpd2 = new MyDatePickerDialog2();
			DatePickerDialog dpd2 = new DatePickerDialog(UpdateResumeActivity.this,
					mdpd2, datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth());
			dpd2.show();

			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.update_resume, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int id = item.getItemId();

		// Save triggers the upload; the screen stays open until the server reports success.
		if (id == R.id.action_save) {
			updateResume();
			result = true;
		}else if(id==android.R.id.home){
			finish();
			result =true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 判断照片选择操作是否操作成功
		if (requestCode == 100 && resultCode == RESULT_OK && null != data) {

			// 获取选择相册图片的uri
			Uri selectedImage = data.getData();
			// 创建图片的String数组
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// 打开本地图片的游标
			Cursor cursor = this.getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// The path is read from the first row only, which holds the DATA column for the single
			// picked image.
			cursor.moveToFirst();

			// 获取照片的路径
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// Only the path is kept here; resizing waits until save, so picking several photos in
			// turn keeps just the last path.
			picturePath = cursor.getString(columnIndex);
			cursor.close();
			// 在view中显示选择的图片
			imageLoader.displayImage("file://" + picturePath, iv_add_photo,
					imageOptions);

		}

	}

	/**
	 * 获取选择的出生日期
	 */
	private class MyDatePickerDialog1 implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, so 1990, 0, 5 becomes "1990-1-5".
			born_date_value = String.valueOf(year) + "-" +String.valueOf(monthOfYear+1)+ "-"+String.valueOf(dayOfMonth);
			tv_born_date.setText(born_date_value);
		}
	}

	/**
	 * Fetches the current resume and fills the form; only json(Object) acts, and it casts its
	 * argument to MyResume, the class passed to the request.
	 */
	private void GetMyResume() {
		Map<String, Object> baseRequestParams = ApplicationParams
				.getBaseRequestParams();
		wtHttpUtils.doHttpRequest(ApplicationParams.api_url_my_resume,
				1, baseRequestParams,
				MyResume.class, new OnWTHttpRequestCompleteCallback() {

					@Override
					public void success(String s) {
					}

					@Override
					public void json(Map<String, Object> stringObjectMap) {
					}

					@Override
					public void json(Object o) {
						MyResume myResume = (MyResume) o;

						// 头像设置
						if (!StringUtil.isEmpty(myResume.getFacephoto())) {
							imageLoader.displayImage(myResume.getFacephoto(),
									iv_add_photo, imageOptions);
						}
						tv_gender.setText(myResume.getSex());
						et_name.setText(myResume.getTruename());
						// Moves the caret to the end of the loaded name so typing appends.
						et_name.setSelection(et_name.getText().length());
						et_stature.setText(myResume.getHeight());
						et_address.setText(myResume.getLifeplace());
						et_alma_mater.setText(myResume.getAlma_mater());
						et_email.setText(myResume.getEmail());
						et_major.setText(myResume.getSpeciality());
						// An empty field shows a prompt in place of a value; the same pattern
						// follows for education, start date and wage.
						if(myResume.getAge().equals("")){
							tv_born_date.setText("请选择你的出生年月");
						}else{
							tv_born_date.setText(myResume.getAge());	
						}
						
						if(myResume.getSchool_age().equals("")){
							tv_education.setText("请选择你的学历");
						}else{
						String education_string[] = { "高中", "大专", "本科", "研究生",
							"博士", "其它" };
						// The stored code is used directly as the index, so "3" shows 研究生.
						int index = Integer.parseInt(myResume.getSchool_age());
						tv_education.setText(education_string[index]);
						}
						et_eager_job.setText(myResume.getHope_job());
						et_phone_number.setText(myResume.getMobphone());
						et_self_appraisal.setText(myResume.getIntroduce());
						
						if(myResume.getWorktime().equals("")){
							tv_on_duty_time.setText("请选择你的到岗时间");
						}else{
							tv_on_duty_time.setText(myResume.getWorktime());
						}
						
						et_person_tag.setText(myResume.getId());
						
						try {
						// A numeric year up to 5 gets 年 appended, so "3" shows "3年" and "7" shows
						// "7年以上". A non-numeric value such as "应届毕业生" fails parsing and is shown
						// unchanged.
						if(Integer.valueOf(myResume.getWorkyear())<=5){
							tv_work_experience.setText(myResume.getWorkyear() + "年");
						}else{
							tv_work_experience.setText(myResume.getWorkyear() + "年以上");
						}
						} catch (NumberFormatException e) {
							tv_work_experience.setText(myResume.getWorkyear());
						}

						if(myResume.getWage().equals("")){
							tv_eager_earning.setText("请选择你的期望薪资");
						}else{
							tv_eager_earning.setText(myResume.getWage());
						}
						
						
						// Seeding the value fields means a save that skips every dialog resends
						// the loaded values. Gender labels are turned back into the "1"/"2" codes
						// the dialog uses, and any other value is kept as it came.
						education_value = myResume.getSchool_age();
						if ("男".equals(myResume.getSex())) {
							gender_value = "1";
						} else if ("女".equals(myResume.getSex())) {
							gender_value = "2";
						} else {
							gender_value = myResume.getSex();
						}
						born_date_value = myResume.getAge();
						workyear = myResume.getWorkyear();
						worktime_value = myResume.getWorktime();
						wage_value = myResume.getWage();

					}

					@Override
					public void fail(String s) {
					}

				});
	}

	/**
	 * Builds the form from the value fields and the current text boxes and posts it. Any field
	 * never loaded or picked goes in as null.
	 */
	private void updateResume() {
		Map<String, Object> baseRequestParams = ApplicationParams
				.getBaseRequestParams();
		// The photo part is added only when a gallery image was picked this session; otherwise no
		// photo parameter is sent.
		if(!StringUtil.isEmpty(picturePath)){
			file = new FileUtils().ResizeImg(picturePath);
			baseRequestParams.put("photo", file);	
		}
		// Keys use the postdb[...] form naming that the server reads as one group of resume
		// fields.
		baseRequestParams.put("postdb[school_age]", education_value);
		baseRequestParams.put("postdb[introduce]", et_self_appraisal.getText()
				.toString());
		baseRequestParams.put("postdb[height]", et_stature.getText().toString());
		baseRequestParams.put("postdb[sex]", gender_value);
		baseRequestParams.put("postdb[hope_job]", et_eager_job.getText()
				.toString());
		baseRequestParams.put("postdb[alma_mater]", et_alma_mater.getText()
				.toString());
		baseRequestParams.put("postdb[wage]", wage_value);
		baseRequestParams.put("postdb[age]", born_date_value);
		baseRequestParams.put("postdb[workyear]", workyear);
		baseRequestParams.put("postdb[speciality]", et_major.getText()
				.toString());
		baseRequestParams.put("postdb[truename]", et_name.getText().toString());
		baseRequestParams.put("postdb[worktime]", worktime_value);
		baseRequestParams.put("postdb[lifeplace]", et_address.getText()
				.toString());
		baseRequestParams.put("postdb[email]", et_email.getText().toString());
		baseRequestParams.put("postdb[mobphone]", et_phone_number.getText()
				.toString());
		// The reply is handed to json(Object) as an UpdateResume; fail handles a request that does
		// not complete.
		wtHttpUtils.doHttpRequest(ApplicationParams.api_url_update_resume,
				1, baseRequestParams,
				UpdateResume.class, new OnWTHttpRequestCompleteCallback() {

					@Override
					public void success(String s) {
					}

					@Override
					public void json(Map<String, Object> stringObjectMap) {
					}

					@Override
					public void json(Object o) {
						UpdateResume updateResume = (UpdateResume) o;
						// Only a status of exactly "success" counts; any other status shows the
						// failure toast and keeps the form open for another try.
						if(updateResume.getStatus().equals("success")){
							Toast.makeText(UpdateResumeActivity.this, "简历更新成功", Toast.LENGTH_SHORT).show();
							// 只有选择了照片时才有压缩后的临时文件
							if (file != null) {
								file.delete();
							}
							finish();
						}else{
							Toast.makeText(UpdateResumeActivity.this, "简历更新失败", Toast.LENGTH_SHORT).show();
						}
						

					}

					@Override
					public void fail(String s) {
						// A failed request shows the same message as a rejected update, so the
						// user cannot tell the two apart.
						Toast.makeText(UpdateResumeActivity.this, "简历更新失败", Toast.LENGTH_SHORT).show();
					}

				});

	}

	/**
	 * 获取选择的到岗时间
	 */
	private class MyDatePickerDialog2 implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Same format as the birth date: month plus one, no padding, for example "2024-3-1".
			worktime_value = String.valueOf(year) + "-" +String.valueOf(monthOfYear+1)+ "-"+String.valueOf(dayOfMonth);
			tv_on_duty_time.setText(worktime_value);
		}
	}

}
