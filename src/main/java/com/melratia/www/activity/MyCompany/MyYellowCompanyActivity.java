/*
 * Loads the signed-in user's yellow-pages company on every onResume and keeps it in
 * myYellowCompany, which decides what the edit button opens. With a company, the registration form
 * is started with isEdit and the company attached; without one, it is started with no extras. The
 * owner and service-provider buttons start their own screens and do not depend on the loaded
 * company.
 */
package com.melratia.www.activity.MyCompany;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.melratia.www.R;
import com.melratia.www.domain.jph.JPHCompany;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.util.ApplicationParams;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * My yellow-pages company: shows the registered company and opens its editing, or the company
 * registration when there is none yet; also the registration as project owner or as service
 * provider.
 */
public class MyYellowCompanyActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView companyTitle;
    private ImageView companyLogo;
    /**
     * Null until a load succeeds with data, and reset to null by a reply without a company. The
     * edit button reads it at click time, so a click before the first reply opens the form without
     * extras.
     */
    private JPHCompany myYellowCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yellow_company);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        companyTitle = (TextView) findViewById(R.id.my_company_title);
        companyLogo = (ImageView) findViewById(R.id.my_company_logo);
        ((Button) findViewById(R.id.my_company_edit)).setOnClickListener(this);
        ((Button) findViewById(R.id.register_as_owner)).setOnClickListener(this);
        ((Button) findViewById(R.id.register_as_service)).setOnClickListener(this);
    }

    /**
     * Reloading on every resume picks up changes made in the registration or edit screen after it
     * closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMyCompany();
    }

    private void getMyCompany() {
        // Sends sid and user name as multipart fields; the anonymous TypeToken keeps the
        // JPHCompany type argument, so Gson can build the generic model.
        Ion.with(this).load(ApplicationParams.api_url_get_my_company_v2)
                .setMultipartParameter("mobile_sid", ApplicationParams.getMobile_sid())
                .setMultipartParameter("mobile_username", ApplicationParams.getUserName())
                .as(new TypeToken<JPHModel<JPHCompany>>() {
                }).setCallback(new FutureCallback<JPHModel<JPHCompany>>() {
            @Override
            public void onCompleted(Exception e, JPHModel<JPHCompany> result) {
                // A network or parse failure leaves the previous company and title in place and
                // shows only a toast.
                if (e != null || result == null) {
                    Toast.makeText(MyYellowCompanyActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                } else if ("success".equals(result.getStatus()) && result.getData() != null) {
                    myYellowCompany = result.getData();
                    companyTitle.setText(myYellowCompany.getTitle());
                    ImageLoader.getInstance().displayImage(myYellowCompany.getLogo(), companyLogo);
                } else {
                    // Cleared so that a later edit click opens the blank registration instead of
                    // editing a company the server no longer reports.
                    myYellowCompany = null;
                    companyTitle.setText("尚未入驻");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_company_edit:
                Intent intent = new Intent(this, RegisterMyCompanyActivity.class);
                // Without a company the intent carries no extras at all.
                if (myYellowCompany != null) {
                    intent.putExtra("isEdit", true);
                    // putExtra with an object needs JPHCompany to be Serializable or Parcelable.
                    intent.putExtra("myYellowCompany", myYellowCompany);
                }
                startActivity(intent);
                break;
            case R.id.register_as_owner:
                startActivity(new Intent(this, RegisterAsOwnerActivity.class));
                break;
            case R.id.register_as_service:
                startActivity(new Intent(this, RegisterAsServiceActivity.class));
                break;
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
