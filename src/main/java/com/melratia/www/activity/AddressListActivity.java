package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.melratia.www.R;
import com.melratia.www.domain.BFNewModel;
import com.melratia.www.domain.NAddress;
import com.melratia.www.util.ApplicationParams;

import java.util.List;

/**
 * My delivery addresses: a row opens it for editing, the button adds one. Returns RESULT_OK once
 * an address was added or changed, so the checkout asks for the addresses again.
 */
public class AddressListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_MODIFY = 100;

    private ListView listView;
    private List<NAddress> addresses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        ((Button) findViewById(R.id.address_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddressListActivity.this, ModifyAddressActivity.class), REQUEST_MODIFY);
            }
        });
        getAddress();
    }

    private void getAddress() {
        Ion.with(this).load(ApplicationParams.api_url_modify_get_address)
                .setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
                .setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
                .as(new TypeToken<BFNewModel<List<NAddress>>>() {
                }).setCallback(new FutureCallback<BFNewModel<List<NAddress>>>() {
            @Override
            public void onCompleted(Exception e, BFNewModel<List<NAddress>> result) {
                if (e != null || result == null) {
                    Toast.makeText(AddressListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                } else if ("success".equals(result.getStatus()) && result.getLists() != null) {
                    addresses = result.getLists();
                    listView.setAdapter(new ArrayAdapter<NAddress>(AddressListActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1, addresses) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            NAddress address = getItem(position);
                            ((TextView) view.findViewById(android.R.id.text1)).setText(address.getOrder_username() + "  " + address.getOrder_phone());
                            ((TextView) view.findViewById(android.R.id.text2)).setText(address.getDetail());
                            return view;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ModifyAddressActivity.class);
        intent.putExtra("address", addresses.get(position));
        startActivityForResult(intent, REQUEST_MODIFY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MODIFY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            getAddress();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
