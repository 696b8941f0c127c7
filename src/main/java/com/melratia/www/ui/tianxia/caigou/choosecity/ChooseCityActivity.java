/*
 * Lets the user pick up to three cities from a list loaded from the server and returns them to the
 * caller. Cities already chosen arrive in the "data" extra and fill mCheckedCitys, the id-to-name
 * map that both lists share. Tapping a row in the vertical list of all cities adds to the map,
 * tapping a chip in the horizontal strip removes from it, and each change refreshes the other
 * list. loadCitys fills mList through loadSuccess, and the save button turns the checked ids back
 * into AllCityLocalBean entries under the same "data" key.
 */
package com.melratia.www.ui.tianxia.caigou.choosecity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.AllCityBean;
import com.melratia.www.bean.AllCityLocalBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseCityActivity extends BaseActivity<ChosoeCityPresenter, ChooseCityView> implements ChooseCityView {

    @BindView(R.id.caigou_all_citys)
    RecyclerView mCitys;
    @BindView(R.id.caigou_check_citys)
    RecyclerView mCheckCitys;


   /**
    * Chosen cities, keyed by numeric city id with the name as value. SparseArray keeps its keys
    * ascending, so the strip and the saved list follow id order, not tap order: checking 120 and
    * then 45 shows 45 first.
    */
   private SparseArray<String> mCheckedCitys = new SparseArray<>();
    /**
     * Every child city from the server in one flat list, sorted by letter and rebuilt on each
     * load.
     */
    List<AllCityLocalBean> mList = new ArrayList<>();



    @Override
    protected int getLayoutID() {
        return R.layout.activity_caigou_choose_city;
    }

    @Override
    protected void initView(Bundle savedState) {

        Intent mIntent = this.getIntent();
        final List<AllCityLocalBean> beans = (List<AllCityLocalBean> ) mIntent.getSerializableExtra("data");
        // The loop starts at index 1, so the first passed entry is never checked; null or a single
        // entry leaves the map empty.
        if(beans != null && beans.size() > 1){
            for(int i = 1; i < beans.size(); i ++){
                // city_id must be a numeric string for Integer.valueOf. append inserts in place if
                // a key is out of order.
                mCheckedCitys.append(Integer.valueOf(beans.get(i).getCity_id()),beans.get(i).getCityname());
            }
        }
        backClick();
        setTopTitle("添加城市");
        setTopRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper check covers a preselected set, because the add handler only blocks
                // taps once three are already checked.
                if(mCheckedCitys.size() == 0){
                    toast("至少选择一个城市");
                    return;
                }
                else  if(mCheckedCitys.size() > 3){
                    toast("最多选择三个城市");
                    return;
                }
                else {
                    Intent intent = new Intent();
                    List<AllCityLocalBean> list = new ArrayList<>();
                    for(int i = 0; i < mCheckedCitys.size(); i ++){
                        // Here position holds a city id key, not an adapter position.
                        int position = mCheckedCitys.keyAt(i);
                        
                        // Looks each id up in the loaded list, so the result carries the parent
                        // fields set in initAllCitys. A preselected city not in the loaded list
                        // falls back to the entry passed in.
                        AllCityLocalBean model = findModelInList(position);
                        if(model == null && beans != null){
                            for(AllCityLocalBean b : beans){
                                if(String.valueOf(position).equals(b.getCity_id())){
                                    model = b;
                                    break;
                                }
                            }
                        }
                        list.add(model);
                    }
                    intent.putExtra("data", (Serializable) list);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Registered before loadCitys runs, so a failed request's message is shown as a toast
        // while the activity is active.
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast(s);
            }
        });
        initCheckedCitys();
        getPresenter().loadCitys();
    }

    /**
     * Compares ids as strings; returns null for an id missing from mList, which includes every id
     * before loadSuccess has run.
     */
    private AllCityLocalBean findModelInList(int position){
        for(int i = 0; i < mList.size(); i ++){
            if(mList.get(i).getCity_id().equals(String.valueOf(position))){
                return mList.get(i);
            }
        }
        return null;
    }
    private void initCheckedCitys() {
        // The first call creates the adapter; later calls only refresh it, because binding reads
        // mCheckedCitys directly.
        if(mCheckCitys.getAdapter()!= null){
            mCheckCitys.getAdapter().notifyDataSetChanged();
        }else {
            mCheckCitys.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mCheckCitys.setAdapter(new BaseAdapter() {


                @Override
                public void onBindView(BaseViewHolder holder, int position) {
                    // The adapter position is used as the map index, so keyAt gives ids in
                    // ascending order.
                    holder.setText(R.id.caigou_city_choose,mCheckedCitys.get(mCheckedCitys.keyAt(position)));
                }

                @Override
                public void onItemClick(View view, int position) {
                    // removeAt uses the same index the bind used; the full list is also refreshed
                    // so the removed city's icon switches back.
                    mCheckedCitys.removeAt(position);
                    initCheckedCitys();
                    mCitys.getAdapter().notifyDataSetChanged();
                }

                @Override
                public int getItemCount() {
                    return mCheckedCitys.size();
                }

                @Override
                public boolean clickable() {
                    return true;
                }

                @Override
                public int getLayoutID(int viewType) {
                    return R.layout.item_choose_city_checked;
                }

            });
        }
    }


    @Override
    protected ChosoeCityPresenter createPresenter() {
        return new ChosoeCityPresenter(this);
    }

    @Override
    public void loadSuccess(List<AllCityBean> all) {
        initAllCitys(all);
    }

    /**
     * Each parent group is expanded into its cities, with the parent's name and id copied onto
     * every child.
     */
    private void initAllCitys(List<AllCityBean> list) {
        mList.clear();
        for (int i = 0; i < list.size(); i++){
            String cityParent = list.get(i).getName();
            String cityParentId = list.get(i).getId();
            for (int j = 0; j < list.get(i).getCitys().size(); j++){
                AllCityLocalBean bean = new AllCityLocalBean();
                AllCityBean.CitysBean citysBean =list.get(i).getCitys().get(j);
                bean.setCity_id(citysBean.getId());
                bean.setCity_letter(citysBean.getLetter());
                bean.setCityname(citysBean.getName());
                bean.setCity_parent(cityParent);
                bean.setCity_parent_id(cityParentId);
                mList.add(bean);
            }
        }
        //按首字母进行排序
        Collections.sort (mList, new Comparator<AllCityLocalBean>() {
            @Override
            public int compare(AllCityLocalBean o1, AllCityLocalBean o2) {
                char c[] = o1.getCity_letter().toCharArray();
                char f[] = o2.getCity_letter().toCharArray();
                if (c[0] < f[0])
                    return -1;
                else if (c[0] == f[0])
                    return 0;
                return 1;
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        mCitys.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        mCitys.setAdapter(new BaseAdapter() {

            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                TextView viewLetter = holder.getView(R.id.letter);
                // A header shows on row 0 and wherever the letter differs from the row above: for
                // A, A, B it shows on rows 0 and 2.
                if(position == 0){
                    viewLetter.setText(mList.get(position).getCity_letter());
                    viewLetter.setVisibility(View.VISIBLE);
                }else {
                    if(mList.get(position).getCity_letter().equals(mList.get(position - 1).getCity_letter())){
                        viewLetter.setVisibility(View.GONE);
                    }else {
                        viewLetter.setText(mList.get(position).getCity_letter());
                        viewLetter.setVisibility(View.VISIBLE);
                    }
                }
                TextView textView = holder.getView(R.id.item_title);
                textView.setText(mList.get(position).getCityname());
                int id = Integer.valueOf(mList.get(position).getCity_id());
                if(mCheckedCitys.get(id) != null){
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_choose_city_add_1);
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                }else {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_choose_city_add_2);
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                // Taps are blocked once three cities are checked. put replaces an existing key, so
                // re-tapping a checked city adds no duplicate.
                if(mCheckedCitys.size() >= 3){
                    toast("最多选择三个城市");
                    return;
                }
                String id = mList.get(position).getCity_id();
                String title = mList.get(position).getCityname();
                mCheckedCitys.put(Integer.valueOf(id),title);
                initCheckedCitys();
                notifyItemChanged(position);
            }


            @Override
            public int getItemCount() {
                return mList.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.item_choose_city_list;
            }

        });

    }
}
