/*
 * Lets the user enter or edit a delivery address: contact name, phone, street address, and a
 * province/city/area picked through a chain of three server-backed list dialogs. When an "address"
 * extra arrives, onCreate prefills the text fields and the region IDs from it. Picking a province
 * in setProvince fetches its cities in setCity, and picking a city fetches its areas in setArea.
 * Only when an area is picked, or the city has no area list, are the pending pid/cid and the area
 * ID copied into the submitted region IDs and the summary label updated. The commit menu item
 * sends everything through editAddress and closes with RESULT_OK on "success".
 */
package com.melratia.www.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.BFNewModel;
import com.melratia.www.domain.EditAddress;
import com.melratia.www.domain.NAddress;
import com.melratia.www.domain.SSQArea;
import com.melratia.www.domain.SSQCity;
import com.melratia.www.domain.SSQProvince;
import com.melratia.www.domain.response.PostageStatusResult;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyAddressActivity extends AppCompatActivity
{

	/**
	 * Bound by FinalActivity.initInjectedView in onCreate rather than findViewById; shows the
	 * joined region names, or the prefilled address detail.
	 */
	@ViewInject(id = R.id.ssq)
	TextView tv_ssq;
	private EditText linkMan;
	private EditText telPhone;
	private EditText address;
	private WTHttpUtils wtHttpUtils;
	
	/**
	 * Address passed by the caller as the "address" extra; null when the screen opens for a new
	 * address.
	 */
	private NAddress nAddress;
	private String buy_name;
	private String buy_tel;
	private String buy_address;

	/**
	 * Window size applied to every region dialog after show(), computed once by setHW from the
	 * screen metrics.
	 */
	private int dialogHeight, dialogWidth;
	/**
	 * Each names array is built in the same order as its server list, so a dialog's clicked index
	 * maps to both the name and the matching ID object.
	 */
	private String[] provinceNames;
	private String[] cityNames;
	private String[] areaNames;
	/**
	 * Recorded on click so setArea can rebuild the label as provinceNames[provinceIndex] +
	 * cityNames[cityIndex].
	 */
	private int provinceIndex;
	private int cityIndex;
	/**
	 * Builders are kept so the negative button of the next dialog can show the previous step again
	 * without a new request.
	 */
	AlertDialog.Builder provinceDialog;
	AlertDialog.Builder cityDialog;
	AlertDialog.Builder areaDialog;
	/**
	 * IDs actually sent by editAddress; they change only when the region chain completes, so
	 * cancelling midway keeps the earlier choice.
	 */
	private String province_id;
	private String city_id;
	private String area_id;
	
	/**
	 * Sent as the "id" parameter; stays null for a new address.
	 */
	private String id=null;
	private Boolean Edit=true;
	/**
	 * Province ID of the selection in progress, set in setCity before its request and committed
	 * into province_id only at the end of the chain.
	 */
	private String pid;

	/**
	 * City ID of the selection in progress, set in setArea and committed into city_id only when
	 * the chain completes.
	 */
	private String cid;

	private String aid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_address);
		// Must run after setContentView so the R.id.ssq view exists when tv_ssq is bound.
		FinalActivity.initInjectedView(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		wtHttpUtils = new WTHttpUtils(this);
		wtHttpUtils.setProgressDialogVisiable(false);

		linkMan = (EditText) findViewById(R.id.linkMan);
		telPhone = (EditText) findViewById(R.id.telephone);
		address = (EditText) findViewById(R.id.address);
		
		setHW();
		
		nAddress = (NAddress) getIntent().getSerializableExtra("address");
		
		// Copying the stored IDs means a save without reselecting the region still sends the
		// existing province, city and area.
		if (nAddress != null)
		{
			Edit=false;
			province_id=nAddress.getOrder_address_province();
			city_id=nAddress.getOrder_address_city();
			area_id=nAddress.getOrder_address_area();
			id=nAddress.getRid();
			linkMan.setText(nAddress.getOrder_username());
			telPhone.setText(nAddress.getOrder_phone());
			tv_ssq.setText(nAddress.getDetail());
			address.setText(nAddress.getOrder_address());
		}
	}

	public void setHW()
	{
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// The cast truncates; for example a 1080x1920 screen gives dialogWidth 864 and
		// dialogHeight 1152.
		dialogHeight = (int) (dm.heightPixels * 0.6);
		dialogWidth = (int) (dm.widthPixels * 0.8);
	}
	private void editAddress()
	{
		// Builds a multipart POST from the session values in ApplicationParams, the three text
		// fields and the region IDs; area_id may be null when the chosen city had no area list.
		Ion.with(this).load(ApplicationParams.api_url_modify_edit_address)
		.setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
		.setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
		.setMultipartParameter("username", linkMan.getText().toString())
		.setMultipartParameter("phone", telPhone.getText().toString())
		.setMultipartParameter("address", address.getText().toString())
		.setMultipartParameter("province_id", province_id)
		.setMultipartParameter("city_id",city_id)
		.setMultipartParameter("area_id", area_id)
		.setMultipartParameter("id", id)
		.as(new TypeToken<EditAddress>() {})
		.setCallback(new FutureCallback<EditAddress>()
		{

			@Override
			public void onCompleted(Exception e, EditAddress result)
			{
				// A null result covers request or parse failures; any status other than "success"
				// shows a toast and keeps the screen open so the user can submit again.
				if(result != null && "success".equals(result.getStatus()))
				{
					setResult(RESULT_OK);
					ModifyAddressActivity.this.finish();
				}
				else
				{
					Toast.makeText(ModifyAddressActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void modifyAddress()
	{
		// Sends only the contact, phone and address on top of the base parameters, with no region
		// IDs; WTHttpUtils parses the reply into PostageStatusResult and hands it to json(Object).
		Map<String, Object> map = ApplicationParams.getBaseRequestParams();
		map.put("linkMan", linkMan.getText().toString());
		map.put("telephone", telPhone.getText().toString());
		map.put("address", address.getText().toString());

		wtHttpUtils.doHttpRequest(ApplicationParams.api_url_modify_send_address, 1, map, PostageStatusResult.class, new OnWTHttpRequestCompleteCallback()
		{

			@Override
			public void success(String result)
			{
			}

			@Override
			public void json(Map<String, Object> map)
			{

			}

			@Override
			public void json(Object object)
			{
				PostageStatusResult parseStatusResult = (PostageStatusResult) object;
				// Statuses are matched exactly: "add Success" returns the entered values to the
				// caller with result code 100, the other two statuses ask for the missing address
				// or contact, and any other status does nothing.
				if (parseStatusResult.getStatus().equals("add Success"))
				{
					Intent intent = new Intent(ModifyAddressActivity.this, SettleAccountsActivity.class);
					intent.putExtra("linkman", linkMan.getText().toString());
					intent.putExtra("telephone", telPhone.getText().toString());
					intent.putExtra("address", address.getText().toString());
					setResult(100, intent);
					ModifyAddressActivity.this.finish();
					Toast.makeText(ModifyAddressActivity.this, "修改完成", Toast.LENGTH_SHORT).show();
				}
				else if (parseStatusResult.getStatus().equals("please intput address"))
				{
					Toast.makeText(ModifyAddressActivity.this, "请输入收货地址", Toast.LENGTH_SHORT).show();
				}
				else if (parseStatusResult.getStatus().equals("please intput linkMan"))
				{
					Toast.makeText(ModifyAddressActivity.this, "请输入收货联系人", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void fail(String error)
			{
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_modify_address, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		int id = item.getItemId();
		// Both branches still fall through to the superclass call, whose return value becomes the
		// result.
		if (id == android.R.id.home)
		{
			finish();
		}
		if (id == R.id.address_commit)
		{
			// No field check is done here; the server status decides whether the save succeeds.
			editAddress();
		}
		return super.onOptionsItemSelected(item);
	}

	public void setProvince(View v)
	{

		// First step of the region chain: a GET for every province, with no parameters.
		Ion.with(ModifyAddressActivity.this).load("GET", ApplicationParams.api_url_get_allprovinces).as(new TypeToken<BFNewModel<List<SSQProvince>>>()
		{}).withResponse().setCallback(new FutureCallback<Response<BFNewModel<List<SSQProvince>>>>()
		{

			@Override
			public void onCompleted(Exception e, Response<BFNewModel<List<SSQProvince>>> result)
			{
				// A null parsed body shows a failure toast, while a body whose status is not
				// "success" shows nothing and opens no dialog.
				if (result.getResult() == null)
				{
					Toast.makeText(ModifyAddressActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (result.getResult().getStatus().equals("success"))
					{
						final List<SSQProvince> ld = result.getResult().getLists();
						provinceNames = new String[result.getResult().getLists().size()];
						for (int i = 0; i < result.getResult().getLists().size(); i++)
						{
							provinceNames[i] = result.getResult().getLists().get(i).getProvince();
						}
						provinceDialog = new AlertDialog.Builder(ModifyAddressActivity.this).setItems(provinceNames, new OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// The index is kept for the final label, then the cities of the
								// clicked province are requested by its ID.
								provinceIndex=which;
								setCity(ld.get(which).getProvinceid());
								dialog.dismiss();
							}
						});

						// show() returns the created dialog, whose window can only be resized once
						// it exists.
						provinceDialog.show().getWindow().setLayout(dialogWidth, dialogHeight);

					}
				}
			}
		});
	}

	public void setCity(String code)
	{
		// Stored before the request so the province ID is still known when the area step finishes.
		pid=code;
		Ion.with(ModifyAddressActivity.this).load(ApplicationParams.api_url_get_allcities).setMultipartParameter("province_id", code).as(new TypeToken<BFNewModel<List<SSQCity>>>()
		{}).withResponse().setCallback(new FutureCallback<Response<BFNewModel<List<SSQCity>>>>()
		{

			@Override
			public void onCompleted(Exception e, Response<BFNewModel<List<SSQCity>>> result)
			{
				if (result.getResult() == null)
				{
					Toast.makeText(ModifyAddressActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (result.getResult().getStatus().equals("success"))
					{
						final List<SSQCity> ld = result.getResult().getLists();
						cityNames = new String[result.getResult().getLists().size()];
						for (int i = 0; i < result.getResult().getLists().size(); i++)
						{
							cityNames[i] = result.getResult().getLists().get(i).getCity();
						}
						cityDialog = new AlertDialog.Builder(ModifyAddressActivity.this).setItems(cityNames, new OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Keeps the city position for the label and moves on to the area
								// request for the clicked city's ID.
								cityIndex=which;
								setArea(ld.get(which).getCityid());

							}
						}).setPositiveButton("取消", new OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// The positive button only closes the dialog; no pending pid is
								// committed, so the region IDs stay as they were.
								dialog.dismiss();

							}
						}).setNegativeButton("上一步", new OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// The negative button shows a fresh dialog from the saved province
								// builder, so stepping back needs no new request.
								provinceDialog.show().getWindow().setLayout(dialogWidth, dialogHeight);
							}
						});
						cityDialog.show().getWindow().setLayout(dialogWidth, dialogHeight);

					}
				}
			}
		});
	}

	public void setArea(String code)
	{
		// Pending city ID, committed together with pid only when the chain completes.
		cid=code;
		Ion.with(ModifyAddressActivity.this).load(ApplicationParams.api_url_get_allareas).setMultipartParameter("city_id", code).as(new TypeToken<BFNewModel<List<SSQArea>>>()
		{}).withResponse().setCallback(new FutureCallback<Response<BFNewModel<List<SSQArea>>>>()
		{

			@Override
			public void onCompleted(Exception e, Response<BFNewModel<List<SSQArea>>> result)
			{
				if (result.getResult() == null)
				{
					Toast.makeText(ModifyAddressActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (result.getResult().getStatus().equals("success"))
					{
						// A missing area list ends the chain at city level: for example
						// provinceIndex 2 and cityIndex 0 give the label provinceNames[2] +
						// cityNames[0] with no separator, and area_id becomes null.
						if (result.getResult().getLists() == null)
						{
							tv_ssq.setText(provinceNames[provinceIndex]+cityNames[cityIndex]);
							province_id=pid;
							city_id=cid;
							area_id=null;
						}
						else
						{
							final List<SSQArea> ld = result.getResult().getLists();
							areaNames = new String[result.getResult().getLists().size()];

							for (int i = 0; i < result.getResult().getLists().size(); i++)
							{
								areaNames[i] = result.getResult().getLists().get(i).getArea();
							}
							areaDialog = new AlertDialog.Builder(ModifyAddressActivity.this).setItems(areaNames, new OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// Besides the null-list branch above, this click is the only
									// place the pending pid and cid are committed.
									province_id=pid;
									city_id=cid;
									area_id=ld.get(which).getAreaid();
									tv_ssq.setText(provinceNames[provinceIndex]+cityNames[cityIndex]+areaNames[which]);
									dialog.dismiss();
								}
							}).setPositiveButton("取消", new OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();

								}
							}).setNegativeButton("上一步", new OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// Steps back to the city list from the saved builder, keeping
									// the same pid.
									cityDialog.show().getWindow().setLayout(dialogWidth, dialogHeight);

								}
							});
							areaDialog.show().getWindow().setLayout(dialogWidth, dialogHeight);
						}

					}
				}
			}
		});
	}
}
