/*
 * Collects a company's details, images and location, then posts them as one multipart request that
 * registers the company as a service provider. onCreate builds the form and starts the
 * company-type and province requests; each province choice triggers a city request, and both
 * spinners feed ids into the submit. Each image slot opens a bottom dialog that starts either a
 * gallery pick or a camera capture under its own request code; onActivityResult passes the result
 * to doPhoto, which resolves a file path and stores it in that slot's path field. serviceIn
 * validates the text fields, requires at least one certificate image and posts everything through
 * Ion.
 */
package com.melratia.www.activity.MyCompany;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.GCXMTypeAdapter;
import com.melratia.www.adapter.ServiceTypeAdapter;
import com.melratia.www.domain.response.ParseGCXMProjectType;
import com.melratia.www.domain.response.ParseServiceType;
import com.melratia.www.domain.response.ParseStatusResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.EditTextUtils;
import com.melratia.www.util.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.FilePart;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 我要成为服务商
public class RegisterAsServiceActivity extends AppCompatActivity implements
		OnClickListener {
	private EditText companyName; // 公司名称
	private EditText companyIntroduce; // 企业介绍
	private EditText companyAddress; // 公司地址
	private EditText companyLink; // 联系人
	private EditText companyMobile; // 联系手机
	private EditText companyCode; // 验证码
	private EditText companyQq; // QQ
	private EditText server;//可提供服务
	private RadioButton onlineAdvice; // 在线用户咨询
	private RadioButton outlineAdvice; // 离线邮箱咨询
	/**
	 * Province and city pickers; the city list is reloaded whenever the province selection
	 * changes.
	 */
	private Spinner spinnerProvince, spinnerCity;
	private Spinner companyType; // 公司类型
	private TextView companyLogoPush; // 公司LOGO图片上传
	private TextView companyLicensePush; // 营业执照图片上传
	private TextView companyGetCode; // 获取验证码
	private TextView companyCommit; // 提交入驻按钮
	private ImageView companyLogo; // 公司LOGO
	private ImageView companyLicense; // 营业执照
	private ImageView companyCertifications1; // 最高级资质1
	private ImageView companyCertifications2; // 最高级资质2
	private ImageView companyCertifications3; // 最高级资质3
	private WTHttpUtils wtHttpUtils;
	/**
	 * Holds the province list after getProvince, then getCity replaces it with the current city
	 * list, which serviceIn reads for district_id.
	 */
	private GCXMTypeAdapter adapterCity;
	/**
	 * Company-type list set by getCompanyType; serviceIn reads the selected item from it as
	 * sort_id.
	 */
	private ServiceTypeAdapter adapter;
	private ImageLoader imageLoader;
	/**
	 * Request codes come in groups of three per image slot: the dialog type, then its gallery and
	 * camera codes, e.g. LOGO_PUSH 1 leads to 2 for a pick and 3 for a photo, and doPhoto maps the
	 * returned code back to its slot.
	 */
	private final int LOGO_PUSH = 1;
	private final int LOGO_PUSH_FROM_MOBILE = 2;
	private final int LOGO_PUSH_BY_TAKE_PHOTO = 3;
	private final int LICENSE_PUSH = 4;
	private final int LICENSE_PUSH_FROM_MOBILE = 5;
	private final int LICENSE_PUSH_BY_TAKE_PHOTO = 6;
	private final int CERTIFICATIONS_PUSH_1 = 7;
	private final int CERTIFICATIONS_PUSH_1_FROM_MOBILE = 8;
	private final int CERTIFICATIONS_PUSH_1_BY_TAKE_PHOTO = 9;
	private final int CERTIFICATIONS_PUSH_2 = 10;
	private final int CERTIFICATIONS_PUSH_2_FROM_MOBILE = 11;
	private final int CERTIFICATIONS_PUSH_2_BY_TAKE_PHOTO = 12;
	private final int CERTIFICATIONS_PUSH_3 = 13;
	private final int CERTIFICATIONS_PUSH_3_FROM_MOBILE = 14;
	private final int CERTIFICATIONS_PUSH_3_BY_TAKE_PHOTO = 15;
	/**
	 * Scratch path written by doPhoto for the latest pick or photo before it is copied into one of
	 * the slot fields below.
	 */
	private String photo_path;
	/**
	 * Chosen file per slot; serviceIn sends logo and license always and each certificate only when
	 * its path is non-empty.
	 */
	private String logoPath, licensePath, certificationsPath1,
			certificationsPath2, certificationsPath3;
	private ProgressDialog dialog;
	/**
	 * MediaStore row the camera writes into; it is kept across recreation because the camera
	 * result may arrive in a new instance.
	 */
	private Uri photoUri;
	/**
	 * Items parsed by getServiceType from the server's list string.
	 */
	private String [] lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera target saved in onSaveInstanceState, so doPhoto can still
		// query it after the activity was rebuilt.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setContentView(R.layout.activity_register_as_service);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		wtHttpUtils = new WTHttpUtils(this);
		imageLoader = ImageLoader.getInstance();
		// Non-cancelable, so every path that shows it must dismiss it itself.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在发布");
		dialog.setCancelable(false);
		init();  //初始化各组件
		getCompanyType();  //请求网络加载经营分类数据
		getProvince();  //请求网络加载城市数据
	}

	private void init() {
		companyName = (EditText) findViewById(R.id.company_name);
		companyIntroduce = (EditText) findViewById(R.id.company_introduce);
		companyAddress = (EditText) findViewById(R.id.company_address);
		companyLink = (EditText) findViewById(R.id.company_link);
		companyMobile = (EditText) findViewById(R.id.company_mobile);
		companyCode = (EditText) findViewById(R.id.company_code);
		companyQq = (EditText) findViewById(R.id.company_qq);
		server = (EditText)findViewById(R.id.server);
		companyLogoPush = (TextView) findViewById(R.id.company_logo_push);
		companyLicensePush = (TextView) findViewById(R.id.company_license_push);
		companyGetCode = (TextView) findViewById(R.id.company_get_code);
		companyCommit = (TextView) findViewById(R.id.company_commit);
		companyLogo = (ImageView) findViewById(R.id.company_logo);
		companyLicense = (ImageView) findViewById(R.id.company_license);
		companyCertifications1 = (ImageView) findViewById(R.id.company_certifications_1);
		companyCertifications2 = (ImageView) findViewById(R.id.company_certifications_2);
		companyCertifications3 = (ImageView) findViewById(R.id.company_certifications_3);
		companyType = (Spinner) findViewById(R.id.company_type);
		onlineAdvice = (RadioButton) findViewById(R.id.online_advice);
		outlineAdvice = (RadioButton) findViewById(R.id.outline_advice);
		spinnerProvince = (Spinner) findViewById(R.id.spinner_province);
		spinnerCity = (Spinner) findViewById(R.id.spinner_city);

		// Logo and license use separate text buttons, while the three certificate images are
		// themselves the click targets.
		companyLogoPush.setOnClickListener(this);
		companyLicensePush.setOnClickListener(this);
		companyCertifications1.setOnClickListener(this);
		companyCertifications2.setOnClickListener(this);
		companyCertifications3.setOnClickListener(this);
		companyGetCode.setOnClickListener(this);
		companyCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the image slots open the source dialog with their slot type, the
		// rest start the code request or the submit.
		switch (v.getId()) {
		case R.id.company_logo_push: // 公司LOGO图片上传
			showPushDialog(LOGO_PUSH);
			break;
		case R.id.company_license_push: // 营业执照图片上传
			showPushDialog(LICENSE_PUSH);
			break;
		case R.id.company_certifications_1:
			// 最高级资质1
			showPushDialog(CERTIFICATIONS_PUSH_1);
			break;
		case R.id.company_certifications_2:
			// 最高级资质2
			showPushDialog(CERTIFICATIONS_PUSH_2);
			break;
		case R.id.company_certifications_3:
			// 最高级资质3
			showPushDialog(CERTIFICATIONS_PUSH_3);
			break;
		case R.id.company_get_code:
			// 获取验证码
			getCode();
			break;
		case R.id.company_commit:
			// 提交入驻按钮
			serviceIn();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求网络加载经营分类数据
	 */
	private void getCompanyType() {
		// Only the json(Object) callback acts; the other callbacks are left empty.
		Map<String, Object> map = ApplicationParams.getBaseRequestParams();
		wtHttpUtils.doHttpRequest(ApplicationParams.api_url_service_type,
				1, map, ParseServiceType.class,
				new OnWTHttpRequestCompleteCallback() {
					@Override
					public void success(String result) {

					}

					@Override
					public void json(Map<String, Object> map) {

					}

					@Override
					public void fail(String result) {

					}

					@Override
					public void json(Object result) {
						ParseServiceType parseServiceType = (ParseServiceType) result;
						// On any other status the spinner keeps no adapter, so serviceIn would
						// have no company type to read.
						if (parseServiceType.getStatus().equals("success")) {
							adapter = new ServiceTypeAdapter(
									RegisterAsServiceActivity.this,
									parseServiceType.getLists());
							companyType.setAdapter(adapter);
						}
					}
				});
	}

	private void getServiceType() {
		// Uses the map form of the reply rather than a parsed class, so only json(Map) acts.
		wtHttpUtils.doHttpRequest(
				ApplicationParams.api_url_provide_service,
				1,
				new OnWTHttpRequestCompleteCallback() {
					@Override
					public void success(String result) {

					}

					@Override
					public void json(Map<String, Object> map) {

						if (map.get("status").equals("success")) {
							// Turns the list's string form into items by stripping brackets and
							// splitting on commas, e.g. "[A, B]" gives "A" and " B", keeping the
							// space after each comma.
							lists = map.get("lists").toString()
									.replaceAll("\\[", "").replaceAll("]", "")
									.split(",");
							for (int i = 0; i < lists.length; i++) {
								CheckBox cBox = new CheckBox(
										RegisterAsServiceActivity.this);
								// The index doubles as the checkbox id, matching its position in
								// lists.
								cBox.setId(i);
								cBox.setText(lists[i]);
							}
						}

					}

					@Override
					public void fail(String result) {

					}

					@Override
					public void json(Object result) {

					}
				});
	}

	/**
	 * 成为服务商入驻
	 */
	private void serviceIn() {
		// The chain stops at the first check that returns true; isMobile is handled the same way,
		// so a true result also aborts the submit.
		if (EditTextUtils.isEmpty(companyName, "公司名称不能为空")
				|| EditTextUtils.isEmpty(companyIntroduce, "企业介绍不能为空")
				|| EditTextUtils.isEmpty(companyAddress, "公司地址不能为空")
				|| EditTextUtils.isEmpty(companyLink, "联系人不能为空")
				|| EditTextUtils.isMobile(companyMobile)
				|| EditTextUtils.isEmpty(companyCode, "验证码不能为空"))
			return;

		// Shown before the parts are built, so the certificate check below must dismiss it on its
		// early return.
		dialog.show();
		// Starts from the shared base parts and appends each form field under the name the server
		// expects.
		List<Part> parts = ApplicationParams.getBaseRequestParts();
		parts.add(new StringPart("company_name", companyName.getText()
				.toString()));
		// Reads the city adapter's item at the current city position as the district id.
		parts.add(new StringPart("district_id", adapterCity
				.getItem(spinnerCity.getSelectedItemPosition())));
		parts.add(new StringPart("sort_id", adapter.getItem(companyType
				.getSelectedItemPosition())));
		parts.add(new StringPart("introduction", companyIntroduce.getText()
				.toString()));
		parts.add(new StringPart("service", server.getText()
				.toString()));
		parts.add(new StringPart("address", companyAddress.getText()
				.toString()));
		parts.add(new StringPart("linkman", companyLink.getText().toString()));
		parts.add(new StringPart("mobile", companyMobile.getText().toString()));
		parts.add(new StringPart("vcode", companyCode.getText().toString()));
		// Online consultation is sent as "1", otherwise "0"; the offline button is not read here.
		parts.add(new StringPart("online", onlineAdvice.isChecked()?"1":"0"));
		parts.add(new StringPart("qq", companyQq.getText().toString()));
		// Logo and license are added without a check, unlike the certificates below.
		parts.add(new FilePart("logo", new File(logoPath)));
		parts.add((new FilePart("license", new File(licensePath))));
		// Becomes true if any of the three certificate slots has a path; indexes stay fixed per
		// slot, so only slot 2 filled sends certificate[1] alone.
		boolean isCertificationsComplete = false;
		if (!StringUtil.isEmpty(certificationsPath1)) {
			isCertificationsComplete = true;
			parts.add((new FilePart("certificate[0]",
					new File(certificationsPath1))));
		}
		if (!StringUtil.isEmpty(certificationsPath2)) {
			isCertificationsComplete = true;
			parts.add((new FilePart("certificate[1]",
					new File(certificationsPath2))));
		}
		if (!StringUtil.isEmpty(certificationsPath3)) {
			isCertificationsComplete = true;
			parts.add((new FilePart("certificate[2]",
					new File(certificationsPath3))));
		}
		// At least one certificate is required; the request is abandoned and the progress dialog
		// closed.
		if (!isCertificationsComplete) {
			Toast.makeText(this, "资质证书至少上传一张", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			return;
		}

		// Posts the multipart body and parses the reply into ParseStatusResult, keeping the full
		// response.
		Ion.with(this)
				.load("POST", ApplicationParams.api_url_service_in)
				.addMultipartParts(parts)
				.as(new TypeToken<ParseStatusResult>() {
				}).withResponse()
				.setCallback(new FutureCallback<Response<ParseStatusResult>>() {
					@Override
					public void onCompleted(Exception e,
							Response<ParseStatusResult> result) {
						// Dismissed first so every outcome, including a null result, closes the
						// progress dialog.
						dialog.dismiss();
						if (e == null) {
							ParseStatusResult ps = result.getResult();
							// A null parsed result shows nothing; only a parsed reply gives
							// feedback.
							if (result.getResult() != null) {
								// Any status other than "error" counts as success: RESULT_OK is
								// set for the caller and the screen closes.
								if ("error".equals(ps.getStatus()))
									Toast.makeText(
											RegisterAsServiceActivity.this,
											ps.getMsg(), Toast.LENGTH_SHORT)
											.show();
								else {
									Toast.makeText(
											RegisterAsServiceActivity.this,
											"成功入驻服务商", Toast.LENGTH_SHORT)
											.show();
									setResult(RESULT_OK);
									finish();
								}
							}
						} else {
							Toast.makeText(RegisterAsServiceActivity.this,
									"操作失败,请重试", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// Same mobile check as in serviceIn: a true result stops before any request is sent.
		if (EditTextUtils.isMobile(companyMobile))
			return;
		Map<String, Object> map = ApplicationParams.getBaseRequestParams();
		map.put("mobile", companyMobile.getText().toString());
		wtHttpUtils.doHttpRequest(ApplicationParams.api_url_get_code,
				1, map, ParseStatusResult.class,
				new OnWTHttpRequestCompleteCallback() {
					@Override
					public void success(String result) {

					}

					@Override
					public void json(Map<String, Object> map) {

					}

					@Override
					public void fail(String result) {

					}

					@Override
					public void json(Object result) {
						ParseStatusResult parseStatusResult = (ParseStatusResult) result;
						if (parseStatusResult.getStatus().equals("success")) {
							Toast.makeText(RegisterAsServiceActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
						} else {
							// Only the "exists" message gets a toast; other failure messages are
							// not shown, and duration 0 is the short toast length.
							if (parseStatusResult.getMsg().equals("exists")) {
								Toast.makeText(
										RegisterAsServiceActivity.this,
										"手机号已存在", 0).show();
							}
						}
					}
				});
	}

	/**
	 * 上传图片的弹窗
	 */
	private void showPushDialog(final int type) {
		// Shown before its window is configured so the custom bottom layout replaces the default
		// dialog content.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.select_photo);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dilog_animstyle);
		Button selectFromMobile = (Button) window
				.findViewById(R.id.select_from_mobile);
		Button selectByTakePhoto = (Button) window
				.findViewById(R.id.select_by_take_photo);
		Button btnPushCancel = (Button) window
				.findViewById(R.id.btn_push_cancel);
		// Gallery choice: each slot type starts a pick with its own FROM_MOBILE code so doPhoto
		// can route the result.
		selectFromMobile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == LOGO_PUSH) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, LOGO_PUSH_FROM_MOBILE);
				} else if (type == LICENSE_PUSH) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent,
							LICENSE_PUSH_FROM_MOBILE);
				} else if (type == CERTIFICATIONS_PUSH_1) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent,
							CERTIFICATIONS_PUSH_1_FROM_MOBILE);
				} else if (type == CERTIFICATIONS_PUSH_2) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent,
							CERTIFICATIONS_PUSH_2_FROM_MOBILE);
				} else if (type == CERTIFICATIONS_PUSH_3) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent,
							CERTIFICATIONS_PUSH_3_FROM_MOBILE);
				}
				// Closes the dialog whichever slot was handled; an unknown type starts nothing.
				dlg.cancel();
			}
		});
		// Camera choice: takePhoto is given the slot's BY_TAKE_PHOTO code.
		selectByTakePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == LOGO_PUSH) {
					takePhoto(LOGO_PUSH_BY_TAKE_PHOTO);
				} else if (type == LICENSE_PUSH) {
					takePhoto(LICENSE_PUSH_BY_TAKE_PHOTO);
				} else if (type == CERTIFICATIONS_PUSH_1) {
					takePhoto(CERTIFICATIONS_PUSH_1_BY_TAKE_PHOTO);
				} else if (type == CERTIFICATIONS_PUSH_2) {
					takePhoto(CERTIFICATIONS_PUSH_2_BY_TAKE_PHOTO);
				} else if (type == CERTIFICATIONS_PUSH_3) {
					takePhoto(CERTIFICATIONS_PUSH_3_BY_TAKE_PHOTO);
				}
				dlg.cancel();
			}
		});
		btnPushCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	private void getProvince() {
		wtHttpUtils.doHttpRequest(
				ApplicationParams.api_url_project_province,
				1, ParseGCXMProjectType.class,
				new OnWTHttpRequestCompleteCallback() {

					@Override
					public void success(String result) {

					}

					@Override
					public void json(Map<String, Object> map) {

					}

					@Override
					public void fail(String result) {

					}

					@Override
					public void json(Object result) {

						// Final so the selection listener below can read the same province list by
						// position.
						final ParseGCXMProjectType parseGCXMProjectType = (ParseGCXMProjectType) result;
						if (parseGCXMProjectType.getStatus().equals("success")) {
							adapterCity = new GCXMTypeAdapter(
									RegisterAsServiceActivity.this,
									parseGCXMProjectType.getLists());
							spinnerProvince.setAdapter(adapterCity);
							// Loads cities for the first province right away, before the user
							// touches the province spinner.
							getCity(parseGCXMProjectType.getLists().get(0)
									.getCode());
							spinnerProvince
									.setOnItemSelectedListener(new OnItemSelectedListener() {

										@Override
										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position, long id) {
											// Position in the spinner matches the index in the
											// list the adapter was built from, so each selection
											// fetches that province's cities.
											getCity(parseGCXMProjectType
													.getLists().get(position)
													.getCode());
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> parent) {

										}
									});
						}
					}
				});
	}

	private void getCity(String code) {
		// A plain map carrying only the province code, not the base request params.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		wtHttpUtils.doHttpRequest(ApplicationParams.api_url_project_city,
				1, map, ParseGCXMProjectType.class,
				new OnWTHttpRequestCompleteCallback() {

					@Override
					public void success(String result) {
						Log.d("success--", result);
					}

					@Override
					public void json(Map<String, Object> map) {

					}

					@Override
					public void fail(String result) {
						Log.d("fail--", result);
					}

					@Override
					public void json(Object result) {

						ParseGCXMProjectType parseGCXMProjectType = (ParseGCXMProjectType) result;
						if (parseGCXMProjectType.getStatus().equals("success")) {
							// Replaces the shared city adapter, so the district id is read from
							// the latest city list received.
							adapterCity = new GCXMTypeAdapter(
									RegisterAsServiceActivity.this,
									parseGCXMProjectType.getLists());
							spinnerCity.setAdapter(adapterCity);
						}
					}
				});
	}

	private void takePhoto(int type) {
		// Capture needs mounted external storage; otherwise only a toast is shown and no request
		// starts.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// Inserts an empty image row and hands its URI to the camera as the output target, so
			// the photo lands in MediaStore where doPhoto can look up its file path.
			photoUri = getContentResolver()
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, type);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a camera result can still be resolved if the activity is destroyed while the
		// camera is open.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks or photos are ignored, so the slot keeps its earlier image.
		if (resultCode == RESULT_OK) {
			doPhoto(requestCode, data);
		}
	}

	private void doPhoto(int requestCode, Intent data) {
		// Gallery results: the chosen content URI is queried for its DATA column to get a file
		// path.
		if (requestCode == LOGO_PUSH_FROM_MOBILE
				|| requestCode == LICENSE_PUSH_FROM_MOBILE
				|| requestCode == CERTIFICATIONS_PUSH_1_FROM_MOBILE
				|| requestCode == CERTIFICATIONS_PUSH_2_FROM_MOBILE
				|| requestCode == CERTIFICATIONS_PUSH_3_FROM_MOBILE) {
			// No intent means nothing was picked, so no slot changes.
			if (data == null)
				return;
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// Reset before the query so a failed lookup leaves null and ends in the wrong-image
			// toast instead of reusing an older path.
			photo_path = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// Both a row and the DATA column must exist; otherwise the path stays null.
				if (cursor.moveToFirst() && columnIndex >= 0) {
					photo_path = cursor.getString(columnIndex);
				}
				cursor.close();
			}
		}
		// Camera results: the path comes from the row created in takePhoto rather than from the
		// returned intent.
		if (requestCode == LOGO_PUSH_BY_TAKE_PHOTO
				|| requestCode == LICENSE_PUSH_BY_TAKE_PHOTO
				|| requestCode == CERTIFICATIONS_PUSH_1_BY_TAKE_PHOTO
				|| requestCode == CERTIFICATIONS_PUSH_2_BY_TAKE_PHOTO
				|| requestCode == CERTIFICATIONS_PUSH_3_BY_TAKE_PHOTO) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(photoUri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// The row inserted by takePhoto is read as the first row of the result.
				cursor.moveToFirst();
				photo_path = cursor.getString(column_index);
				cursor.close();
			}
		}
		// Accepts only known image extensions, compared in lower case, e.g. "/sdcard/a.JPG"
		// becomes "/sdcard/a.jpg" and passes, while a null path or ".webp" gets the toast.
		if (photo_path != null && (photo_path.toLowerCase().endsWith(".jpg")
				|| photo_path.toLowerCase().endsWith(".jpeg")
				|| photo_path.toLowerCase().endsWith(".png")
				|| photo_path.toLowerCase().endsWith(".gif")
				|| photo_path.toLowerCase().endsWith(".bmp"))) {
			if (requestCode == LOGO_PUSH_FROM_MOBILE
					|| requestCode == LOGO_PUSH_BY_TAKE_PHOTO) {
				imageLoader.displayImage("file://" + photo_path, companyLogo);
				logoPath = photo_path;
			} else if (requestCode == LICENSE_PUSH_FROM_MOBILE
					|| requestCode == LICENSE_PUSH_BY_TAKE_PHOTO) {
				imageLoader.displayImage("file://" + photo_path, companyLicense);
				licensePath = photo_path;
			} else if (requestCode == CERTIFICATIONS_PUSH_1_FROM_MOBILE
					|| requestCode == CERTIFICATIONS_PUSH_1_BY_TAKE_PHOTO) {
				imageLoader.displayImage("file://" + photo_path,
						companyCertifications1);
				certificationsPath1 = photo_path;
			} else if (requestCode == CERTIFICATIONS_PUSH_2_FROM_MOBILE
					|| requestCode == CERTIFICATIONS_PUSH_2_BY_TAKE_PHOTO) {
				imageLoader.displayImage("file://" + photo_path,
						companyCertifications2);
				certificationsPath2 = photo_path;
			} else if (requestCode == CERTIFICATIONS_PUSH_3_FROM_MOBILE
					|| requestCode == CERTIFICATIONS_PUSH_3_BY_TAKE_PHOTO) {
				imageLoader.displayImage("file://" + photo_path,
						companyCertifications3);
				certificationsPath3 = photo_path;
			}
		} else {
			Toast.makeText(this, "请选择正确的图片", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles the up arrow enabled in onCreate by closing the screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
