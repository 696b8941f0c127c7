/*
 * Shows the system message push screen: onCreate sets the layout, enables the Up button and looks
 * up its list view, and the Up button closes the activity.
 */
package com.melratia.www.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.melratia.www.R;

public class SystemMessagePushActivity extends AppCompatActivity
{
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_push);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView=(ListView)findViewById(R.id.listview);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The Up button is consumed here by returning true; any other item goes to the default
        // handling.
        if(item.getItemId()==android.R.id.home)
        {
            finish();
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }
}
