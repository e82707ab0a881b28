/*
 * Shows the profile a user submitted for one of two kinds of application, picked by the "type"
 * extra: 1 fetches the teacher record and 2 fetches the language-partner record. The type also
 * decides the title and which of the second-language or interests rows is visible. initData
 * creates the preview list before starting the request. The first returned record fills the text
 * views and loads four thumbnails after a host prefix is put in front of each server path. It also
 * fills the path fields and preview list that onClick reads. Tapping a document image opens a
 * full-screen gallery at that image's position, while tapping the video thumbnail opens a player
 * instead.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.TeacherData1;
import cn.melvirio.ggft.bean.TeacherData2;
import cn.melvirio.ggft.net.API;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 申请教师成功
 */
public class ApplyTeacherSuccessActivity extends AbsBaseActivity implements View.OnClickListener {

    /**
     * A missing extra reads as 0, which makes initIntent finish the activity.
     */
    private int type;// 1教师 2语伴

    private TextView tv_teacher_name, tv_teacher_country, tv_teacher_mother_tongue, tv_teacher_language, tv_teacher_sex,
            tv_teacher_interest, tv_teacher_school, tv_teacher_major, tv_teacher_intro;
    private LinearLayout ll_teacher_language, ll_teacher_interest;
    private View line_teacher_language, line_teacher_interest;
    private ImageView iv_teacher_idcard1, iv_teacher_idcard2, iv_teacher_video, iv_teacher_certificate;

    /**
     * Preview paths in the order card1, card2, certificate. Empty paths are skipped. onClick looks
     * up each image's position in this list.
     */
    private ArrayList<String> images;
    /**
     * Full URLs of the three document images, set even when the server field is empty. In that
     * case the value is only the host prefix, which never appears in images, so onClick falls back
     * to page 0.
     */
    private String card1_path, card2_path, certificate_path;
    /**
     * Both video fields keep the server's relative paths; onClick puts the host prefix in front of
     * them when starting the player.
     */
    private String video_url;
    private String video_Image_url;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        if (type == 0) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // Type 1 gets the first title; any other value gets the second title.
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle(getString(type == 1 ? R.string.apply_teacher_success_title1 : R.string.apply_teacher_success_title2)).setTitleBold().create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_apply_teacher_success);
    }

    @Override
    public void initView() {
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        tv_teacher_country = (TextView) findViewById(R.id.tv_teacher_country);
        tv_teacher_mother_tongue = (TextView) findViewById(R.id.tv_teacher_mother_tongue);
        line_teacher_language = findViewById(R.id.line_teacher_language);
        ll_teacher_language = (LinearLayout) findViewById(R.id.ll_teacher_language);
        tv_teacher_language = (TextView) findViewById(R.id.tv_teacher_language);
        tv_teacher_sex = (TextView) findViewById(R.id.tv_teacher_sex);
        line_teacher_interest = findViewById(R.id.line_teacher_interest);
        ll_teacher_interest = (LinearLayout) findViewById(R.id.ll_teacher_interest);
        tv_teacher_interest = (TextView) findViewById(R.id.tv_teacher_interest);
        tv_teacher_school = (TextView) findViewById(R.id.tv_teacher_school);
        tv_teacher_major = (TextView) findViewById(R.id.tv_teacher_major);
        tv_teacher_intro = (TextView) findViewById(R.id.tv_teacher_intro);
        iv_teacher_idcard1 = (ImageView) findViewById(R.id.iv_teacher_idcard1);
        iv_teacher_idcard2 = (ImageView) findViewById(R.id.iv_teacher_idcard2);
        iv_teacher_video = (ImageView) findViewById(R.id.iv_teacher_video);
        iv_teacher_certificate = (ImageView) findViewById(R.id.iv_teacher_certificate);
        // The second-language row is shown only for teachers (type 1), and the interests row only
        // for language partners (type 2).
        line_teacher_language.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        ll_teacher_language.setVisibility(type == 1 ? View.VISIBLE : View.GONE);

        line_teacher_interest.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        ll_teacher_interest.setVisibility(type == 2 ? View.VISIBLE : View.GONE);

        // All four images share this activity's onClick, which tells them apart by view id.
        iv_teacher_idcard1.setOnClickListener(this);
        iv_teacher_idcard2.setOnClickListener(this);
        iv_teacher_certificate.setOnClickListener(this);
        iv_teacher_video.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Must exist before either request, because setTeacherData1 and setTeacherData2 append to
        // it.
        images = new ArrayList<String>();
        if (type == 1) {
            getTeacherData1();
        } else if (type == 2) {
            getTeacherData2();
        }
    }

    private void getTeacherData1() {
        // The detail is looked up by the current user's id.
        Map<String, String> params = API.getParams("id", API.getUserId());
        ZmVolley.request(new ZmStringRequest("https://api.example/service/app/hwjSysTeacherApply/teacherDetail", params, new VolleyDatasListener<TeacherData1>(this, "教师个人资料", TeacherData1.class) {
            @Override
            public void onDatasResponse(List<TeacherData1> datas) {
                // Only the first record is used; a null or empty list leaves the views as laid
                // out.
                if (datas != null && datas.size() > 0) {
                    setTeacherData1(datas.get(0));
                }
            }
        }, new VolleyErrorListener(this, "教师个人资料")), REQUEST_TAG);
    }

    /**
     * Fills the teacher layout: country comes from sysFrom, mother tongue from sysLanguage and the
     * second language from sysLanguage2.
     */
    private void setTeacherData1(TeacherData1 data) {
        if (data != null) {
            tv_teacher_name.setText(data.name);
            tv_teacher_country.setText(data.sysFrom.name);
            tv_teacher_mother_tongue.setText(data.sysLanguage.languageName);
            tv_teacher_language.setText(data.sysLanguage2.languageName);
            // Only "0" and "1" set a gender label; any other value leaves the text view unchanged.
            if (TextUtils.equals(data.sex, "0")) {
                tv_teacher_sex.setText("男");
            } else if (TextUtils.equals(data.sex, "1")) {
                tv_teacher_sex.setText("女");
            }
            tv_teacher_school.setText(data.graduateSchool);
            tv_teacher_major.setText(data.specialty);
            tv_teacher_intro.setText(data.intro);
            // The server returns paths relative to this host, so the prefix is put in front of
            // them for loading and previews.
            String bpath = "https://api.example";

            AbsApplication.imageLoader.loadImage(bpath + data.card1, iv_teacher_idcard1);
            AbsApplication.imageLoader.loadImage(bpath + data.card2, iv_teacher_idcard2);
            AbsApplication.imageLoader.loadImage(bpath + data.videoImageUrl, iv_teacher_video);
            AbsApplication.imageLoader.loadImage(bpath + data.otherCertificates, iv_teacher_certificate);
            // Stored unconditionally so onClick can look each image up in images.
            card1_path = bpath + data.card1;
            card2_path = bpath + data.card2;
            certificate_path = bpath + data.otherCertificates;

            // Only non-empty paths enter the preview list, so positions shift. For example, with
            // card2 empty the list is [card1, certificate] and the certificate sits at index 1,
            // not 2.
            if (!TextUtils.isEmpty(data.card1)) {
                images.add(bpath + data.card1);
            }
            if (!TextUtils.isEmpty(data.card2)) {
                images.add(bpath + data.card2);
            }
            if (!TextUtils.isEmpty(data.otherCertificates)) {
                images.add(bpath + data.otherCertificates);
            }
            // Kept without the prefix; onClick adds it.
            video_url = data.video;
            video_Image_url = data.videoImageUrl;
        }
    }

    private void getTeacherData2() {
        Map<String, String> params = API.getParams("id", API.getUserId());
        ZmVolley.request(new ZmStringRequest("https://api.example/service/app/languagePartnerApply/LanguagePartnerDetail", params, new VolleyDatasListener<TeacherData2>(this, "语伴个人资料", TeacherData2.class) {
            @Override
            public void onDatasResponse(List<TeacherData2> datas) {
                if (datas != null && datas.size() > 0) {
                    setTeacherData2(datas.get(0));
                }
            }
        }, new VolleyErrorListener(this, "语伴个人资料")), REQUEST_TAG);
    }

    /**
     * Same flow as setTeacherData1, except that country comes from nationality, mother tongue from
     * language, and interests replaces the second language.
     */
    private void setTeacherData2(TeacherData2 data) {
        if (data != null) {
            tv_teacher_name.setText(data.name);
            tv_teacher_country.setText(data.nationality.name);
            tv_teacher_mother_tongue.setText(data.language.languageName);
            if (TextUtils.equals(data.sex, "0")) {
                tv_teacher_sex.setText("男");
            } else if (TextUtils.equals(data.sex, "1")) {
                tv_teacher_sex.setText("女");
            }
            tv_teacher_interest.setText(data.interests);
            tv_teacher_school.setText(data.graduateSchool);
            tv_teacher_major.setText(data.specialty);
            tv_teacher_intro.setText(data.intro);
            String bpath = "https://api.example";
            AbsApplication.imageLoader.loadImage(bpath + data.card1, iv_teacher_idcard1);
            AbsApplication.imageLoader.loadImage(bpath + data.card2, iv_teacher_idcard2);
            AbsApplication.imageLoader.loadImage(bpath + data.videoImageUrl, iv_teacher_video);
            AbsApplication.imageLoader.loadImage(bpath + data.otherCertificates, iv_teacher_certificate);
            card1_path = bpath + data.card1;
            card2_path = bpath + data.card2;
            certificate_path = bpath + data.otherCertificates;
            if (!TextUtils.isEmpty(data.card1)) {
                images.add(bpath + data.card1);
            }
            if (!TextUtils.isEmpty(data.card2)) {
                images.add(bpath + data.card2);
            }
            if (!TextUtils.isEmpty(data.otherCertificates)) {
                images.add(bpath + data.otherCertificates);
            }
            video_url = data.video;
            video_Image_url = data.videoImageUrl;
        }
    }

    @Override
    public void onClick(View v) {
        // Position in images at which the gallery opens.
        int page = 0;
        switch (v.getId()) {
            case R.id.iv_teacher_idcard1:
                // indexOf gives -1 when the path was never added because its field was empty, and
                // Math.max turns that into 0. For example, an empty card1 makes card1_path the
                // bare prefix, so indexOf is -1 and page is 0.
                page = Math.max(0, images.indexOf(card1_path));
                break;
            case R.id.iv_teacher_idcard2:
                page = Math.max(0, images.indexOf(card2_path));
                break;
            case R.id.iv_teacher_certificate:
                page = Math.max(0, images.indexOf(certificate_path));
                break;
            case R.id.iv_teacher_video:
                // The video opens the player with the prefixed video and cover paths, and the
                // return skips the gallery below.
                startActivity(new Intent(mActivity, JZVideoPlayerActivity.class).putExtra("url", "https://api.example" + video_url).putExtra("image", "https://api.example" + video_Image_url));
                return;
        }
        // The gallery gets the whole preview list plus the start page, so the user can swipe to
        // the other documents.
        startActivity(new Intent(mActivity, ShowBigImageListActivity.class).putExtra("page", page).putStringArrayListExtra("images", images));
    }


}
