package com.melratia.www.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.melratia.www.R;
import com.melratia.www.adapter.ManageCardsAddViewCalidateItemAdapter;
import com.melratia.www.adapter.ManageCardsAddViewCurrentItemAdapter;
import com.melratia.www.domain.SubscribeCards;
import com.melratia.www.util.DatabaseHelper;
import com.melratia.www.view.FullSizeGridView;

import java.util.List;

/**
 * Chooses the content cards of the home page: a tap on a shown card hides it (the first three
 * stay), a tap on a hidden one shows it (on top). Returns RESULT_OK so the home page lays its
 * cards out again.
 */
public class CardsManageAdd extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private DatabaseHelper databaseHelper;
    private List<SubscribeCards> currentCards, calidateCards;
    private ManageCardsAddViewCurrentItemAdapter currentAdapter;
    private ManageCardsAddViewCalidateItemAdapter calidateAdapter;
    private String[] cardNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards_manage_add);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setResult(RESULT_OK);
        cardNames = getResources().getStringArray(R.array.index_card_names);
        databaseHelper = new DatabaseHelper(this);
        FullSizeGridView currentGrid = (FullSizeGridView) findViewById(R.id.current_cards);
        FullSizeGridView calidateGrid = (FullSizeGridView) findViewById(R.id.calidate_cards);
        currentGrid.setSelector(new ColorDrawable(0));
        calidateGrid.setSelector(new ColorDrawable(0));
        currentCards = databaseHelper.selectSubscribeStatus("where star = 1");
        calidateCards = databaseHelper.selectSubscribeStatus("where star = 0");
        name(currentCards);
        name(calidateCards);
        currentAdapter = new ManageCardsAddViewCurrentItemAdapter(this, currentCards);
        calidateAdapter = new ManageCardsAddViewCalidateItemAdapter(this, calidateCards);
        currentGrid.setAdapter(currentAdapter);
        calidateGrid.setAdapter(calidateAdapter);
        currentGrid.setOnItemClickListener(this);
        calidateGrid.setOnItemClickListener(this);
    }

    private void name(List<SubscribeCards> cards) {
        for (SubscribeCards card : cards) {
            card.setName(cardNames[card.getId() - 1]);
            card.setStatic(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.current_cards) {
            if (currentCards.get(position).isStatic()) {
                return;
            }
            SubscribeCards card = currentCards.remove(position);
            databaseHelper.UnStarSubscribe(card.getId());
            calidateCards.add(card);
        } else {
            SubscribeCards card = calidateCards.remove(position);
            databaseHelper.StarSubscribe(card.getId());
            databaseHelper.SetSubscribeIndexTop(card.getId());
            currentCards.add(0, card);
        }
        currentAdapter.notifyDataSetChanged();
        calidateAdapter.notifyDataSetChanged();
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
