/*
 * Lets the user pick a city and returns it to the caller as the "city" extra with RESULT_OK. The
 * city can come from the current-city or open-city grids, from a list grouped by letter, or from
 * text search results. onCreate wires the views and listeners, then getCity requests the city list
 * over HTTP. Its json(Object) callback fills the grids, tags each branch city with the uppercase
 * first letter of its pinyin, sorts them, and builds LetterContextAdapter before LetterKeyAdapter,
 * which reads the former's letter map. Touching the side index jumps the list to that letter's
 * section and briefly shows an overlay letter.
 */
package com.melratia.www.activity.jph;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.melratia.www.util.DIYAcitonBarActivity;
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

public class JHPCityChooserActivity extends DIYAcitonBarActivity implements AdapterView.OnItemClickListener {
    private FullSizeGridView currentCityGirdView;
    private FullSizeGridView openCityGirdView;
    private ModifyCityGridAdapter currentCityAdapter;
    private ModifyCityGridAdapter recentCityAdapter;
    private ModifyCityGridAdapter openCityAdapter;
    private DatabaseHelper databaseHelper;
    private WTHttpUtils wtHttpUtils;
    private TextView title_name, title_menu;

    ListView letterContentListView;
    LetterContextAdapter letterContextAdapter;
    ListView letterKeyListView;
    LetterKeyAdapter letterKeyAdapter;
    TextView letterKeyTextView;
    RelativeLayout relativeLayout;
    /**
     * Handler created on the main thread in onCreate, so its delayed messages hide the overlay on
     * the UI thread.
     */
    private Handler mLetterhandler;

    EditText searchcity_edittext;
    ListView searchcity_list;
    SearchListViewAdapter searchCityAdapter;
    /**
     * Matches from the latest SearchCity call, cleared and refilled each time;
     * SearchListViewAdapter reads this list directly rather than holding a copy.
     */
    List<City> searchCityResult = new ArrayList<>();
    /**
     * Filled from the open-city list when the HTTP response arrives, so a search before then finds
     * nothing.
     */
    List<City> searchallCity = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jph_city_chooser);
        currentCityGirdView = (FullSizeGridView) findViewById(R.id.current_city_grid);
        openCityGirdView = (FullSizeGridView) findViewById(R.id.open_city);
        currentCityGirdView.setOnItemClickListener(this);
        openCityGirdView.setOnItemClickListener(this);
        databaseHelper = new DatabaseHelper(this);
        wtHttpUtils = new WTHttpUtils(this);

        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        title_name.setText("选择城市");

        letterContentListView = (ListView) findViewById(R.id.letterListView);
        letterContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                // Header rows are disabled through LetterContextAdapter.isEnabled, so clicks only
                // reach real city rows and the cast always yields a city entry.
                intent.putExtra("city", (City) ((LetterContextAdapter) parent.getAdapter()).getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        letterKeyListView = (ListView) findViewById(R.id.letterKeyListView);

        relativeLayout = (RelativeLayout) findViewById(R.id.lettrrl);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The overlay letter is inflated without a parent and laid over the whole window, centred.
        // It stays INVISIBLE until showLetter runs.
        letterKeyTextView = (TextView) inflater.inflate(R.layout.letter_list_position, null, false);
        FrameLayout.LayoutParams letterLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        addContentView(letterKeyTextView, letterLp);
        letterKeyTextView.setVisibility(View.INVISIBLE);
        mLetterhandler = new LetterHandler();

        searchcity_edittext = (EditText) findViewById(R.id.searchcity_edittext);
        searchcity_list = (ListView) findViewById(R.id.searchcity_list);
        searchcity_edittext.addTextChangedListener(new searchCityListner());
        // Pressing the keyboard's search action reruns the same search as typing. Returning false
        // leaves the default IME handling in place.
        searchcity_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SearchCity(searchcity_edittext.getText().toString().trim());
                }
                return false;
            }
        });
        searchCityAdapter = new SearchListViewAdapter();
        searchcity_list.setAdapter(searchCityAdapter);
        searchcity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("city", (City) ((SearchListViewAdapter) parent.getAdapter()).getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The request is started last because its callback touches the list views, adapters and
        // touch listener set up above.
        getCity();
    }


    /**
     * Shared by both grids. Only grid picks are saved as recent cities; picks from the letter list
     * and the search list are returned without saving.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        databaseHelper.saveRecentCity(((ModifyCityGridAdapter) parent.getAdapter()).getItem(position));
        Intent intent = new Intent();
        intent.putExtra("city", ((ModifyCityGridAdapter) parent.getAdapter()).getItem(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Asynchronous load. success and json(Map) do nothing, fail shows a toast, and all view setup
     * happens in json(Object) once the parsed CitiesContainer arrives.
     */
    private void getCity() {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_AllCities, 1, map, CitiesContainer.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String resultStatus) {

            }

            @Override
            public void fail(String errorMessage) {
                Toast.makeText(JHPCityChooserActivity.this, "加载城市列表", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void json(Map<String, Object> json) {

            }

            @Override
            public void json(Object obj) {
                CitiesContainer cities = (CitiesContainer) obj;
                List<City> currentCity = new ArrayList<City>();
                List<City> recentCities = databaseHelper.queryRecentCities();
                List<City> openCities = new ArrayList<City>();
                List<City> newopenCities = new ArrayList<City>();
                List<City> recent3Cities = new ArrayList<City>();
                int i;
                // Copies at most the first three recent cities: indexes 0 and 1 are added and the
                // loop continues, index 2 is added and then the loop breaks. With one stored city,
                // only that one is copied.
                for (i = 0; i < recentCities.size(); i++) {
                    recent3Cities.add(recentCities.get(i));
                    if (i >= 2) {
                        break;
                    }
                }
                // The current-city grid gets an adapter only when a city is already selected;
                // otherwise it stays empty and a toast asks the user to choose an opened city.
                if (ApplicationParams.selectedCity != null) {
                    currentCity.add(ApplicationParams.selectedCity);
                    currentCityAdapter = new ModifyCityGridAdapter(JHPCityChooserActivity.this, currentCity);
                    currentCityGirdView.setAdapter(currentCityAdapter);
                } else {
                    Toast.makeText(JHPCityChooserActivity.this, "未能成功定位，请选择已开通城市！", Toast.LENGTH_SHORT).show();
                }


                recentCityAdapter = new ModifyCityGridAdapter(JHPCityChooserActivity.this, recent3Cities);


                // A synthetic entry with the fixed id 339 and all exists flags set to 1 is placed
                // first in the open grid and in search. It is kept out of newopenCities, so it
                // gets no letter section; LetterContextAdapter adds an identical entry at its own
                // top.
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

                openCities.add(_tempCity);

                // Only cities with hasBranch set are kept. The grid adapter is set inside the
                // loop, so after the last city it shows the full openCities list; if the data is
                // empty, no adapter is set.
                for (City city : cities.getData()) {
                    if (city.isHasBranch()) {
                        openCities.add(city);
                        newopenCities.add(city);
                    }

                    openCityAdapter = new ModifyCityGridAdapter(JHPCityChooserActivity.this, openCities);
                    openCityGirdView.setAdapter(openCityAdapter);
                }
                // Search covers the synthetic entry plus every branch city.
                searchallCity.addAll(openCities);
                // Overwrites each city's letter with one computed from the first character of its
                // name. A name whose first reading starts with "b" gets "B"; a name pinyin4j
                // cannot read gets a space, which later means no section header.
                for (i=0; i< newopenCities.size(); i++) {
                    newopenCities.get(i).setLetter(String.valueOf(getFirstLetter(newopenCities.get(i).getName())));
                }
                // Sorting looks only at the letter. Collections.sort is stable, so cities sharing
                // a letter keep the server's order.
                SortByChinese(newopenCities);
                letterContextAdapter = new LetterContextAdapter(newopenCities);
                letterContentListView.setAdapter(letterContextAdapter);

                // Each index row's height is the content list's current height divided by the
                // number of letters that have a section. For example, 560 px and 20 letters give
                // 28 px rows.
                letterKeyAdapter = new LetterKeyAdapter(letterContentListView.getHeight());
                letterKeyListView.setAdapter(letterKeyAdapter);
                // Attached only after both letter adapters exist, because the touch listener
                // dereferences both.
                letterKeyListView.setOnTouchListener(mOnTouchListener);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when the first char is an ASCII letter, A–Z (65–90) or a–z (97–122). The string
     * must be non-empty, since charAt(0) would throw; SearchCity checks emptiness before calling.
     */
    public static boolean isLetter(String letter) {

        int leint = (int) letter.charAt(0);
        if ((leint >= 65 && leint <= 90) || (leint >= 97 && leint <= 122)) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Orders cities by their letter strings using an English collator. Names are not compared, so
     * order within a letter is left to the stable sort.
     */
    private void SortByChinese(List<City> dataList) {
        Comparator<City> comparator = new Comparator<City>() {
            @Override
            public int compare(City lhs, City rhs) {
                return Collator.getInstance(Locale.ENGLISH).compare(lhs.getLetter(), rhs.getLetter());
            }
        };
        Collections.sort(dataList, comparator);

    }


    /**
     * The vertical offset is mapped to an index row through getTouchPoistion. When no row matches,
     * the listener returns false and the touch is not consumed. With 28 px rows, an offset of 70
     * selects row 2.
     */
    View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;

            //clickPointIndex
            int index = (int) event.getY() - v.getTop();
            int pos = letterKeyAdapter.getTouchPoistion(index);
            if (pos >= 0) {
                Character letter = (Character) letterKeyAdapter.getItem(pos);
                showLetter(String.valueOf(letter));
                // letterMap stores the position of each header row, so the list scrolls to put the
                // section header first. Every letter in the index was taken from letterMap, so a
                // match is normally found.
                int pos_con = letterContextAdapter.getIndex(letter);
                if (pos_con >= 0) {
                    letterContentListView.setSelection(pos_con);
                }
                result = true;
            }
            return result;
        }
    };

    /**
     * The index background is darkened only when the overlay first appears. Each call drops the
     * pending hide message and schedules a new one, so the overlay stays up while the finger moves
     * and hides 500 ms after the last update.
     */
    private void showLetter(String letter) {
        if (letterKeyTextView.getVisibility() != View.VISIBLE) {
            letterKeyTextView.setVisibility(View.VISIBLE);
            letterKeyListView.setBackgroundResource(android.R.color.darker_gray);
        }
        letterKeyTextView.setText(letter);
        mLetterhandler.removeMessages(0);
        mLetterhandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Case-sensitive substring match on names. Empty text clears the results and brings back the
     * letter layout without a toast. The "no results" toast appears only when the text is
     * non-empty and does not start with an ASCII letter, so typing pinyin letters stays quiet.
     */
    public void SearchCity(String strsearch) {

        searchCityResult.clear();
        if (!strsearch.isEmpty() && !strsearch.equals("")) {
            for (City city : searchallCity) {
                if (city.getName().contains(strsearch)) {
                    searchCityResult.add(city);
                }
            }
        }
        if (searchCityResult.isEmpty()) {
            if (!strsearch.isEmpty() && !strsearch.equals("") && !isLetter(strsearch)) {
                Toast.makeText(this, "没有搜索到结果!", Toast.LENGTH_SHORT).show();
            }

            if (relativeLayout.getVisibility() != View.VISIBLE) {
                relativeLayout.setVisibility(View.VISIBLE);
            }
            if (searchcity_list.getVisibility() == View.VISIBLE) {
                searchcity_list.setVisibility(View.GONE);
            }
        } else {
            if (searchcity_list.getVisibility() != View.VISIBLE) {
                searchcity_list.setVisibility(View.VISIBLE);
            }
            // Needed because the adapter reads searchCityResult directly; without it the list
            // would show stale rows.
            searchCityAdapter.notifyDataSetChanged();
            if (relativeLayout.getVisibility() == View.VISIBLE) {
                relativeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the what=0 message from showLetter by hiding the overlay and restoring the index's
     * white background.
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
     * Flattens the sorted cities into one list: the synthetic entry at 0, then a header row before
     * each new first letter. letterMap maps each letter to its header's position so the side index
     * can jump there.
     */
    public class LetterContextAdapter extends BaseAdapter {
        private static final int TYPE_LETTER = 0;
        private static final int TYPE_CONTAINER = 1;
        private static final int TYPE_COUNT = TYPE_CONTAINER - TYPE_LETTER + 1;

        /**
         * Treated as "no letter": a city whose letter is a space gets no header row.
         * getFirstLetter returns this value when the pinyin lookup fails.
         */
        private static final char ERROR_LETTER = ' ';
        List<City> allList = new ArrayList<City>();
        Map<Character, Integer> letterMap = new HashMap<Character, Integer>();


        public LetterContextAdapter(List<City> containList) {
            setContainList(containList);
        }

        // Builds the list with a section header entry (name "Letter") before each new first letter
        private void setContainList(List<City> containList) {
            if (!allList.isEmpty()) {
                allList.clear();
            }
            if (!letterMap.isEmpty()) {
                letterMap.clear();
            }

            char beforelettter = ERROR_LETTER;
            // Starts at 1 because index 0 holds the synthetic entry, and it equals allList.size()
            // after every add. For cities A1, A2, B1 the list is header A at 1, A1 at 2, A2 at 3,
            // header B at 4, B1 at 5, giving letterMap {A=1, B=4}. The input must be grouped by
            // letter: a letter that reappears later gets a second header, and its map entry points
            // to that later header.
            int position = 1;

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

            for (int i = 0; i < containList.size(); i++) {
                City city = containList.get(i);
                char first = city.getLetter().charAt(0);
                if (first != beforelettter && first != ERROR_LETTER) {
                    beforelettter = first;
                    City s = new City();
                    s.setName("Letter");
                    s.setLetter(String.valueOf(first));
                    allList.add(s);
                    letterMap.put(beforelettter, position);
                    position++;
                }
                allList.add(city);
                position++;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Because getViewTypeCount returns 2, the ListView only hands back a recycled view of
            // the same type, so header and city styling never mix.
            if (getItemViewType(position) == TYPE_LETTER) {
                if (convertView == null) {
                    convertView = new TextView(JHPCityChooserActivity.this);
                    ((TextView) convertView).setGravity(Gravity.CENTER_VERTICAL);
                    ((TextView) convertView).setPadding(30, 10, 10, 10);
                }
                String letter = allList.get(position).getLetter();
                ((TextView) convertView).setText(letter);
            } else {
                if (convertView == null) {
                    convertView = new TextView(JHPCityChooserActivity.this);
                    ((TextView) convertView).setGravity(Gravity.CENTER_VERTICAL);
                    ((TextView) convertView).setBackgroundColor(Color.WHITE);
                    ((TextView) convertView).setPadding(30, 10, 10, 10);

                }
                String stringCity = allList.get(position).getName();
                ((TextView) convertView).setText(stringCity);
            }

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            City city = allList.get(position);
            // The row type depends only on the name "Letter", which setContainList gives to header
            // rows.
            if (city.getName().equals("Letter")) {
                return TYPE_LETTER;
            } else {
                return TYPE_CONTAINER;
            }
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
         * Returns the header row's position for the letter, or -1 when no city starts with it.
         * LetterKeyAdapter uses that -1 to leave the letter out of the index.
         */
        public final int getIndex(char letter) {
            Integer integer = letterMap.get(letter);
            if (integer == null) {
                return -1;
            }
            return integer;

        }

        @Override
        public boolean isEnabled(int position) {
            int type = getItemViewType(position);
            return type != TYPE_LETTER;
        }
    }

    /**
     * Side index listing only the letters from LETTER_STR that have a section in
     * LetterContextAdapter, in that string's order, each row with the same fixed height.
     */
    public class LetterKeyAdapter extends BaseAdapter {
        /**
         * '+' and '#' keep their places in this order but appear only if letterMap holds them.
         */
        private static final String LETTER_STR = "+ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

        private char[] letterArray;
        private int itemHeight;


        public LetterKeyAdapter(int tolalHeight) {
            List<Character> letterList = new ArrayList<Character>();
            char[] chars = LETTER_STR.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char letter = chars[i];
                int index = letterContextAdapter.getIndex(letter);
                if (index >= 0)
                    letterList.add(letter);
            }

            letterArray = new char[letterList.size()];
            for (int i = 0; i < letterList.size(); i++) {
                letterArray[i] = letterList.get(i);
            }
            // Integer division leaves any remainder unused at the bottom. For example, 500 px and
            // 12 letters give 41 px rows with 8 px left over.
            itemHeight = tolalHeight / letterList.size();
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
                convertView = new TextView(JHPCityChooserActivity.this);
                ((TextView) convertView).setTextColor(Color.BLACK);
                ((TextView) convertView).setGravity(Gravity.CENTER);

                // The row height is set only when a view is created; recycled views keep it, and
                // every row uses the same height.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                convertView.setLayoutParams(lp);
            }
            ((TextView) convertView).setText(String.valueOf(letterArray[position]));
            ((TextView) convertView).setTextSize(10);
            return convertView;
        }

        /**
         * Maps the offset to a row by integer division. Java truncates toward zero, so an offset
         * of -5 with 28 px rows still gives row 0; only offsets of -28 or less, or past the last
         * row, return -1.
         */
        public int getTouchPoistion(int y) {
            int pos = y / itemHeight;
            if (pos < 0 || pos >= getCount()) {
                pos = -1;
            }
            return pos;
        }
    }

    /**
     * Reruns SearchCity with the trimmed text on every change, so results update while typing. The
     * other two callbacks do nothing.
     */
    class searchCityListner implements TextWatcher {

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
     * Reads searchCityResult live. ViewHolder caches the name TextView so a recycled row skips
     * findViewById.
     */
    class SearchListViewAdapter extends BaseAdapter{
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
                convertView = LayoutInflater.from(JHPCityChooserActivity.this).inflate(R.layout.item_searchcity, null);
                viewHolder = new ViewHolder();
                viewHolder.cityname = (TextView) convertView.findViewById(R.id.search_city_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            viewHolder.cityname.setText(searchCityResult.get(position).getName());
            return convertView;
        }
        class ViewHolder{
            TextView cityname;
        }
    }

    /**
     * Receives a city name, not pinyin, and uses only its first character. It takes the first
     * reading pinyin4j returns and shifts lowercase by 32, so 'b' (98) becomes 'B' (66). When
     * pinyin4j returns null, as it does for non-Chinese characters, the result stays a space.
     */
    private char getFirstLetter(String pinyin) {

        char char1 = pinyin.charAt(0);
        char mychar = ' ';
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(char1);

        if (pinyins != null && pinyins.length > 0) {
            mychar = pinyins[0].charAt(0);
            if (mychar >= 97) {
                mychar -= 32;
            }
        }
        return mychar;
    }
}
