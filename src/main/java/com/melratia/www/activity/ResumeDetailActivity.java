/*
 * Shows one resume read-only, identified by the id string extra of the launching intent. onCreate
 * binds every TextView in InitView, creates the WTHttpUtils helper and then calls LoadResume,
 * which appends the id to the resume detail URL and posts the base request parameters. In
 * json(Object) the reply, parsed into ResumeDetail, is written field by field into the views.
 * Until then the views keep their layout text, and they stay that way if the request fails.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.ResumeDetail;
import com.melratia.www.util.ApplicationParams;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.util.Map;

public class ResumeDetailActivity extends AppCompatActivity {

    private TextView resume_name;
    private TextView resume_gender;
    private TextView resume_birthday;
    private TextView resume_stature;
    private TextView resume_education;
    private TextView resume_graduate_institutions;
    private TextView resume_major;
    private TextView resume_years_of_work;
    private TextView resume_compensation;
    private TextView resume_mobile;
    private TextView resume_email;
    private TextView resume_residence;
    private TextView resume_date_of_come;
    private TextView resume_position;
    private TextView resume_educational_bg;
    private TextView resume_speciality;
    private TextView resume_interest;
    private TextView resume_experience;
    private TextView resume_evaluate;

    private WTHttpUtils wtHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views are bound before the request starts, so the response callback never finds them
        // unset.
        InitView();

        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and the concatenation in LoadResume
        // then ends the URL with the text null.
        String id = intent.getStringExtra("id");

        // Created after InitView and before LoadResume, which uses it straight away.
        wtHttpUtils = new WTHttpUtils(this);

        LoadResume(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in onCreate arrives as android.R.id.home and just closes the
        // screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each resume TextView from activity_resume_detail. It must run after setContentView,
     * because findViewById searches that layout.
     */
    private void InitView(){
        resume_name = (TextView)findViewById(R.id.resume_name);
        resume_gender = (TextView)findViewById(R.id.resume_gender);
        resume_birthday = (TextView)findViewById(R.id.resume_birthday);
        resume_stature = (TextView)findViewById(R.id.resume_stature);
        resume_education = (TextView)findViewById(R.id.resume_education);
        resume_graduate_institutions = (TextView)findViewById(R.id.resume_graduate_institutions);
        resume_major = (TextView)findViewById(R.id.resume_major);
        resume_years_of_work = (TextView)findViewById(R.id.resume_years_of_work);
        resume_compensation = (TextView)findViewById(R.id.resume_compensation);
        resume_mobile = (TextView)findViewById(R.id.resume_mobile);
        resume_email = (TextView)findViewById(R.id.resume_email);
        resume_residence = (TextView)findViewById(R.id.resume_residence);
        resume_date_of_come = (TextView)findViewById(R.id.resume_date_of_come);
        resume_position = (TextView)findViewById(R.id.resume_position);
        resume_educational_bg = (TextView)findViewById(R.id.resume_educational_bg);
        resume_speciality = (TextView)findViewById(R.id.resume_speciality);
        resume_interest = (TextView)findViewById(R.id.resume_interest);
        resume_experience = (TextView)findViewById(R.id.resume_experience);
        resume_evaluate = (TextView)findViewById(R.id.resume_evaluate);
    }

    /**
     * The id is concatenated straight onto the detail URL, so it travels in the path, while the
     * map holds only the shared base parameters.
     */
    private void LoadResume(String id){
        final Map<String,Object> map = ApplicationParams.getBaseRequestParams();

        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_resume_detail+id, 1, map, ResumeDetail.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            // A failed request is silent here, with no toast, unlike on the registration screen.
            @Override
            public void fail(String s) {

            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {

            }

            @Override
            public void json(Object o) {
                // The cast relies on ResumeDetail.class being passed as the parse target above.
                ResumeDetail resumeDetail = (ResumeDetail)o;
                resume_name.setText(resumeDetail.getTruename());
                resume_gender.setText(resumeDetail.getSex());
                // The birthday view is filled from getAge, not from a date field.
                resume_birthday.setText(resumeDetail.getAge());
                // Height and years of work get the unit suffixes cm and 年 by string concatenation;
                // for example, 175 is shown as 175cm.
                resume_stature.setText(resumeDetail.getHeight()+"cm");

                // A null or non-numeric school_age counts as an unknown code. Codes 1 to 6 map
                // to high school, junior college, bachelor, master, doctorate and other. Any other
                // value leaves the field's layout text unchanged.
                int schoolage;
                try {
                    schoolage = Integer.parseInt(resumeDetail.getSchool_age());
                } catch (NumberFormatException e) {
                    schoolage = 0;
                }
                switch (schoolage){
                    case 1:
                        resume_education.setText("高中");
                        break;
                    case 2:
                        resume_education.setText("大专");
                        break;
                    case 3:
                        resume_education.setText("本科");
                        break;
                    case 4:
                        resume_education.setText("硕士");
                        break;
                    case 5:
                        resume_education.setText("博士");
                        break;
                    case 6:
                        resume_education.setText("其他");
                        break;
                }


                // The remaining fields are copied into their views unchanged. resume_position
                // takes hope_job and resume_educational_bg takes education, while resume_education
                // was already set from the school_age code above.
                resume_graduate_institutions.setText(resumeDetail.getAlma_mater());
                resume_major.setText(resumeDetail.getSpeciality());
                resume_years_of_work.setText(resumeDetail.getWorkyear()+"年");
                resume_compensation.setText(resumeDetail.getWage());
                resume_mobile.setText(resumeDetail.getMobphone());
                resume_email.setText(resumeDetail.getEmail());
                resume_residence.setText(resumeDetail.getLifeplace());
                resume_date_of_come.setText(resumeDetail.getWorktime());
                resume_position.setText(resumeDetail.getHope_job());
                resume_educational_bg.setText(resumeDetail.getEducation());
                // resume_speciality shows the skill field, because the major view above already
                // took the speciality field.
                resume_speciality.setText(resumeDetail.getSkill());
                resume_interest.setText(resumeDetail.getInterest());
                resume_experience.setText(resumeDetail.getWork());
                resume_evaluate.setText(resumeDetail.getIntroduce());
            }


        });
    }
}
