/*
 * Shows a map centred on the user's stored position with a marker there, and offers a sign-in
 * button that posts that position for a project when it is close enough to the project's
 * coordinates. The project and a status string arrive through the arguments bundle, and a status
 * of "1" starts the button in its signed-in, disabled state. Sumbit measures the distance with
 * DistanceOfTwoPoints. On a server status of 1 it switches the button to its signed state and
 * calls back the host through the changeTag interface, which onAttach requires the host activity
 * to implement. The MapView is driven by the fragment's resume, pause and view-destroy callbacks.
 */
package com.melratia.www.fragment.qmfrgment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.melratia.www.R;
import com.melratia.www.domain.qmdomain.BFV4WithoutDataModel;
import com.melratia.www.domain.qmdomain.Project;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class RegistrationFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the arguments in onCreate; Sumbit reads its id and coordinates, so it must be
     * present before the button is tapped.
     */
    Project project;
    /**
     * Sign-in status from the arguments; only the exact string "1" makes onCreateView show the
     * button as already signed in.
     */
    private String mParam2;

    /**
     * Set to the host activity in onAttach and used for the sign-in request and every toast.
     */
    private Context context;
    private TextView textView;

    private MapView mapView = null;
    private BaiduMap mBaiduMap;
    GeoCoder geoCoder;
    BitmapDescriptor bitmap;
    MapStatus mMapStatus;
    OverlayOptions option;
    LatLng point;
    /**
     * The user's position, read again from ApplicationParams on each Sumbit and measured against
     * the project's location.
     */
    Double longitude = ApplicationParams.Longitude;
    Double latitude = ApplicationParams.Latitude;

    public RegistrationFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the project as a Serializable and the status string into the arguments bundle, which
     * the framework keeps when it recreates the fragment.
     */
    public static RegistrationFragment newInstance(Project project, String mParam2) {
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, project);
        args.putString(ARG_PARAM2, mParam2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView inflates the layout holding the MapView, so the map SDK is set
        // up before that view is built.
        SDKInitializer.initialize(getActivity().getApplicationContext());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            project = (Project) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        mapView = (MapView) view.findViewById(R.id.bmapView);
        textView = (TextView) view.findViewById(R.id.finish);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sumbit();
            }
        });
        // Applies up front the same button state that a successful sign-in sets in Sumbit, so an
        // already signed project cannot be signed again.
        if ("1".equals(mParam2)) {
            textView.setText("已签到");
            textView.setEnabled(false);
            textView.setBackgroundResource(R.drawable.bg_text_button_red);
        }
        mBaiduMap = mapView.getMap();
        //普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        geoCoder = GeoCoder.newInstance();
        // The marker and the camera target use the user's position from ApplicationParams, not the
        // project's; LatLng takes latitude first.
        point = new LatLng(ApplicationParams.Latitude, ApplicationParams.Longitude);
        //构建Marker图标
        bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.location_icon);
        //构建MarkerOption，用于在地图上添加Marker
        option = new MarkerOptions()
                .position(point)
                .icon(bitmap)
                .zIndex(9)
                .draggable(false);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        // The camera move waits until the map has loaded, then centres on the marker at zoom level
        // 16.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMapStatus = new MapStatus.Builder().target(point).zoom(16).build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                //改变地图状态
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView is told about resume and pause explicitly; the null check skips this once
        // onDestroyView has released the view.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Releases the geocoder and the map, and nulls both so later onResume or onPause calls see
        // null and skip the map.
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroyView();
    }

    public void Sumbit() {
        // The distance is in whole metres, and sign-in is allowed only within 1000 m of the
        // project.
        latitude = ApplicationParams.Latitude;
        longitude = ApplicationParams.Longitude;
        // Both pairs are passed latitude first, matching the parameter order of
        // DistanceOfTwoPoints.
        double distance = DistanceOfTwoPoints(latitude, longitude, project.getLatitude(), project.getLongitude());
        // For example, a user 0.005 degrees of latitude from the project is about 556 m away and
        // may sign in, while 0.01 degrees gives 1112 m and gets the wrong-location toast.
        if (distance < 1000) {
            Log.d("latitude", "--" + latitude);
            Log.d("longitude", "--" + longitude);
            // Posts the project id, session id and the freshly read coordinates as multipart
            // fields; the reply is parsed into a status and a message.
            Ion.with(context)
                    .load(ApplicationParams.api_url_add_sign)
                    .setMultipartParameter("projectId", String.valueOf(project.getId()))
                    .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                    .setMultipartParameter("latitude", String.valueOf(latitude))
                    .setMultipartParameter("longitude", String.valueOf(longitude))
                    .as(new TypeToken<BFV4WithoutDataModel>() {
                    })
                    .setCallback(new FutureCallback<BFV4WithoutDataModel>() {
                        @Override
                        public void onCompleted(Exception e, BFV4WithoutDataModel result) {
                            if (e == null) {
                                // Status 1 means accepted: the button switches to its signed state
                                // so it cannot be tapped again, and the host is notified through
                                // onButtonPressed. Any other status shows the server's message and
                                // leaves the button active.
                                if (1 == result.getStatus()) {
                                    Toast.makeText(context, "签到成功", Toast.LENGTH_SHORT).show();
                                    textView.setText("已签到");
                                    textView.setBackgroundResource(R.drawable.bg_text_button_red);
                                    textView.setEnabled(false);
                                    onButtonPressed();
                                } else {
                                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                e.printStackTrace();
                                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(context, "当前位置不是签到位置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Degrees to radians, e.g. 180 becomes π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 返回两个点之间的距离
     *
     * @param la1 点1的纬度
     * @param lo1 点1的经度
     * @param la2 点2的纬度
     * @param lo2 点2的经度
     * @return 距离
     */
    public double DistanceOfTwoPoints(double la1, double lo1, double la2,
                                      double lo2) {
        // Haversine formula: a and b are the latitude and longitude differences in radians, s
        // becomes the central angle between the two points, and multiplying by 6371393 turns that
        // angle into metres.
        double radLat1 = rad(la1);
        double radLat2 = rad(la2);
        double a = radLat1 - radLat2;
        double b = rad(lo1) - rad(lo2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6371393.0;
        // Math.round returns a long, so dividing by the int 10000 is integer division and drops
        // the fraction, e.g. 1112.02 becomes 1112.
        s = Math.round(s * 10000) / 10000;
        System.out.println("两点间的距离是：" + s + "米,");
        return s;
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored first so it is ready for the request and toasts in Sumbit.
        context = activity;
        super.onAttach(activity);
        try {
            // The host activity must implement changeTag; any other host makes attaching fail with
            // a ClassCastException.
            changeTag = (changeTag) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Set to the host activity in onAttach; onButtonPressed checks it for null before calling it.
     */
    public changeTag changeTag;

    public interface changeTag {
        /**
         * Called by this fragment only after the server accepts a sign-in.
         */
        void change();
    }

    public void onButtonPressed() {
        if (changeTag != null) {
            changeTag.change();
        }
    }
}
