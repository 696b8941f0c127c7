/*
 * Shows the cities saved for one section, chosen by the "tag" extra, in a grid and lets the user
 * remove them. onCreate loads that section's list from DatabaseHelper and gives the same List
 * object to the adapter. onItemClick can then change the database and that list together and
 * refresh the grid. Both ways out of the screen report RESULT_OK to the caller.
 */
package com.melratia.www.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.melratia.www.R;
import com.melratia.www.adapter.ManageNewCityDelViewCurrentItemAdapter;
import com.melratia.www.domain.NewCity;
import com.melratia.www.util.DatabaseHelper;
import com.melratia.www.view.FullSizeGridView;

import java.util.List;

public class NewCityManageDel extends AppCompatActivity implements AdapterView.OnItemClickListener{

    private FullSizeGridView currentGrid;
    /**
     * This list is shared with the adapter, and items are added to or removed from it directly.
     */
    private List<NewCity> CurrentCities;
    private ManageNewCityDelViewCurrentItemAdapter manageNewCityDelViewCurrentItemAdapter;
    private DatabaseHelper databaseHelper;
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manage_del);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        currentGrid = (FullSizeGridView) findViewById(R.id.current_cards);
        // A color of 0 is fully transparent, so tapping a cell shows no selector highlight.
        currentGrid.setSelector(new ColorDrawable(0));

        databaseHelper = new DatabaseHelper(this);

        tag = getIntent().getStringExtra("tag");
        // Only gcxm, zyfb and cbkz load a list, and the ykb branch is empty.
        if ("gcxm".equals(tag)){
            CurrentCities = databaseHelper.queryGcxmCities();
        }else if("zyfb".equals(tag)){
            CurrentCities = databaseHelper.queryZyfbCities();
        }else if("cbkz".equals(tag)){
            CurrentCities = databaseHelper.queryCbkzCity();
        }else if("ykb".equals(tag)){
        }
        manageNewCityDelViewCurrentItemAdapter = new ManageNewCityDelViewCurrentItemAdapter(this,CurrentCities);
        currentGrid.setAdapter(manageNewCityDelViewCurrentItemAdapter);
        currentGrid.setOnItemClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean b;
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
            b = true;
        } else {
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewCity city = (NewCity)parent.getAdapter().getItem(position);
        // A tap on the current-cities grid deletes the city from the section's table and from the
        // shared list. A tap coming from any other grid would save the city and add it instead.
        if (parent.getId() == R.id.current_cards){
            if ("gcxm".equals(tag)){
                databaseHelper.removeGcxmCity(city);
            }else if("zyfb".equals(tag)){
                databaseHelper.removeZyfbCity(city);
            }else if("cbkz".equals(tag)){
                databaseHelper.removeCbkzCity(city);
            }else if("ykb".equals(tag)){
            }
            // List.remove matches by NewCity.equals and removes only the first matching element.
            CurrentCities.remove(city);
        }else {
            if ("gcxm".equals(tag)){
                databaseHelper.saveGcxmCity(city);
            }else if("zyfb".equals(tag)){
                databaseHelper.saveZyfbCity(city);
            }else if("cbkz".equals(tag)){
                databaseHelper.saveCbkzCity(city);
            }else if("ykb".equals(tag)){
            }
            CurrentCities.add(city);
        }
        // The adapter reads the shared list, so this redraws the grid with the change just made.
        manageNewCityDelViewCurrentItemAdapter.notifyDataSetChanged();
    }

    /**
     * Public with a View parameter, which is the form a layout's android:onClick attribute calls.
     * It ends the screen with RESULT_OK, the same as the Up button.
     */
    public void FinishCards(View view){
        setResult(RESULT_OK);
        finish();
    }
}
