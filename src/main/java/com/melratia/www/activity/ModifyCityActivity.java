/*
 * Screen for picking a city from a current-city grid, a grid of up to three recent cities, a grid
 * of opened cities, a grouped alphabetic list with a letter index bar, or a live name search.
 * Every city tap goes through one of three click handlers, each of which saves the city with
 * databaseHelper.saveRecentCity, returns it under the extra "city" with RESULT_OK and finishes.
 * onCreate wires views and listeners first and calls getCity last; the json(Object) callback then
 * fills every grid and list and builds letterContextAdapter before LetterKeyAdapter, because the
 * key adapter queries it. SearchCity filters searchallCity, which that callback fills, and
 * switches between searchcity_list and relativeLayout.
 */
package com.melratia.www.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.melratia.www.adapter.ModifyCityGridAdapter;
import com.melratia.www.domain.City;
import com.melratia.www.domain.response.CitiesContainer;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DatabaseHelper;
import com.melratia.www.view.FullSizeGridView;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 修改城市
 *
 */

public class ModifyCityActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * The grids are given adapters inside getCity's callback; the current-city grid gets one only
     * when ApplicationParams.selectedCity is set.
     */
    private FullSizeGridView currentCityGirdView, recentCityGirdView, openCityGirdView;     //当前城市，最近城市，已开通城市
    private ModifyCityGridAdapter currentCityAdapter, recentCityAdapter, openCityAdapter;  //当前，最近，开通城市 适配器
    private DatabaseHelper databaseHelper;
    private WTHttpUtils wtHttpUtils;

    /**
     * letterContentListView shows the grouped rows, letterKeyListView the side index bar, and
     * letterKeyTextView the big floating letter shown while the bar is touched.
     */
    ListView letterContentListView;
    ListView letterKeyListView;
    TextView letterKeyTextView;
    LetterKeyAdapter letterKeyAdapter;
    LetterContextAdapter letterContextAdapter;
    /**
     * Container of the grouped list; it is hidden while search results are shown.
     */
    RelativeLayout relativeLayout;

    /**
     * Hides the floating letter after a delay; see showLetter.
     */
    private Handler mLetterhandler;

    //搜索城市框
    EditText searchcity_edittext;
    //搜索城市listview
    ListView searchcity_list;
    //搜索城市listview的adpater
    SearchListViewAdapter searchCityAdapter;
    //搜索结果城市集合
    List<City> searchCityResult = new ArrayList<City>();
    //所有响应的城市集合，用于搜索匹配
    List<City> searchallCity = new ArrayList<City>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_city);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentCityGirdView = (FullSizeGridView) findViewById(R.id.current_city_grid);
        recentCityGirdView = (FullSizeGridView) findViewById(R.id.recent_city);
        openCityGirdView = (FullSizeGridView) findViewById(R.id.open_city);

        currentCityGirdView.setOnItemClickListener(this);
        recentCityGirdView.setOnItemClickListener(this);
        openCityGirdView.setOnItemClickListener(this);

        databaseHelper = new DatabaseHelper(this);
        wtHttpUtils = new WTHttpUtils(this);

        //按首字母分组的城市列表
        letterContentListView = (ListView) findViewById(R.id.letterListView);
        // Header rows are disabled through LetterContextAdapter.isEnabled, so only the nationwide
        // row and city rows reach this handler.
        letterContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                databaseHelper.saveRecentCity((City) ((LetterContextAdapter) parent.getAdapter()).getItem(position));

                Intent intent = new Intent();
                intent.putExtra("city", (City) ((LetterContextAdapter) parent.getAdapter()).getItem(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        letterKeyListView = (ListView) findViewById(R.id.letterKeyListView);

        relativeLayout = (RelativeLayout) findViewById(R.id.lettrrl);

        // Inflated with no parent and added above the whole content, centered; it starts invisible
        // and showLetter reveals it.
        letterKeyTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.letter_list_position, null, false);
        FrameLayout.LayoutParams letterLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addContentView(letterKeyTextView, letterLp);
        letterKeyTextView.setVisibility(View.INVISIBLE);


        mLetterhandler = new LetterHandler();

        searchcity_edittext = (EditText) findViewById(R.id.searchcity_edittext);
        searchcity_list = (ListView) findViewById(R.id.searchcity_list);
        // The search runs on every text change and again on the IME search key; returning false
        // leaves the editor's default action handling in place.
        searchcity_edittext.addTextChangedListener(new searchCityListner());
        searchcity_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SearchCity(searchcity_edittext.getText().toString().trim());
                }

                return false;
            }
        });

        // The adapter reads searchCityResult directly, so SearchCity edits that list in place and
        // then notifies.
        searchCityAdapter = new SearchListViewAdapter();
        searchcity_list.setAdapter(searchCityAdapter);
        searchcity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                databaseHelper.saveRecentCity((City) ((SearchListViewAdapter) parent.getAdapter()).getItem(position));

                Intent intent = new Intent();
                intent.putExtra("city", (City) ((SearchListViewAdapter) parent.getAdapter()).getItem(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // Called after all views and listeners exist, since the callback assigns adapters to them.
        getCity();

    }

    /**
     * Shared handler for the three grids; all of them use ModifyCityGridAdapter, whose getItem
     * already returns a City.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        databaseHelper.saveRecentCity(((ModifyCityGridAdapter) parent.getAdapter()).getItem(position));

        Intent intent = new Intent();
        intent.putExtra("city", ((ModifyCityGridAdapter) parent.getAdapter()).getItem(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Requests all cities with the base parameters; only json(Object) does work, fail shows a
     * toast, and success and json(Map) are empty.
     */
    private void getCity() {

        Map<String, Object> map = ApplicationParams.getBaseRequestParams();

        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_AllCities, 1, map, CitiesContainer.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {
                Toast.makeText(ModifyCityActivity.this, "加载城市列表", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {

            }

            @Override
            public void json(Object o) {

                // The response arrives already converted to the CitiesContainer class passed to
                // the request.
                CitiesContainer cities = (CitiesContainer) o;

                List<City> currentCity = new ArrayList<City>();
                List<City> recentCities = databaseHelper.queryRecentCities();
                List<City> openCities = new ArrayList<City>();
                List<City> newopenCities = new ArrayList<City>();

                List<City> recent3Cities = new ArrayList<City>();

                // Copies at most the first three recent cities: the break fires after index 2, so
                // five recents give three and two recents give two.
                int i;
                for (i = 0; i < recentCities.size(); i++) {
                    recent3Cities.add(recentCities.get(i));
                    if (i >= 2) {
                        break;
                    }
                }

                if (ApplicationParams.selectedCity != null) {
                    currentCity.add(ApplicationParams.selectedCity);

                    currentCityAdapter = new ModifyCityGridAdapter(ModifyCityActivity.this, currentCity);
                    currentCityGirdView.setAdapter(currentCityAdapter);
                } else {
                    Toast.makeText(ModifyCityActivity.this, "未能成功定位，请选择已开通城市！", Toast.LENGTH_SHORT).show();
                }

                recentCityAdapter = new ModifyCityGridAdapter(ModifyCityActivity.this, recent3Cities);
                recentCityGirdView.setAdapter(recentCityAdapter);
                //全国 里面任意id,name，一定要放到最前面
                City _tempCity = new City();
                _tempCity.setName("全国");
                _tempCity.setId(339);
                _tempCity.setHasBranch(true);
                _tempCity.setLetter("Q");
                _tempCity.setPingYin("quanguo");
                _tempCity.setExists_doc(1);
                _tempCity.setExists_ztb(1);
                _tempCity.setExists_zxm(1);
                _tempCity.setExists_sub(1);

                // Placed at index 0 before the server cities, and also copied into searchallCity
                // so the search can match it; it is not added to newopenCities, because the
                // grouped list adds its own copy.
                openCities.add(_tempCity);

                // Only cities with a branch are kept; the grid adapter is rebuilt on each pass, so
                // the last pass leaves it holding the full list, and an empty data list leaves the
                // open-city grid with no adapter.
                for (City city : cities.getData()) {
                    if (city.isHasBranch()) {
                        openCities.add(city);
                        newopenCities.add(city);
                    }
                    openCityAdapter = new ModifyCityGridAdapter(ModifyCityActivity.this, openCities);
                    openCityGirdView.setAdapter(openCityAdapter);
                }

                searchallCity.addAll(openCities);

                // Overwrites each city's letter with the upper-case pinyin initial of its first
                // character, for example 北京 gives 'b' and then 'B'.
                for (i = 0; i < newopenCities.size(); i++) {
                    newopenCities.get(i).setLetter(String.valueOf(getFirstLetter(newopenCities.get(i).getName())));

                }
                // Sorts by letter only; Collections.sort is stable, so cities sharing a letter
                // keep their server order.
                SortByChinese(newopenCities);
                letterContextAdapter = new LetterContextAdapter(newopenCities);
                letterContentListView.setAdapter(letterContextAdapter);
                // The height is read when the callback runs; if the list has not been laid out yet
                // it is 0, itemHeight becomes 0 and getTouchPoistion always returns -1.
                letterKeyAdapter = new LetterKeyAdapter(letterContentListView.getHeight());
                letterKeyListView.setAdapter(letterKeyAdapter);
                // Attached only now because the listener dereferences both letter adapters.
                letterKeyListView.setOnTouchListener(mOnTouchListener);
            }
        });
    }

    /**
     * The up button finishes without setting a result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    //判断首字符是否为英文字母
    public static boolean isLetter(String str) {
        char c = str.charAt(0);
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * 分组listview需用的触摸监听事件
     */
    View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        // Maps the touch Y to an index-bar row; for example, with itemHeight 50 and a top of 0, y
        // 130 gives row 2. The event is consumed only when a row is hit.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean ret = false;
            int touchHeight = (int) event.getY() - v.getTop();
            int position = letterKeyAdapter.getTouchPoistion(touchHeight);
            if (position >= 0) {
                char c = (Character) letterKeyAdapter.getItem(position);
                ret = true;
                showLetter(String.valueOf(c));
                // getIndex gives the list position of the header row for that letter, or -1.
                int sec = letterContextAdapter.getIndex(c);
                if (sec >= 0) {
                    letterContentListView.setSelection(sec);
                }
            }
            return ret;
        }
    };

    /**
     * Compares the single-letter strings with an English collator; a collator instance is fetched
     * for every comparison.
     */
    private void SortByChinese(List<City> list) {
        Comparator c = new Comparator<City>() {
            @Override
            public int compare(City lhs, City rhs) {
                return Collator.getInstance(Locale.ENGLISH).compare(lhs.getLetter(), rhs.getLetter());
            }
        };
        Collections.sort(list, c);
    }

    /**
     * The bar is darkened only on the first show; removing the pending message 0 and posting it
     * again 500 ms later restarts the timer, so the overlay stays while the finger moves and hides
     * 500 ms after the last touch.
     */
    private void showLetter(String c) {
        if (letterKeyTextView.getVisibility() != View.VISIBLE) {
            letterKeyTextView.setVisibility(View.VISIBLE);
            letterKeyListView.setBackgroundResource(android.R.color.darker_gray);
        }
        letterKeyTextView.setText(c);
        mLetterhandler.removeMessages(0);
        mLetterhandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 按城市名匹配搜索内容，切换搜索结果和分组列表的显示
     */
    public void SearchCity(String search) {
        searchCityResult.clear();
        //当搜索内容为空时，结果为空
        if (!search.isEmpty() && !search.equals("")) {
            for (City _city : searchallCity) {
                if (_city.getName().contains(search)) {
                    searchCityResult.add(_city);
                }

            }
        }

        //要在上面运行完之后，数据已变后执行
        if (searchCityResult.isEmpty()) {
            //当搜索结果为空时，显示没有搜索到内容
            if (!search.isEmpty() && !search.equals("") && !isLetter(search)) {
                Toast.makeText(this, "没有搜索到结果!", Toast.LENGTH_SHORT).show();
            }
            if (relativeLayout.getVisibility() != View.VISIBLE) {
                relativeLayout.setVisibility(View.VISIBLE);
            }
            if (searchcity_list.getVisibility() == View.VISIBLE) {

                searchcity_list.setVisibility(View.GONE);
            }
        }
        //当搜索结果不为空时，显示搜索结果,隐藏原来的listview
        else {
            if (searchcity_list.getVisibility() != View.VISIBLE) {
                searchcity_list.setVisibility(View.VISIBLE);
            }
            searchCityAdapter.notifyDataSetChanged();
            if (relativeLayout.getVisibility() == View.VISIBLE) {
                relativeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes the first pinyin reading of the name's first character. A character with no reading
     * yields ' ', which stays ' ' because it is below 'a'. Lower-case readings are shifted by 32,
     * so 'b' (98) becomes 'B' (66). An empty name throws.
     */
    private char getFirstLetter(String str) {

        char c1 = str.charAt(0);  //提取第一个汉字
        String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(c1);
        char c = (pinyinArray != null && pinyinArray.length > 0) ? pinyinArray[0].charAt(0) : ' ';
        return (c >= 'a') ? (char) (c - 32) : c;
    }

    /**
     * Reads searchCityResult live and reuses rows through a tag-held ViewHolder.
     */
    class SearchListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchCityResult.size();
        }

        @Override
        public Object getItem(int position) {
            return searchCityResult.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(ModifyCityActivity.this).inflate(R.layout.item_searchcity, null);

                viewHolder = new ViewHolder();

                viewHolder.cityname = (TextView) convertView.findViewById(R.id.search_city_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.cityname.setText(searchCityResult.get(position).getName());


            return convertView;
        }

        class ViewHolder {
            public TextView cityname;
        }
    }

    /**
     * 搜索城市绑定的监听，搜索框内内容一改变就搜索
     */
    class searchCityListner implements android.text.TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            SearchCity(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }


    /**
     * Any message hides the overlay and restores the bar's white background; only message 0 is
     * ever sent.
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
     * Keeps, in the order of LETTER_STR, only the keys that have a header row in
     * letterContextAdapter, and splits the height h evenly among them, so h 1000 with 20 keys
     * gives itemHeight 50.
     */
    public class LetterKeyAdapter extends BaseAdapter {
        private static final String LETTER_STR = "+ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        private char[] letterArray;
        private int itemHeight;

        public LetterKeyAdapter(int h) {
            List<Character> list = new ArrayList<Character>();
            char[] all = LETTER_STR.toCharArray();
            int i;
            for (i = 0; i < all.length; i++) {
                char c = all[i];
                int sec = letterContextAdapter.getIndex(c);
                if (sec >= 0) {
                    list.add(c);
                }
            }
            letterArray = new char[list.size()];
            for (i = 0; i < list.size(); i++) {
                letterArray[i] = list.get(i);
            }
            // An empty key list gives height 0 instead of dividing by zero.
            itemHeight = list.isEmpty() ? 0 : h / list.size();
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
                convertView = new TextView(ModifyCityActivity.this);
                ((TextView) convertView).setTextColor(Color.BLACK);
                ((TextView) convertView).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                // Each row is given exactly itemHeight so the drawn rows line up with the division
                // in getTouchPoistion.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemHeight);
                convertView.setLayoutParams(lp);
            }
            ((TextView) convertView).setText(String.valueOf(letterArray[position]));
            ((TextView) convertView).setTextSize(10);
            return convertView;
        }

        /**
         * 根据手指触摸的坐标找出包含该坐标的view的位置，找不到返回-1
         */

        public int getTouchPoistion(int touchHeight) {
            // Integer division truncates toward zero: with itemHeight 50, touch 130 gives 2 and
            // touch -5 gives 0, while touch -60 gives -1 and touch 1200 with 20 keys gives 24,
            // which is out of range, so both return -1.
            int tp = itemHeight > 0 ? touchHeight / itemHeight : -1;
            if (tp < 0 || tp >= getCount()) {
                tp = -1;
            }
            return tp;
        }
    }

    /**
     * Flattens the sorted cities into list rows, with the nationwide entry at row 0 and a header
     * row, a City named "Letter", before each run of a new letter. letterMap maps each letter to
     * its header's row.
     */
    public class LetterContextAdapter extends BaseAdapter {
        private static final int TYPE_LETTER = 0, TYPE_CONTAINER = 1;
        private static final int TYPE_COUNT = TYPE_CONTAINER + 1;
        private static final char ERROR_LETTER = ' ';
        List<City> allList = new ArrayList<City>();
        Map<Character, Integer> letterMap = new HashMap<Character, Integer>();

        public LetterContextAdapter(List<City> list) {
            setContainList(list);
        }

        private void setContainList(List<City> cl) {
            if (!allList.isEmpty()) {
                allList.clear();
            }
            if (!letterMap.isEmpty()) {
                letterMap.clear();
            }
            // temp starts at the blank value, so the first city with a real letter always opens a
            // header.
            char temp = ERROR_LETTER;
            City _tempCity = new City();
            _tempCity.setName("全国");
            _tempCity.setId(339);
            _tempCity.setHasBranch(true);
            _tempCity.setLetter("Q");
            _tempCity.setPingYin("quanguo");
            _tempCity.setExists_doc(1);
            _tempCity.setExists_ztb(1);
            _tempCity.setExists_zxm(1);
            _tempCity.setExists_sub(1);

            allList.add(_tempCity);
            // k tracks the next row index and starts at 1 because the nationwide entry takes row
            // 0. For example, [北京 B, 保定 B, 成都 C] gives rows 全国, header B, 北京, 保定, header C, 成都,
            // with B mapped to 1 and C to 4.
            int k = 1;
            for (int i = 0; i < cl.size(); i++) {
                City tcc = cl.get(i);
                char c = (tcc.getLetter()).charAt(0);

                // A header is added only when the letter changes, so the input must be sorted for
                // one header per letter. Cities with a blank letter get no header and sit under
                // the previous one.
                if (c != temp && c != ERROR_LETTER) {
                    temp = c;
                    City tt = new City();
                    tt.setName("Letter");
                    tt.setLetter(String.valueOf(temp));
                    allList.add(tt);
                    letterMap.put(temp, k);
                    k++;
                }
                allList.add(tcc);
                k++;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Two view types keep recycled header and city rows from being swapped.
            if (getItemViewType(position) == TYPE_LETTER) {
                if (convertView == null) {

                    convertView = new TextView(ModifyCityActivity.this);
                    ((TextView) convertView).setGravity(Gravity.CENTER_VERTICAL);
                    ((TextView) convertView).setPadding(30, 10, 10, 10);
                }
                ((TextView) convertView).setText(allList.get(position).getLetter());
            } else {
                if (convertView == null) {
                    convertView = new TextView(ModifyCityActivity.this);
                    ((TextView) convertView).setGravity(Gravity.CENTER_VERTICAL);
                    ((TextView) convertView).setBackgroundColor(Color.WHITE);
                    ((TextView) convertView).setPadding(30, 10, 10, 10);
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
            City tt = allList.get(position);
            // Header rows are recognized only by the name "Letter", so a city named exactly that
            // would render and behave as a header.
            return tt.getName().equals("Letter") ? TYPE_LETTER : TYPE_CONTAINER;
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
         * Returns -1 for letters with no header.
         */
        public final int getIndex(char search) {
            Integer iv = letterMap.get(search);
            return iv == null ? -1 : iv;
        }

        /**
         * Headers cannot be clicked, so the list's click handler only sees city rows.
         */
        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) != TYPE_LETTER;
        }
    }

}
