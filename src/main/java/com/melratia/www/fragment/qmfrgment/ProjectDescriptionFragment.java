/*
 * Shows one project's name, description, address, picture, manager grid and executor count, and
 * lets the user edit or delete it on the server. The project and a Power level arrive as
 * arguments; onAttach captures the context that onCreate needs for the progress dialog, and
 * onCreateView fills the fields and fetches the executor count. The edit menu item switches the
 * form between read-only and editable, using its own title as the state, and saving posts the form
 * with Ion. Results from the gallery (100), the map picker (142) and the executor list (101) come
 * back through onActivityResult and update the shared fields tempFile, latitude, longitude and the
 * address text.
 */
package com.melratia.www.fragment.qmfrgment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.QualityManagement.ExecutorListActivity;
import com.melratia.www.activity.QualityManagement.ProjectMapActivity;
import com.melratia.www.adapter.ManagerGridViewAdapter;
import com.melratia.www.domain.qmdomain.BFV4Model;
import com.melratia.www.domain.qmdomain.BFV4WithoutDataModel;
import com.melratia.www.domain.qmdomain.Project;
import com.melratia.www.domain.qmdomain.QMUserInfo;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.FileUtils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.FilePart;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProjectDescriptionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProjectDescriptionFragment extends Fragment implements View.OnClickListener{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * getExecutorsList, UpdataProject and DeleteProject all read project.getId(), so they rely on
     * newInstance having supplied a project.
     */
    private Project project;


    private EditText et_title;
    private EditText et_description;
    private EditText et_address;
    private TextView executor_num;
    private TextView submit;
    private ImageView pic;
    private GridView manager_grid_view;
    private TextView no_manager;
    private RelativeLayout executor_num_rl;
    private LinearLayout address_ll;

    /**
     * Set in onAttach, which runs before onCreate, so the ProgressDialog built in onCreate has a
     * context.
     */
    private Context context;
    private ImageLoader imageLoader;

    /**
     * Resized copy of the picked image; it is added to the update request only when non-null, so
     * an edit without a new picture sends no file part.
     */
    private File tempFile;

    /**
     * Matches case 142 in onActivityResult, where the map picker's address and coordinates are
     * read back.
     */
    public final int Request_MAP = 142;

    private ProgressDialog progressDialog;
    private ManagerGridViewAdapter managerGridViewAdapter;
    private List<QMUserInfo> qmUserInfos;
    private MenuItem edit_item;
    private MenuItem add_item;

    /**
     * Seeded from the project in onCreateView, replaced by the map picker's result, and sent as
     * text by UpdataProject.
     */
    private Double latitude;
    private Double longitude;

    /**
     * Menu and delete access level: any value other than 2 shows the edit item, and only 0 shows
     * the delete button in edit mode.
     */
    private int Power;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ProjectDescriptionFragment.
     */
    public static ProjectDescriptionFragment newInstance(Project project, int Power) {
        ProjectDescriptionFragment fragment = new ProjectDescriptionFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, project);
        args.putInt(ARG_PARAM2, Power);
        fragment.setArguments(args);
        return fragment;
    }

    public ProjectDescriptionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            project = (Project) getArguments().getSerializable(ARG_PARAM1);
            Power = getArguments().getInt(ARG_PARAM2);
        }
        imageLoader = ImageLoader.getInstance();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍后");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         View view = inflater.inflate(R.layout.fragment_project_description, container, false);

        et_title = (EditText)view.findViewById(R.id.et_title);
        et_description = (EditText)view.findViewById(R.id.et_description);
        et_address = (EditText)view.findViewById(R.id.et_address);
        submit = (TextView)view.findViewById(R.id.submit);
        no_manager = (TextView)view.findViewById(R.id.no_manager);
        executor_num = (TextView)view.findViewById(R.id.executor_num);
        executor_num_rl = (RelativeLayout)view.findViewById(R.id.executor_num_rl);
        executor_num_rl.setOnClickListener(this);
        manager_grid_view = (GridView)view.findViewById(R.id.manager_grid_view);
        submit.setOnClickListener(this);
        pic = (ImageView)view.findViewById(R.id.pic);
        if(project != null){
            et_title.setText(project.getName());
            et_description.setText(project.getDescription());
            // Concatenating with an empty string turns the address into text whatever its type.
            et_address.setText("" + project.getAddress());
            imageLoader.displayImage(project.getPicFileName(),pic);
            latitude = project.getLatitude().doubleValue();
            longitude = project.getLongitude().doubleValue();
            // The adapter is still created when the manager list is null; only the no_manager hint
            // depends on this check.
            if(project.getQbMemberDate() == null){
                no_manager.setVisibility(View.VISIBLE);
            }
            managerGridViewAdapter = new ManagerGridViewAdapter(context, project.getQbMemberDate());
            manager_grid_view.setAdapter(managerGridViewAdapter);

            // The executor count is requested only when a project is present, because the request
            // needs its id.
            getExecutorsList();
        }

        address_ll = (LinearLayout)view.findViewById(R.id.address_ll);
        // Opens the map picker with Request_MAP; the result lands in onActivityResult case 142.
        address_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, ProjectMapActivity.class), Request_MAP);
            }
        });

        // setOnClickListener makes the view clickable, so this call must come after it to keep the
        // address row inert until edit mode turns it back on.
        address_ll.setClickable(false);

        // Without this the fragment never receives onCreateOptionsMenu or onOptionsItemSelected.
        setHasOptionsMenu(true);
        return view;
    }
    /**
     * Starts the gallery picker under request code 100; onActivityResult turns the chosen image
     * into a preview and tempFile.
     */
    public void pickPic(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Nothing is inflated here; the items are looked up in the menu that is already built, and
        // the add item is hidden for this screen.
        edit_item = menu.findItem(R.id.edit_project);
        add_item = menu.findItem(R.id.add);
        add_item.setVisible(false);
        // For Power 2 the edit item's visibility is left as it was found in the menu.
        if(2 != Power){
            edit_item.setVisible(true);
        }
    }

    /**
     * Posts projectId and sid, parses the reply as a list of users, and shows its size with the 人
     * suffix, so three executors read "3人". A status other than 1 hides the executor row, and a
     * failed request only shows a toast.
     */
    public void getExecutorsList(){
        progressDialog.show();
        Ion.with(this)
                .load(ApplicationParams.api_url_get_executor)
                .setMultipartParameter("projectId",String.valueOf(project.getId()))
                .setMultipartParameter("sid",ApplicationParams.mobile_sid)
                .as(new TypeToken<BFV4Model<List<QMUserInfo>>>(){})
                .setCallback(new FutureCallback<BFV4Model<List<QMUserInfo>>>() {
                    @Override
                    public void onCompleted(Exception e, BFV4Model<List<QMUserInfo>> result) {
                        progressDialog.dismiss();
                        if(e == null){
                            if(1 == result.getStatus()){
                                executor_num.setText(result.getData().size() + "人");
                            }
                            else{
                                executor_num_rl.setVisibility(View.GONE);
                            }
                        }else{
                            e.printStackTrace();
                            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item's title is the mode flag: a "保存" title means the form is editable and this tap
        // saves; any other title means this tap enters edit mode.
        if(R.id.edit_project == item.getItemId()){
            if("保存".equals(item.getTitle())){
                item.setTitle("编辑");
                et_title.setEnabled(false);
                et_description.setEnabled(false);
                et_address.setEnabled(false);
                submit.setVisibility(View.GONE);
                address_ll.setClickable(false);
                // The edited text is copied into the project object so the screen's model matches
                // what is being sent.
                project.setName(et_title.getText().toString());
                project.setDescription(et_description.getText().toString());
                project.setAddress(et_address.getText().toString());
                // Clickability is turned off but the click listener set in edit mode stays
                // attached, ready for the next edit.
                pic.setClickable(false);
                UpdataProject();
            }else{
                item.setTitle("保存");
                et_title.setEnabled(true);
                et_description.setEnabled(true);
                et_address.setEnabled(true);
                address_ll.setClickable(true);
                pic.setClickable(true);
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickPic();
                    }
                });
                // The delete button appears only for Power 0; the save branch hides it again
                // whatever the level.
                if(0 == Power){
                    submit.setVisibility(View.VISIBLE);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the multipart body from the current text fields and coordinates, not from the project
     * object, and adds picFile only when a new image was picked. Status 1 sets RESULT_OK on the
     * host so its caller can tell the project changed; any other status shows the server's
     * message.
     */
    public void UpdataProject(){
        progressDialog.show();
        List<Part> parts = new ArrayList<Part>();
        parts.add(new StringPart("projectId",String.valueOf(project.getId())));
        parts.add(new StringPart("name",et_title.getText().toString()));
        parts.add(new StringPart("description",et_description.getText().toString()));
        parts.add(new StringPart("address",et_address.getText().toString()));
        parts.add(new StringPart("latitude", String.valueOf(latitude)));
        parts.add(new StringPart("longitude", String.valueOf(longitude)));
        if(tempFile != null) {
            parts.add(new FilePart("picFile", tempFile));
        }

        Ion.with(context)
                .load(ApplicationParams.api_url_update_roject)
                .addMultipartParts(parts)
                .as(new TypeToken<BFV4WithoutDataModel>() {
                })
                .setCallback(new FutureCallback<BFV4WithoutDataModel>() {
                    @Override
                    public void onCompleted(Exception e, BFV4WithoutDataModel result) {
                        progressDialog.dismiss();
                        if (e == null) {
                            if (1 == result.getStatus()) {
                                Activity activity = getActivity();
                                // The reply can arrive after the fragment has left its activity,
                                // so a null activity just skips setting the result.
                                if (activity != null) {
                                    activity.setResult(Activity.RESULT_OK);
                                }
                                Toast.makeText(context, "信息修改成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Started from the submit button; on status 1 the host activity returns RESULT_OK and closes,
     * otherwise the server's message is shown.
     */
    public void DeleteProject(){
        progressDialog.show();
        Ion.with(context)
                .load(ApplicationParams.api_url_delete_project)
                .setMultipartParameter("projectId",String.valueOf(project.getId()))
                .setMultipartParameter("sid",ApplicationParams.mobile_sid)
                .as(new TypeToken<BFV4WithoutDataModel>(){})
                .setCallback(new FutureCallback<BFV4WithoutDataModel>() {
                    @Override
                    public void onCompleted(Exception e , BFV4WithoutDataModel result) {
                        progressDialog.dismiss();
                        if(e == null){
                            if(1 == result.getStatus()){
                                Activity activity = getActivity();
                                if(activity != null){
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            }
                            else{
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:
                // Only data is checked, not resultCode; a null intent skips the image handling.
                if(data != null){
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    // Resolves the picked content Uri to a file path through the MediaStore DATA
                    // column; a null cursor, an empty result or a missing column leaves
                    // picturePath null and skips the image.
                    Cursor cursor = context.getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                    if(cursor == null){
                        break;
                    }
                    String picturePath = null;
                    try {
                        if(cursor.moveToFirst()){
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if(columnIndex >= 0){
                                picturePath = cursor.getString(columnIndex);
                            }
                        }
                    } finally {
                        // Closed in finally so the cursor is released even if reading the row
                        // throws.
                        cursor.close();
                    }
                    if(picturePath == null){
                        break;
                    }
                    // The preview shows the original file, while the resized copy from ResizeImg
                    // is what UpdataProject uploads.
                    pic.setImageDrawable(Drawable.createFromPath(picturePath));
                    FileUtils fileUtils = new FileUtils();
                    tempFile = fileUtils.ResizeImg(picturePath);
                }
                break;
            case 142:
                if(data != null){
                    et_address.setText(data.getStringExtra("address"));
                    // If the picker returns no coordinates, the defaults in ApplicationParams are
                    // used rather than the previous values.
                    latitude = data.getDoubleExtra("latitude", ApplicationParams.Latitude);
                    longitude = data.getDoubleExtra("longitude", ApplicationParams.Longitude);
                }
                break;
            // The executor list screen may have changed the executors, so the count is refetched,
            // but only when it reports RESULT_OK.
            case 101:
                if(Activity.RESULT_OK == resultCode){
                    getExecutorsList();
                }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // The submit button deletes the project; the executor row opens the executor list with the
        // project attached, under request code 101.
        switch (v.getId()){
            case R.id.submit:
                DeleteProject();
                break;
            case R.id.executor_num_rl:
                startActivityForResult(new Intent(context, ExecutorListActivity.class).putExtra("project", project),101);
                break;
        }
    }
}
