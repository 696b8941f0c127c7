/*
 * Loads home product data, shows its normal products in a full-size list, and then loads three ad
 * lists for the same adapter. The ad requests post to one banner endpoint with types "4", "3" and
 * "2" (grid, image, hot brand). The home data and each ad list are cached in fields, so rebuilding
 * the view redraws from memory and requests only what is still null. UpdateUi creates
 * NormalProductListAdapter before it starts or reapplies the ad lists. Each Update*Ui helper does
 * nothing while that adapter is null.
 */
package com.melratia.www.fragment.jph;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.jph.HotProductListAdapter;
import com.melratia.www.adapter.jph.NormalProductListAdapter;
import com.melratia.www.domain.BFModel;
import com.melratia.www.domain.jph.JPHAD;
import com.melratia.www.domain.jph.JPHHomeProduct;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.view.FullSizeListView;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class JXSPCardFragment extends Fragment {
    private Context context;
    private FullSizeListView full_size_list_view;
    private FullSizeListView category_hot_sell_list_view;

    /**
     * Null until getData's response carries data; onCreateView checks it to decide between a
     * network fetch and a redraw from memory.
     */
    private JPHHomeProduct jphHomeProduct;
    private NormalProductListAdapter normalProductListAdapter;
    private HotProductListAdapter hotProductListAdapter;
    /**
     * Each of the three lists stays null after a failed request, a status other than 1 or an empty
     * list, so the next UpdateUi requests it again.
     */
    private List<JPHAD>gridSortData;
    private List<JPHAD>imageBannerData;
    private List<JPHAD>hotBrandData;
    /**
     * Created once in onCreateView from the context set in onAttach, then reused; only getData
     * shows it.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jxspcard, container, false);
        full_size_list_view = (FullSizeListView) view.findViewById(R.id.full_size_list_view);
        category_hot_sell_list_view = (FullSizeListView) view.findViewById(R.id.category_hot_sell_list_view);
        if(progressDialog==null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("请稍后");
        }
        if(jphHomeProduct == null)
        {
            getData();
        }
        else
        {
            UpdateUi(jphHomeProduct);
        }
        return view;
    }

    /**
     * 画图片分类
     * @param imageBannerData
     */
    private void UpdateImageBannerUi(List<JPHAD>imageBannerData) {
        // With no adapter, which happens when the home data had no normal list, the fetched ads
        // are cached in the field but not displayed.
        if (normalProductListAdapter != null)
        normalProductListAdapter.addImageBannerData(imageBannerData);
    }

    /**
     * 画热门品牌分类
     * @param hotBrandData
     */
    private void UpdateHotBrandUi(List<JPHAD>hotBrandData) {
        if (normalProductListAdapter != null)
        normalProductListAdapter.addHotBrandData(hotBrandData);
    }

    /**
     * 画网格分类
     * @param gridSortData
     */
    private void UpdateGridSortUi(List<JPHAD>gridSortData) {
        if(normalProductListAdapter != null)
        normalProductListAdapter.addGridSortData(gridSortData);
    }

    /**
     * 用首页数据刷新列表，并加载或刷新各类广告
     * @param jphHomeProduct
     */
    public void UpdateUi(JPHHomeProduct jphHomeProduct)
    {
        // A fresh adapter replaces the old one on every call, so the hot-sell list and all three
        // ad lists must be given to it again; that is why the cached lists are reapplied below.
        if (jphHomeProduct.getNormal() != null) {
            normalProductListAdapter = new NormalProductListAdapter(context, jphHomeProduct.getNormal());
            full_size_list_view.setAdapter(normalProductListAdapter);
        }
        // The hot-sell data goes into the normal adapter, so it is dropped when that adapter is
        // null.
        if (jphHomeProduct.getCategory_hot_sell() != null && normalProductListAdapter != null) {
            normalProductListAdapter.addCategory_hot_sell(jphHomeProduct.getCategory_hot_sell());
        }
        // For each ad list, a null value starts its request, while a cached value goes straight to
        // the new adapter.
        if (gridSortData==null) {
            getGridSortData();
        }else
            UpdateGridSortUi(gridSortData);
        if(imageBannerData==null)
            getImageBannerData();
        else
            UpdateImageBannerUi(imageBannerData);
        if(hotBrandData==null)
            getHotBrandData();
        else
            UpdateHotBrandUi(hotBrandData);
    }

    public void getData() {
    // The dialog is shown before the request starts and is dismissed first thing in the callback,
    // so it closes on both success and failure.
    progressDialog.show();
        Ion.with(context)
                .load(ApplicationParams.api_url_jph_homepage)
                .addMultipartParts(ApplicationParams.getBaseRequestParts())
                .as(new TypeToken<JPHModel<JPHHomeProduct>>() {
                })
                .setCallback(new FutureCallback<JPHModel<JPHHomeProduct>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<JPHHomeProduct> result) {
                        progressDialog.dismiss();
                        if (e == null) {
                            // A response without data leaves jphHomeProduct null, so no UI is
                            // drawn and the next onCreateView fetches again.
                            jphHomeProduct = result.getData();
                            if (jphHomeProduct != null) {
                                UpdateUi(jphHomeProduct);
                            }

                        } else {
                            e.printStackTrace();
                            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * 获取网格分类数据
     */
    public void getGridSortData() {
        // Same cityId rule as the other banner requests: 339 is sent as "-1" and every other id is
        // sent as it is.
        Ion.with(context)
                .load(ApplicationParams.api_url_jph_get_banner)
                .setMultipartParameter("type", "4")
                .setMultipartParameter("cityId", String.valueOf((ApplicationParams.getCityId() == 339) ? -1 : ApplicationParams.getCityId()))
                .as(new TypeToken<BFModel<List<JPHAD>>>() {
                })
                .setCallback(new FutureCallback<BFModel<List<JPHAD>>>() {
                    @Override
                    public void onCompleted(Exception e, BFModel<List<JPHAD>> result) {
                        if (e == null) {
                            if (1 == result.getStatus()) {
                                // An empty list or a status other than 1 passes silently with no
                                // toast, and gridSortData stays null.
                                if (result.getData().size() > 0) {
                                    gridSortData = result.getData();
                                    UpdateGridSortUi(gridSortData);
                                }
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(context, "获取分类广告失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }


    /**
     * 获取图片分类数据
     */
    public void getImageBannerData() {
        // Type "3" request; it caches the result only when the list is non-empty, like the other
        // ad requests.
        Ion.with(context)
                .load(ApplicationParams.api_url_jph_get_banner)
                .setMultipartParameter("type", "3")
                .setMultipartParameter("cityId", String.valueOf((ApplicationParams.getCityId() == 339) ? -1 : ApplicationParams.getCityId()))
                .as(new TypeToken<BFModel<List<JPHAD>>>() {
                })
                .setCallback(new FutureCallback<BFModel<List<JPHAD>>>() {
                    @Override
                    public void onCompleted(Exception e, BFModel<List<JPHAD>> result) {
                        if (e == null) {
                            if (1 == result.getStatus()) {
                                if (result.getData().size() > 0) {
                                    imageBannerData = result.getData();
                                    UpdateImageBannerUi(imageBannerData);
                                }
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(context, "获取图片广告失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * 获取热门品牌分类数据
     */
    public void getHotBrandData() {
        // Type "2" request; only an exception produces a toast here.
        Ion.with(context)
                .load(ApplicationParams.api_url_jph_get_banner)
                .setMultipartParameter("type", "2")
                .setMultipartParameter("cityId", String.valueOf((ApplicationParams.getCityId() == 339) ? -1 : ApplicationParams.getCityId()))
                .as(new TypeToken<BFModel<List<JPHAD>>>() {
                })
                .setCallback(new FutureCallback<BFModel<List<JPHAD>>>() {
                    @Override
                    public void onCompleted(Exception e, BFModel<List<JPHAD>> result) {
                        if (e == null) {
                            if (1 == result.getStatus()) {
                                if (result.getData().size() > 0) {
                                    hotBrandData = result.getData();
                                    UpdateHotBrandUi(hotBrandData);
                                }
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(context, "获取热卖品牌失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every Ion request, the progress dialog and every toast in this class use this activity
        // as their context.
        context = activity;
    }
}
