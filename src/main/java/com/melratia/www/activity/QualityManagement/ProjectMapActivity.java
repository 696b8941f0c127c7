/*
 * Fills the latitude and longitude fields from the last position kept in ApplicationParams and
 * lets the user change them, along with a free-text address. Confirm parses both coordinates as
 * doubles and returns them with the address under RESULT_OK; the up arrow finishes without a
 * result.
 */
package com.melratia.www.activity.QualityManagement;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.util.ApplicationParams;

/**
 * Sets a project's place: its address and position (filled with the last known position).
 * Returns extras address, latitude and longitude.
 */
public class ProjectMapActivity extends AppCompatActivity {

    private EditText address, latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_map);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        address = (EditText) findViewById(R.id.map_address);
        latitude = (EditText) findViewById(R.id.map_latitude);
        longitude = (EditText) findViewById(R.id.map_longitude);
        // String.valueOf of a double, such as 31.2, gives "31.2", which parses back unchanged on
        // confirm if the user does not edit it.
        latitude.setText(String.valueOf(ApplicationParams.Latitude));
        longitude.setText(String.valueOf(ApplicationParams.Longitude));
        ((Button) findViewById(R.id.map_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both coordinates must parse: an empty field or text such as "31,2" throws
                // NumberFormatException, so a toast is shown, nothing is returned and the screen
                // stays open.
                try {
                    Intent data = new Intent();
                    // The address is not checked and may be returned empty.
                    data.putExtra("address", address.getText().toString());
                    // The coordinates go out as double extras, so the caller has to read them with
                    // getDoubleExtra.
                    data.putExtra("latitude", Double.parseDouble(latitude.getText().toString()));
                    data.putExtra("longitude", Double.parseDouble(longitude.getText().toString()));
                    setResult(RESULT_OK, data);
                    finish();
                } catch (NumberFormatException e) {
                    Toast.makeText(ProjectMapActivity.this, "请输入正确的经纬度", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving by the up arrow sets no result, so the caller gets RESULT_CANCELED and no
            // data.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
