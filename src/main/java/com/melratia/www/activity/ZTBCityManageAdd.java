/*
 * Lets the user pick cities in one of two modes, chosen by the "tag" intent extra. "ZTB" works on
 * ZTBCity loaded through WTHttpUtils and adds a name search box, while "gcxm", "zyfb" and "cbkz"
 * work on NewCity loaded with Ion from an endpoint chosen per tag. When a download finishes,
 * UpdateUI or UpdateNewCityUI splits the full list into the cities stored in DatabaseHelper, shown
 * in a grid, and the rest, which get a pinyin initial, are sorted and listed under letter headers.
 * Tapping a candidate saves it and, with three or more already current, evicts the oldest; each
 * change rebuilds both views. A side letter bar jumps the list and flashes the letter for half a
 * second.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.ManageNewCityAddViewCalidateItemAdapter;
import com.melratia.www.adapter.ManageNewCityAddViewCurrentItemAdapter;
import com.melratia.www.adapter.ManageZtbCityAddViewCalidateItemAdapter;
import com.melratia.www.adapter.ManageZtbCityAddViewCurrentItemAdapter;
import com.melratia.www.domain.BFNewModel;
import com.melratia.www.domain.NewCity;
import com.melratia.www.domain.ZTBCity;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DatabaseHelper;
import com.melratia.www.view.FullSizeGridView;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ZTBCityManageAdd extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private FullSizeGridView currentGrid;
    private FullSizeGridView calidateGrid;

    private DatabaseHelper databaseHelper;
    /**
     * Full server list in "ZTB" mode; candidates are always derived from it, so it must be filled
     * before UpdateUI runs.
     */
    private List<ZTBCity> AllCities;
    /**
     * Cities stored for "ZTB" mode, kept in selection order; index 0 is the one evicted first when
     * a new city is added.
     */
    private List<ZTBCity> CurrentCities;
    /**
     * Rebuilt from scratch by every UpdateUI call as AllCities minus CurrentCities, so edits made
     * to it elsewhere last only until the next rebuild.
     */
    private List<ZTBCity> CalidateCities;
    private WTHttpUtils wtHttpUtils;
    private ManageZtbCityAddViewCurrentItemAdapter manageZtbCityAddViewCurrentItemAdapter;
    private ManageZtbCityAddViewCalidateItemAdapter manageZtbCityAddViewCalidateItemAdapter;

    private ManageNewCityAddViewCurrentItemAdapter manageNewCityAddViewCurrentItemAdapter;
    private ManageNewCityAddViewCalidateItemAdapter manageNewCityAddViewCalidateItemAdapter;

    private TextView letterKeyTextView;
    private ListView letterKeyListView;
    private ListView listview_calidate_cards;
    private RelativeLayout rl_height;
    private RelativeLayout searchcity_edittext_container;

    private LetterContextAdapter letterContextAdapter;
    private NewLetterContextAdapter newLetterContextAdapter;
    private LetterKeyAdapter letterKeyAdapter;

    /**
     * NewCity counterparts of the three lists above, used by the "gcxm", "zyfb" and "cbkz" tags;
     * NewAllCities stays null until getNewCitys runs, which onActivityResult checks.
     */
    private List<NewCity> NewAllCities;
    private List<NewCity> NewCurrentCities;
    private List<NewCity> NewCalidateCities;

    /**
     * Created in onCreate on the UI thread, so its delayed message 0 hides the letter popup on
     * that thread.
     */
    private Handler mLetterhandler;
    /**
     * Endpoint taken from ApplicationParams by tag in onCreate and read by getNewCitys.
     */
    private String api_get_citys;

    private String tag;

    EditText searchcity_edittext;
    ListView searchcity_list;
    /**
     * Backing list of SearchListViewAdapter; the adapter reads this field on every call, so
     * SearchCity only has to refill it and call notifyDataSetChanged.
     */
    List<ZTBCity> searchCityResult = new ArrayList<>();
    /**
     * Copy of the full "ZTB" list used only for searching, filled next to AllCities in getCitys.
     */
    List<ZTBCity> searchallCity = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manage_add);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        currentGrid = (FullSizeGridView) findViewById(R.id.current_cards);
        // A transparent selector stops the grid from highlighting pressed cells; the candidate
        // grid gets the same below.
        currentGrid.setSelector(new ColorDrawable(0));
        calidateGrid = (FullSizeGridView) findViewById(R.id.calidate_cards);
        rl_height = (RelativeLayout)findViewById(R.id.rl_height);
        searchcity_edittext_container = (RelativeLayout)findViewById(R.id.searchcity_edittext_container);
        listview_calidate_cards = (ListView)findViewById(R.id.listview_calidate_cards);
        letterKeyListView = (ListView)findViewById(R.id.letterKeyListView);
        calidateGrid.setSelector(new ColorDrawable(0));
        databaseHelper = new DatabaseHelper(this);
        wtHttpUtils = new WTHttpUtils(this);
        calidateGrid.setOnItemClickListener(this);
        searchcity_edittext = (EditText)findViewById(R.id.searchcity_edittext);
        searchcity_list = (ListView)findViewById(R.id.searchcity_list);
        // Searching runs on every text change through the watcher, and again when the keyboard's
        // search action is pressed.
        searchcity_edittext.addTextChangedListener(new searchCityListner());
        searchcity_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    SearchCity(searchcity_edittext.getText().toString().trim());
                }
                // Returning false leaves the keyboard's default handling of the action in place.
                return false;
            }
        });
        searchCityAdapter = new SearchListViewAdapter();
        searchcity_list.setAdapter(searchCityAdapter);
        searchcity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A search pick is saved at once and returned to the caller as the "city" extra
                // with RESULT_OK; this path does not apply the three-city eviction used in
                // onItemClick.
                databaseHelper.saveZtbCity((ZTBCity)((SearchListViewAdapter)adapterView.getAdapter()).getItem(i));
                Intent intent = new Intent();
                intent.putExtra("city", (ZTBCity)((SearchListViewAdapter)adapterView.getAdapter()).getItem(i));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The letter popup is inflated without a parent and laid over the whole content, centred;
        // it starts invisible and only showLetter reveals it.
        letterKeyTextView = (TextView)LayoutInflater.from(this).inflate(R.layout.letter_list_position, null, false);
        FrameLayout.LayoutParams letterLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addContentView(letterKeyTextView, letterLp);
        letterKeyTextView.setVisibility(View.INVISIBLE);
        // Candidate list rows go to the activity's onItemClick; header rows are disabled through
        // the context adapters' isEnabled, so only city rows arrive there.
        listview_calidate_cards.setOnItemClickListener(this);

        mLetterhandler = new LetterHandler();

        // The tag picks both the data type and the source; any tag other than "gcxm", "zyfb",
        // "cbkz" or "ZTB" leaves every list unloaded.
        tag = getIntent().getStringExtra("tag");
        if("gcxm".equals(tag)){
            api_get_citys = ApplicationParams.api_url_gcxm_cities;
            getNewCitys();
        }else if("zyfb".equals(tag)){
            api_get_citys = ApplicationParams.api_url_fbxm_cities;
            getNewCitys();
        }else if("cbkz".equals(tag)){
            api_get_citys = ApplicationParams.api_url_cbkz_cities;
            getNewCitys();
        }else if("ykb".equals(tag)){
        }else if("ZTB".equals(tag)){
            searchcity_edittext_container.setVisibility(View.VISIBLE);
            getCitys();
        }

    }

    SearchListViewAdapter searchCityAdapter;

    /**
     * Matches by substring of the city name over searchallCity, so "州" finds every name containing
     * that character; an empty key yields no results and restores the normal layout.
     */
    public void SearchCity(String key){
        searchCityResult.clear();
        if(!key.isEmpty()&&!key.equals(""))
            for(ZTBCity item : searchallCity){
                if(item.getName().contains(key)){
                    searchCityResult.add(item);
                }
            }
        // With no match the results list is hidden and rl_height, the normal picking area, is
        // shown again; with matches the two swap.
        if(searchCityResult.isEmpty()){
            // The emptiness test runs first because isLetter reads charAt(0); keys starting with a
            // Latin letter never raise the no-results toast.
            if(!key.isEmpty()&&!key.equals("")&&!isLetter(key))
                Toast.makeText(this, "没有搜索到结果!", Toast.LENGTH_SHORT).show();
            if(rl_height.getVisibility() != View.VISIBLE){
                rl_height.setVisibility(View.VISIBLE);
            }
            if(searchcity_list.getVisibility() == View.VISIBLE){
                searchcity_list.setVisibility(View.GONE);
            }
        }
        else{
            if(searchcity_list.getVisibility() != View.VISIBLE) {
                searchcity_list.setVisibility(View.VISIBLE);
            }
            searchCityAdapter.notifyDataSetChanged();
            if(rl_height.getVisibility() == View.VISIBLE){
                rl_height.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lists the current search results with the usual holder pattern, binding only the city name.
     */
    class SearchListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return searchCityResult.size();
        }

        @Override
        public Object getItem(int i) {
            return searchCityResult.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(ZTBCityManageAdd.this).inflate(R.layout.item_searchcity, null);
                viewHolder = new ViewHolder();
                viewHolder.cityname = (TextView) view.findViewById(R.id.search_city_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.cityname.setText(searchCityResult.get(i).getName());

            return view;
        }

        class ViewHolder {
            TextView cityname;
        }
    }

    /**
     * Checks only the first character against ASCII ranges 65 to 90 and 97 to 122, so "a城" is true
     * and "城a" false; the string must not be empty or charAt(0) throws.
     */
    public static boolean isLetter(String str)
    {
        char c = str.charAt(0);
        int i = (int) c;
        if ((i >= 65 && i <= 90)||( i >= 97 && i <= 122) )
        {
            return true;
        }
        return false;
    }

    /**
     * Shows the popup and greys the letter bar, then restarts a 500 ms timer: each call removes
     * the pending message 0, so the popup hides only 500 ms after the last touch.
     */
    private void showLetter(String letterKey) {
        if(letterKeyTextView.getVisibility()!=View.VISIBLE){
            letterKeyTextView.setVisibility(View.VISIBLE);
            letterKeyListView.setBackgroundResource(android.R.color.darker_gray);
        }
        letterKeyTextView.setText(letterKey);
        /** 移除之前的message 如果超过0.5s没有点击或者滑动屏幕，则letterKeyTextView隐藏掉 */
        mLetterhandler.removeMessages(0);
        mLetterhandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Orders cities by their letter field with an English Collator; Collections.sort is stable, so
     * cities sharing a letter keep their order from AllCities.
     */
    private void SortByChinese(List<ZTBCity> list) {
        Comparator<ZTBCity> ZTBCityComparator = new Comparator<ZTBCity>() {
            @Override
            public int compare(ZTBCity lhs, ZTBCity rhs) {
                return Collator.getInstance(Locale.ENGLISH).compare(lhs.getLetter(), rhs.getLetter());
            }
        };//指定一个比较器
        Collections.sort(list, ZTBCityComparator);
    }

    private void NewSortByChinese(List<NewCity> list) {
        Comparator<NewCity> ZTBCityComparator = new Comparator<NewCity>() {
            @Override
            public int compare(NewCity lhs, NewCity rhs) {
                return Collator.getInstance(Locale.ENGLISH).compare(lhs.getLetter(), rhs.getLetter());
            }
        };//指定一个比较器
        Collections.sort(list, ZTBCityComparator);
    }

    /**
     * A null argument reloads the current cities from the database; otherwise the given list is
     * adopted as is, the same object onItemClick just edited.
     */
    private void UpdateUI(List<ZTBCity> _CurrentCities) {
        if (_CurrentCities != null)
            CurrentCities = _CurrentCities;
        else
            CurrentCities = databaseHelper.queryZtbCities();

        CalidateCities = new ArrayList<>();
        for (ZTBCity c : AllCities) {
            // Membership uses List.contains, so matching between server and database cities
            // depends on ZTBCity.equals.
            if (!CurrentCities.contains(c)) {
                CalidateCities.add(c);
            }
        }
        // Letters are set on each candidate before sorting, because both the comparator and
        // LetterContextAdapter read the letter field.
        for(int i = 0; i < CalidateCities.size(); i++)
            CalidateCities.get(i).setLetter(String.valueOf(getFirstLetter(CalidateCities.get(i).getName())));

        SortByChinese(CalidateCities);

        manageZtbCityAddViewCurrentItemAdapter = new ManageZtbCityAddViewCurrentItemAdapter(
                this, CurrentCities);
        currentGrid.setAdapter(manageZtbCityAddViewCurrentItemAdapter);

        manageZtbCityAddViewCalidateItemAdapter = new ManageZtbCityAddViewCalidateItemAdapter(this, CalidateCities);
        letterContextAdapter = new LetterContextAdapter(CalidateCities);
        listview_calidate_cards.setAdapter(letterContextAdapter);
        // Must follow creation of letterContextAdapter, since its constructor asks that adapter
        // for each letter's index; 1000 is the total height shared among the bar entries.
        letterKeyAdapter = new LetterKeyAdapter(1000);
        letterKeyListView.setAdapter(letterKeyAdapter);
        letterKeyListView.setOnTouchListener(mOnTouchListener);
    }

    /**
     * NewCity twin of UpdateUI; with a null argument the tag selects which database table is read,
     * and an unmatched tag keeps the previous NewCurrentCities.
     */
    private void UpdateNewCityUI(List<NewCity> _CurrentCities) {
        if (_CurrentCities != null)
            NewCurrentCities = _CurrentCities;
        else if ("gcxm".equals(tag))
            NewCurrentCities = databaseHelper.queryGcxmCities();
        else if ("zyfb".equals(tag))
            NewCurrentCities = databaseHelper.queryZyfbCities();
        else if ("cbkz".equals(tag))
            NewCurrentCities = databaseHelper.queryCbkzCity();


        NewCalidateCities = new ArrayList<>();
        for (NewCity c : NewAllCities) {
            if (!NewCurrentCities.contains(c)) {
                NewCalidateCities.add(c);
            }
        }
        for(int i = 0; i < NewCalidateCities.size(); i++)
            NewCalidateCities.get(i).setLetter(String.valueOf(getFirstLetter(NewCalidateCities.get(i).getName())));

        NewSortByChinese(NewCalidateCities);

        manageNewCityAddViewCurrentItemAdapter = new ManageNewCityAddViewCurrentItemAdapter(
                this, NewCurrentCities);
        currentGrid.setAdapter(manageNewCityAddViewCurrentItemAdapter);

        manageNewCityAddViewCalidateItemAdapter = new ManageNewCityAddViewCalidateItemAdapter(this, NewCalidateCities);
        newLetterContextAdapter = new NewLetterContextAdapter(NewCalidateCities);
        listview_calidate_cards.setAdapter(newLetterContextAdapter);

        letterKeyAdapter = new LetterKeyAdapter(1000);
        letterKeyListView.setAdapter(letterKeyAdapter);
        letterKeyListView.setOnTouchListener(mOnTouchListener);
    }

    /**
     * Dispatches on tag to the matching table; a click on the current grid removes that city,
     * while a click on a candidate adds it. Every branch ends by rebuilding the screen from the
     * edited current list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if("gcxm".equals(tag)){
            NewCity newCity = (NewCity) parent.getAdapter().getItem(position);
            if (parent.getId() == R.id.current_cards) {
                databaseHelper.removeGcxmCity(newCity);
                NewCurrentCities.remove(newCity);
                NewCalidateCities.add(newCity);
            } else {
                // With three or more current, the new city is appended and the oldest at index 0
                // is removed from the database and the list, so [A,B,C] plus D becomes [B,C,D] and
                // the count stays the same.
                if(NewCurrentCities.size()>=3){
                    databaseHelper.saveGcxmCity(newCity);
                    NewCurrentCities.add(newCity);
                    NewCalidateCities.add(NewCurrentCities.get(0));
                    databaseHelper.removeGcxmCity(NewCurrentCities.get(0));
                    NewCurrentCities.remove(NewCurrentCities.get(0));
                    NewCalidateCities.remove(newCity);
                }else{
                    databaseHelper.saveGcxmCity(newCity);
                    NewCurrentCities.add(newCity);
                    NewCalidateCities.remove(newCity);
                }
            }
            // Rebuilding recomputes candidates from NewAllCities, so the candidate list edits
            // above are replaced by the fresh difference.
            UpdateNewCityUI(NewCurrentCities);
        }else if("zyfb".equals(tag)){
            NewCity newCity = (NewCity) parent.getAdapter().getItem(position);
            if (parent.getId() == R.id.current_cards) {
                databaseHelper.removeZyfbCity(newCity);
                NewCurrentCities.remove(newCity);
                NewCalidateCities.add(newCity);
            } else {
                if(NewCurrentCities.size()>=3){
                    databaseHelper.saveZyfbCity(newCity);
                    NewCurrentCities.add(newCity);
                    NewCalidateCities.add(NewCurrentCities.get(0));
                    databaseHelper.removeZyfbCity(NewCurrentCities.get(0));
                    NewCurrentCities.remove(NewCurrentCities.get(0));
                    NewCalidateCities.remove(newCity);
                }else {
                    databaseHelper.saveZyfbCity(newCity);
                    NewCurrentCities.add(newCity);
                    NewCalidateCities.remove(newCity);
                }
            }
            UpdateNewCityUI(NewCurrentCities);
        }else if("cbkz".equals(tag)){
            NewCity newCity = (NewCity) parent.getAdapter().getItem(position);
            if (parent.getId() == R.id.current_cards) {
                databaseHelper.removeCbkzCity(newCity);
                NewCurrentCities.remove(newCity);
                NewCalidateCities.add(newCity);
            } else {
                if(NewCurrentCities.size()>=3){
                    databaseHelper.saveCbkzCity(newCity);
                    NewCurrentCities.add(newCity);
                    NewCalidateCities.add(NewCurrentCities.get(0));
                    databaseHelper.removeCbkzCity(NewCurrentCities.get(0));
                    NewCurrentCities.remove(NewCurrentCities.get(0));
                    NewCalidateCities.remove(newCity);
                }else {
                    databaseHelper.saveCbkzCity(newCity);
                    NewCurrentCities.add(newCity);
                    NewCalidateCities.remove(newCity);
                }
            }
            UpdateNewCityUI(NewCurrentCities);
        }else {
            // Tags not matched above, in practice "ZTB", use the ZTBCity tables with the same add
            // and evict rules.
            ZTBCity ztbCity = (ZTBCity) parent.getAdapter().getItem(position);
            if (parent.getId() == R.id.current_cards) {
                databaseHelper.removeZtbCity(ztbCity);
                CurrentCities.remove(ztbCity);
                CalidateCities.add(ztbCity);
            } else {
                if(CurrentCities.size()>=3){
                    databaseHelper.saveZtbCity(ztbCity);
                    CurrentCities.add(ztbCity);
                    CalidateCities.add(CurrentCities.get(0));
                    databaseHelper.removeZtbCity(CurrentCities.get(0));
                    CurrentCities.remove(CurrentCities.get(0));
                    CalidateCities.remove(ztbCity);
                }else{
                    databaseHelper.saveZtbCity(ztbCity);
                    CurrentCities.add(ztbCity);
                    CalidateCities.remove(ztbCity);
                }
            }
            UpdateUI(CurrentCities);
        }
    }

    /**
     * Starts the "ZTB" download; the response type is given as List<ZTBCity> so the utility can
     * hand back an already parsed list.
     */
    private void getCitys() {
        AllCities = new ArrayList<>();
        Type t = new TypeToken<List<ZTBCity>>() {
        }
                .getType();
        wtHttpUtils
                .doHttpRequest(
                        ApplicationParams.ztb_support_cities,
                        1,
                        t,
                        new OnWTHttpRequestCompleteCallback() {
                            @Override
                            public void success(String s) {

                            }

                            @Override
                            public void fail(String s) {
                                Toast.makeText(ZTBCityManageAdd.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void json(Map<String, Object> stringObjectMap) {

                            }

                            @Override
                            public void json(Object o) {
                                // Only this overload receives the parsed list. A failed request
                                // shows a toast from fail and leaves the screen empty.
                                AllCities.addAll((List<ZTBCity>) o);
                                // searchallCity receives the same elements so search covers every
                                // city, including ones already chosen.
                                searchallCity.addAll((List<ZTBCity>) o);
                                // Passing null makes UpdateUI read the current cities from the
                                // database.
                                UpdateUI(null);
                            }

                        });
    }

    /**
     * Fetches the NewCity list for the chosen endpoint as a BFNewModel wrapper; the callback runs
     * on the UI thread under Ion's default behaviour.
     */
    private void getNewCitys() {
        NewAllCities = new ArrayList<>();
        Ion.with(this)
                .load("GET", api_get_citys)
                .as(new TypeToken<BFNewModel<ArrayList<NewCity>>>() {
                })
                .setCallback(new FutureCallback<BFNewModel<ArrayList<NewCity>>>() {
                    @Override
                    public void onCompleted(Exception e, BFNewModel<ArrayList<NewCity>> result) {
                        // A network error shows a toast; a response whose status is not "success"
                        // changes nothing and leaves the screen empty.
                        if (e != null)
                            Toast.makeText(ZTBCityManageAdd.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        else if ("success".equals(result.getStatus())) {
                            // The list from the response replaces the empty list set above, then
                            // the current cities are read from the database by tag.
                            NewAllCities = result.getLists();
                            UpdateNewCityUI(null);
                        }
                    }
                });
    }

    /**
     * Opens the matching delete screen; request code 100 is for "ZTB" and 200 for the other tags,
     * which receive the tag so they use the right table.
     */
    public void DeleteCards(View view) {
        if("ZTB".equals(tag)) {
            Intent intent = new Intent(this, ZTBCityManageDel.class);
            startActivityForResult(intent, 100);
        }else {
            Intent intent = new Intent(this, NewCityManageDel.class);
            intent.putExtra("tag",tag);
            startActivityForResult(intent, 200);
        }
    }

    /**
     * Returns RESULT_OK with no data so the caller knows to refresh, as the home button does
     * below.
     */
    public void FinishCards(View view) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * After a delete screen returns RESULT_OK, the current cities are reread from the database and
     * the candidates rebuilt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    UpdateUI(null);
                    break;
                case 200:
                    // NewAllCities is assigned only in getNewCitys, so this skips the rebuild when
                    // that download never started.
                    if (NewAllCities != null)
                        UpdateNewCityUI(null);
                    break;
            }
        }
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

    /**
     * Returns the upper-case pinyin initial of the first character: "北" gives "bei3", so 'b', then
     * 'B'; a character with no pinyin, such as a Latin letter, gives ' '. The name must not be
     * empty.
     */
    private char getFirstLetter(String cardType) {
        char ch = cardType.charAt(0);
        char letter = ' ';
        String[] strs = PinyinHelper.toHanyuPinyinStringArray(ch);
        if (strs != null && strs.length > 0) {
            letter = strs[0].charAt(0);
            if (letter >= 'a') {
                // Subtracting 32 maps ASCII lower case to upper case, for example 'b' (98) to 'B'
                // (66).
                letter -= 32;
            }
        }
        return letter;
    }

    /**
     * 侧边字母栏
     */
    public class LetterKeyAdapter extends BaseAdapter{
        /**
         * Candidate order for the side bar; only letters that have a header in the current context
         * adapter are kept, in this order.
         */
        private static final String LETTER_STR = "+ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

        /**
         * 存放列表中出现的字母
         */
        private char[] letterArray;
        /**
         * 每个字母项的高度
         */
        private int itemHeight = 0;

        /**
         * Keeps only letters whose header exists, so with candidates under A, B and S the bar
         * shows exactly those three, each one third of the given height.
         */
        public LetterKeyAdapter(int itemHeight){
            List<Character> tempList = new ArrayList<Character>();//存放listView中所有的letter
            char []area = LETTER_STR.toCharArray();
            for (int i = 0; i < area.length; i++) {
                int position= -1;
                if("ZTB".equals(tag))
                    position = letterContextAdapter.getIndex(area[i]);
                else
                    position = newLetterContextAdapter.getIndex(area[i]);

                if(position >= 0){
                    tempList.add(area[i]);//在letterContextAdapter中index>=0的字母都存起来
                }
            }
            this.letterArray = new char[tempList.size()] ;
            for (int i = 0; i < tempList.size(); i++) {
                this.letterArray[i] = tempList.get(i);
            }
            // With 1000 and 20 letters present each entry is 50 high; with no letters itemHeight
            // stays 0 and every touch maps to -1.
            if(tempList.size()!=0)
                this.itemHeight = itemHeight / tempList.size();
        }

        @Override
        public int getCount() {
            return letterArray.length;
        }
        @Override
        public Object getItem(int position) {
            return letterArray[position];
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new TextView(ZTBCityManageAdd.this);
                ((TextView) convertView).setTextColor(Color.BLACK);
                ((TextView) convertView).setGravity(Gravity.CENTER);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        this.itemHeight);
                convertView.setLayoutParams(lp);
            }
            ((TextView) convertView).setText(String.valueOf(letterArray[position]));
            ((TextView) convertView).setTextSize(10);
            return convertView;
        }
        /**
         * Converts a vertical offset to an entry index by integer division: with height 50, offset
         * 130 gives 2; results outside 0 to count minus 1 become -1.
         */
        public int getTouchPoistion(int touchPointY){
            // 没有字母时高度为0
            if (itemHeight == 0) {
                return -1;
            }
            int position = touchPointY / itemHeight;
            if (position < 0 || position >= getCount()) {
                position = -1;
            }
            return position;
        }
    }

    /**
     * NewCity version of LetterContextAdapter: it turns a letter-sorted list into rows with a
     * header row inserted before each new letter.
     */
    public class NewLetterContextAdapter extends BaseAdapter{
        private static final char ERROR_LETTER = ' ';
        private static final int TYPE_COUNT = 2;
        private static final int TYPE_LETTER = 0;
        private static final int TYPE_CONTAINER = 1;

        List<NewCity> allList = new ArrayList<>();
        Map<Character, Integer> letterMap = new HashMap<> ();

        public NewLetterContextAdapter(List<NewCity> list) {
            setNewContainList(list);
        }
        /**
         * Walks the sorted list, inserting a header whenever the letter changes: letters A, A, B
         * give rows [A header, city, city, B header, city] and map {A: 0, B: 3}.
         */
        private void setNewContainList (List<NewCity> list){
            if(!allList.isEmpty())
                allList.clear();
            if(!letterMap.isEmpty())
                letterMap.clear();
            char lastFirstLetter = ERROR_LETTER;
            int letterIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                NewCity city = list.get(i);
                char firstLetter = city.getLetter().charAt(0);
                // Relies on sorted input so each letter gets one run and one header; cities whose
                // letter is ' ' get no header and no map entry.
                if (firstLetter != lastFirstLetter && firstLetter != ERROR_LETTER) {
                    lastFirstLetter = firstLetter;
                    NewCity letterCity  = new NewCity();
                    letterCity.setName("Letter");
                    letterCity.setLetter(String.valueOf(lastFirstLetter));
                    allList.add(letterCity);
                    letterMap.put(lastFirstLetter, letterIndex++);
                }
                allList.add(city);
                letterIndex++;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(getItemViewType(position) == TYPE_LETTER){
                if(convertView==null) {
                    convertView = new TextView(ZTBCityManageAdd.this);
                    ((TextView)convertView).setGravity(Gravity.CENTER_VERTICAL);
                    ((TextView)convertView).setBackgroundColor(Color.parseColor("#e6e6e6"));
                    ((TextView)convertView).setPadding(30, 10, 10, 10);
                }
                ((TextView) convertView).setText(allList.get(position).getLetter());
            }else{
                if(convertView==null) {
                    convertView = new TextView(ZTBCityManageAdd.this);
                    ((TextView)convertView).setGravity(Gravity.CENTER_VERTICAL);
                    ((TextView)convertView).setBackgroundColor(Color.WHITE);
                    ((TextView)convertView).setPadding(30, 10, 10, 10);
                }
                ((TextView) convertView).setText(allList.get(position).getName());
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }
        @Override
        public int getItemViewType(int position) {
            NewCity newCity = allList.get(position);
            // A header row is marked only by the name "Letter", so any item with that name is
            // drawn and treated as a header.
            return (newCity.getName().equals("Letter")) ? TYPE_LETTER : TYPE_CONTAINER;
        }
        @Override
        public int getCount() {
            return allList.size();
        }
        @Override
        public Object getItem(int position) {
            return allList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Returns the row of a letter's header, or -1 when no candidate has that letter; both the
         * letter bar and the touch listener depend on this.
         */
        public final int getIndex(char letter) {
            Integer index = letterMap.get(letter);
            return (index == null ? -1 : index);
        }
        @Override
        public boolean isEnabled(int position) {
            // Only city rows are clickable, so header rows never reach onItemClick.
            return getItemViewType(position) == TYPE_CONTAINER;
        }
    }

    /**
     * Turns the letter-sorted ZTBCity candidates into list rows with a header before each new
     * letter, and maps each letter to its header row.
     */
    public class LetterContextAdapter extends BaseAdapter{
        private static final char ERROR_LETTER = ' ';
        private static final int TYPE_COUNT = 2;
        private static final int TYPE_LETTER = 0;
        private static final int TYPE_CONTAINER = 1;

        List<ZTBCity> allList = new ArrayList<>();
        Map<Character, Integer> letterMap = new HashMap<> ();

        public LetterContextAdapter(List<ZTBCity> list) {
            setContainList(list);
        }
        /**
         * Same walk as setNewContainList: letterIndex counts every row added, so each map value is
         * the header's position in allList.
         */
        private void setContainList (List<ZTBCity> list){
            if(!allList.isEmpty())
                allList.clear();
            if(!letterMap.isEmpty())
                letterMap.clear();
            char lastFirstLetter = ERROR_LETTER;
            int letterIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                ZTBCity city = list.get(i);
                char firstLetter = city.getLetter().charAt(0);
                if (firstLetter != lastFirstLetter && firstLetter != ERROR_LETTER) {
                    lastFirstLetter = firstLetter;
                    ZTBCity letterCity  = new ZTBCity();
                    letterCity.setName("Letter");
                    letterCity.setLetter(String.valueOf(lastFirstLetter));
                    allList.add(letterCity);
                    letterMap.put(lastFirstLetter, letterIndex++);
                }
                allList.add(city);
                letterIndex++;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(getItemViewType(position) == TYPE_LETTER){
                if(convertView==null) {
                    convertView = new TextView(ZTBCityManageAdd.this);
                    ((TextView)convertView).setGravity(Gravity.CENTER_VERTICAL);
                    ((TextView)convertView).setBackgroundColor(Color.parseColor("#e6e6e6"));
                    ((TextView)convertView).setPadding(30, 10, 10, 10);
                }
                ((TextView) convertView).setText(allList.get(position).getLetter());
            }else{
                if(convertView==null) {
                    convertView = new TextView(ZTBCityManageAdd.this);
                    ((TextView)convertView).setGravity(Gravity.CENTER_VERTICAL);
                    ((TextView)convertView).setBackgroundColor(Color.WHITE);
                    ((TextView)convertView).setPadding(30, 10, 10, 10);
                }
                ((TextView) convertView).setText(allList.get(position).getName());
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }
        @Override
        public int getItemViewType(int position) {
            ZTBCity localCity = allList.get(position);
            return (localCity.getName().equals("Letter")) ? TYPE_LETTER : TYPE_CONTAINER;
        }
        @Override
        public int getCount() {
            return allList.size();
        }
        @Override
        public Object getItem(int position) {
            return allList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        public final int getIndex(char letter) {
            Integer index = letterMap.get(letter);
            return (index == null ? -1 : index);
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == TYPE_CONTAINER;
        }
    }

    /**
     * Runs 500 ms after the last showLetter call, hiding the popup and restoring the white bar
     * background.
     */
    class LetterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            letterKeyTextView.setVisibility(View.INVISIBLE);
            letterKeyListView.setBackgroundResource(android.R.color.white);
        }
    }


    /**
     * Maps a touch on the letter bar to a letter, shows it in the popup and scrolls the candidate
     * list so that letter's header is at the top.
     */
    View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean send = false;
            //触摸点相对字母列表的高度
            int height = (int) event.getY() - v.getTop();
            //获得字母的index
            int position = letterKeyAdapter.getTouchPoistion(height);
            if(position>=0){
                //得到触摸的字母
                char selectStr = (char) letterKeyAdapter. getItem(position);
                showLetter(String.valueOf(selectStr));
                int index = -1;
                // The tag decides which context adapter is asked, matching the one
                // LetterKeyAdapter was built from.
                if("ZTB".equals(tag))
                    index = letterContextAdapter.getIndex(selectStr);
                else
                    index = newLetterContextAdapter.getIndex(selectStr);
                if (index >= 0) {
                    listview_calidate_cards.setSelection(index);
                }
                send = true;
            }
            // The event is consumed only when it lands on a letter; otherwise the bar's own
            // handling proceeds.
            return send;
        }
    };

    /**
     * Only onTextChanged does work: it reruns SearchCity with the trimmed text, so clearing the
     * box hides the results.
     */
    class searchCityListner implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            SearchCity(charSequence.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
