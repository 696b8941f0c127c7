package com.melratia.www.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.melratia.www.R;
import com.melratia.www.adapter.ManageZtbCityDelViewCurrentItemAdapter;
import com.melratia.www.domain.ZTBCity;
import com.melratia.www.util.DatabaseHelper;
import com.melratia.www.view.FullSizeGridView;

import java.util.List;

/**
 * Removes followed tender cities: a tap removes the city from the database and from the grid.
 * Twin of NewCityManageDel for the tender cities.
 */
public class ZTBCityManageDel extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private List<ZTBCity> CurrentCities;
    private ManageZtbCityDelViewCurrentItemAdapter adapter;
    private DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manage_del);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        FullSizeGridView currentGrid = (FullSizeGridView) findViewById(R.id.current_cards);
        currentGrid.setSelector(new ColorDrawable(0));
        databaseHelper = new DatabaseHelper(this);
        CurrentCities = databaseHelper.queryZtbCities();
        adapter = new ManageZtbCityDelViewCurrentItemAdapter(this, CurrentCities);
        currentGrid.setAdapter(adapter);
        currentGrid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ZTBCity city = CurrentCities.get(position);
        databaseHelper.removeZtbCity(city);
        CurrentCities.remove(city);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void FinishCards(View view) {
        setResult(RESULT_OK);
        finish();
    }
}
