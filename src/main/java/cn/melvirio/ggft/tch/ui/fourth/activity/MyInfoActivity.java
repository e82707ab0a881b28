/*
 * Lets a teacher view and edit their own profile: name, introduction, text auto-reply, voice
 * reply, five single-choice fields and a set of tags. initData asks for audio and storage
 * permissions, links the recorder to the playback view and loads the current profile, which fills
 * both the visible fields and the id fields sent back later. Each single-choice field fetches its
 * options on the first tap, keeps them with a StringWheelDialog and gets the pick through
 * onCallback. Tags come back from UserTagActivity through onActivityResult. The title bar's finish
 * action validates the fields, requires a recorded voice file and sends everything in one upload
 * request, closing with RESULT_OK on success.
 */
package cn.melvirio.ggft.tch.ui.fourth.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.activity.UserTagActivity;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.LessonLanguage;
import cn.melvirio.ggft.bean.LessonLevel;
import cn.melvirio.ggft.bean.MotherTongue;
import cn.melvirio.ggft.bean.StudyDirection;
import cn.melvirio.ggft.bean.UserCountry;
import cn.melvirio.ggft.bean.UserTag;
import cn.melvirio.ggft.dialog.StringWheelDialog;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.bean.TeacherData;
import cn.melvirio.ggft.tch.bean.TeacherInfo;
import cn.melvirio.ggft.widget.VoiceRecordPlayView_Small;
import cn.melvirio.wxvoiceselector.EaseVoiceRecorderView;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;
import zm.http.volley.request.ZmUploadRequest;

/**
 * 自己的资料
 *
 */
public class MyInfoActivity extends AbsBaseActivity<BasePresenter> implements
		View.OnClickListener, OnCallbackListener {

	private TextView tv_teacher_info_name;
	private EditText et_teacher_info_enter;
	private TextView et_teacher_info_montherlanguage;
	private TextView tv_teacher_info_montherlanguage;
	private TextView tv_teacher_info_teachlanguage;
	private TextView et_teacher_info_teachlanguage;
	private TextView et_teacher_experence;
	private TextView et_teacher_direct;
	private EditText et_introduction;
	private TextView et_choose_country;
	private TextView et_choose_type;
	private EaseVoiceRecorderView voiceRecorderView;
	/**
	 * Plays what voiceRecorderView records; setFinsh reads the file path to upload from this view.
	 */
	private VoiceRecordPlayView_Small voiceRecordPlayView;
	private EditText et_teacher_talkreply;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_black)
				.setTitle(R.string.teacher_title)
				.setMenuText(R.string.study_plan_finish)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						// The title bar's text button is the save action.
						setFinsh();
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_myteacherinfo);
	}

	@Override
	public void initView() {
		// Views registered here that have no case in onClick (the name, the name editor and the
		// two tv_ labels) fall through to its default branch and do nothing on tap.
		tv_teacher_info_name = (TextView) findViewById(R.id.tv_teacher_info_name);
		tv_teacher_info_name.setOnClickListener(this);
		et_teacher_info_montherlanguage = (TextView) findViewById(R.id.et_teacher_info_montherlanguage);
		et_teacher_info_montherlanguage.setOnClickListener(this);
		et_teacher_info_enter = (EditText) findViewById(R.id.et_teacher_info_enter);
		et_teacher_info_enter.setOnClickListener(this);
		tv_teacher_info_montherlanguage = (TextView) findViewById(R.id.tv_teacher_info_montherlanguage);
		tv_teacher_info_montherlanguage.setOnClickListener(this);
		tv_teacher_info_teachlanguage = (TextView) findViewById(R.id.tv_teacher_info_teachlanguage);
		tv_teacher_info_teachlanguage.setOnClickListener(this);
		et_teacher_info_teachlanguage = (TextView) findViewById(R.id.et_teacher_info_teachlanguage);
		et_teacher_info_teachlanguage.setOnClickListener(this);
		et_teacher_experence = (TextView) findViewById(R.id.et_teacher_experence);
		et_teacher_experence.setOnClickListener(this);
		et_teacher_direct = (TextView) findViewById(R.id.et_teacher_direct);
		et_teacher_direct.setOnClickListener(this);
		et_introduction = (EditText) findViewById(R.id.et_introduction);
		et_choose_country = (TextView) findViewById(R.id.et_choose_country);
		et_choose_country.setOnClickListener(this);
		et_choose_type = (TextView) findViewById(R.id.et_choose_type);
		et_choose_type.setOnClickListener(this);
		voiceRecordPlayView = (VoiceRecordPlayView_Small) findViewById(R.id.voiceRecordPlayView);
		et_teacher_talkreply = (EditText) findViewById(R.id.et_teacher_talkreply);
		voiceRecorderView = (EaseVoiceRecorderView) findViewById(R.id.voiceRecorderView);
	}

	@Override
	public void initData() {
		String[] mPermissionList = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// No callback is passed, so loading goes on without waiting for the user's answer.
		requestPermissions(mPermissionList, null);
		// Links the recorder to the play view before the profile, and any saved voice reply, is
		// loaded.
		voiceRecordPlayView.setVoiceRecorderView(voiceRecorderView);
		getTeacherInfo();
	}

	/**
	 * 获取老师资料
	 */
	private void getTeacherInfo() {
		// Requests the current user's own record with an empty name.
		Map<String, String> params = API.getParams("teacherId", API.getUserId());
		params.put("name", ""); // 老师名称
		ZmVolley.request(new ZmStringRequest("http://server.example/api/app/teacherCommon/getTeacherInfo", params, new VolleyDatasListener<TeacherData>(this, "获取老师信息", TeacherData.class) {

			@Override
			public void onDatasResponse(List<TeacherData> datas) {
				// Only the first element is used; a null or empty response leaves the form
				// untouched.
				if (datas != null && datas.size() > 0) {
					TeacherData data = datas.get(0);
					setTeacherInfo(data.teacher);
					setMyTag(data.tags);
				}
			}

		}, new VolleyErrorListener(this, "获取老师信息")), REQUEST_TAG);
	}

	/**
	 * 设置教师信息
	 */
	private void setTeacherInfo(TeacherInfo teacher) {
		if (teacher != null) {
			et_teacher_info_enter.setText(teacher.name);
			et_introduction.setText(teacher.intro);
			et_teacher_talkreply.setText(teacher.auto_txt_reply);
			if (!TextUtils.isEmpty(teacher.auto_audio_reply)) {
				// The stored reply is a server-relative path, so the server base is prepended
				// before it is handed to the play view.
				voiceRecordPlayView.onVoiceRecordComplete("http://server.example" + teacher.auto_audio_reply, 0);
			}
			// The info entries are read by fixed position: 0 mother tongue, 1 teaching language, 2
			// experience, 3 direction, 4 country, each with its own field names. If the list is
			// shorter or null, the exception stops the block at that point, so earlier fields stay
			// filled and later ids and texts stay unset.
			try {
				mother_tongue_id = teacher.info.get(0).id1;
				et_teacher_info_montherlanguage.setText(teacher.info.get(0).name1);
				teacher_language_id = teacher.info.get(1).id2;
				et_teacher_info_teachlanguage.setText(teacher.info.get(1).name2);
				teacher_experence_id = teacher.info.get(2).id;
				et_teacher_experence.setText(teacher.info.get(2).name);
				teacher_direct_id = teacher.info.get(3).id;
				et_teacher_direct.setText(teacher.info.get(3).name);
				choose_country_id = teacher.info.get(4).id;
				et_choose_country.setText(teacher.info.get(4).nationality);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private List<UserTag> datasTag;

	/**
	 * Keeps the list for setFinsh and shows the names joined with a full-width comma. For example,
	 * names A and B build "A，B，", and the trailing comma is cut to give "A，B". A null or empty
	 * list clears the field and leaves no tag ids to send.
	 */
	private void setMyTag(List<UserTag> datas) {
		datasTag = datas;
		String tags = "";
		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				tags += datas.get(i).name + "，";
			}
		}
		if (!TextUtils.isEmpty(tags) && tags.endsWith("，")) {
			tags = tags.substring(0, tags.length() - 1);
		}
		et_choose_type.setText(tags);
	}

	/**
	 * Each dialog stays null until its option list has loaded once; onClick uses that to choose
	 * between fetching and reopening the cached dialog.
	 */
	private StringWheelDialog dialog1;
	private StringWheelDialog dialog2;
	private StringWheelDialog dialog3;
	private StringWheelDialog dialog4;
	private StringWheelDialog dialog5;
	/**
	 * Kept with the dialogs because onCallback turns a picked position back into an id through
	 * these lists.
	 */
	private List<MotherTongue> datasTongue;
	private List<MotherTongue> datasLanguage;
	private List<LessonLevel> datasLevel;
	private List<StudyDirection> datasDirection;
	private List<UserCountry> datasCountrys;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_teacher_info_montherlanguage:// 母语
			// The first tap fetches, and the response handler builds and shows the dialog. If the
			// fetch fails or returns nothing, the dialog stays null and the next tap tries again.
			if (dialog1 == null) {
				getMotherTongue();
			} else {
				dialog1.showDialog();
			}
			break;
		case R.id.et_teacher_info_teachlanguage:// 教授语言
			if (dialog2 == null) {
				getLessonLanguage();
			} else {
				dialog2.showDialog();
			}
			break;
		case R.id.et_teacher_experence:// 教学经验
			if (dialog3 == null) {
				getLessonLevel();
			} else {
				dialog3.showDialog();
			}
			break;
		case R.id.et_teacher_direct:// 教学方向
			if (dialog4 == null) {
				getStudyDirection();
			} else {
				dialog4.showDialog();
			}
			break;
		case R.id.et_choose_country:// 所在国家
			if (dialog5 == null) {
				getUserCountry();
			} else {
				dialog5.showDialog();
			}
			break;
		case R.id.et_choose_type:// 老师标签
			// Request code 7 is the one onActivityResult matches to read the chosen tags back.
			startActivityForResult(new Intent(mActivity, UserTagActivity.class), 7);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCallback(int type, Object... obj) {
		// obj holds the picked position and its label, in that order. type is the number the
		// dialog was built with (1 to 5) and selects which id field and text view to update.
		int position = (Integer) obj[0];
		String text = (String) obj[1];
		switch (type) {
		case 1:
			mother_tongue_id = datasTongue.get(position).id;
			et_teacher_info_montherlanguage.setText(text);
			break;
		case 2:
			teacher_language_id = datasLanguage.get(position).id;
			et_teacher_info_teachlanguage.setText(text);
			break;
		case 3:
			// Experience levels use their value field as the saved id, while the other four lists
			// use id.
			teacher_experence_id = datasLevel.get(position).value;
			et_teacher_experence.setText(text);
			break;
		case 4:
			teacher_direct_id = datasDirection.get(position).id;
			et_teacher_direct.setText(text);
			break;
		case 5:
			choose_country_id = datasCountrys.get(position).id;
			et_choose_country.setText(text);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取母语列表
	 */
	public void getMotherTongue() {
		// Same list endpoint as getLessonLanguage. Each entry is copied into a MotherTongue of id
		// and name, so both language pickers share one list type.
		ZmVolley.request(new ZmStringRequest("http://server.example/api/app/appCommon/languageList", API.getParams(), new VolleyDatasListener<LessonLanguage>(this, "母语", LessonLanguage.class) {

			@Override
			public void onDatasResponse(List<LessonLanguage> datas) {
				if (datas != null && datas.size() > 0) {
					List<MotherTongue> list = new ArrayList<MotherTongue>();
					for (int i = 0; i < datas.size(); i++) {
						list.add(new MotherTongue(datas.get(i).id, datas.get(i).name));
					}
					setMotherTongue(list);
				}
			}

		}, new VolleyErrorListener(this, "母语")), REQUEST_TAG);
	}

	private void setMotherTongue(List<MotherTongue> datas) {
		if (datas != null && datas.size() > 0) {
			// datasTongue is replaced only here, just before its dialog is rebuilt, so dialog
			// positions always index the list that dialog was built from.
			datasTongue = datas;
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < datas.size(); i++) {
				list.add(datas.get(i).languageName);
			}
			// 1 is the type onCallback receives when a choice is made in this dialog.
			dialog1 = new StringWheelDialog(mActivity, this, 1);
			dialog1.showStringWheelDialog(getString(R.string.teacher_monther_language), list);
		}
	}

	/**
	 * 获取教授语言列表
	 */
	public void getLessonLanguage() {
		ZmVolley.request(new ZmStringRequest("http://server.example/api/app/appCommon/languageList", API.getParams(), new VolleyDatasListener<LessonLanguage>(this, "语言", LessonLanguage.class) {

			@Override
			public void onDatasResponse(List<LessonLanguage> datas) {
				if (datas != null && datas.size() > 0) {
					List<MotherTongue> list = new ArrayList<MotherTongue>();
					for (int i = 0; i < datas.size(); i++) {
						list.add(new MotherTongue(datas.get(i).id, datas.get(i).name));
					}
					setLessonLanguage(list);
				}
			}

		}, new VolleyErrorListener(this, "语言")), REQUEST_TAG);
	}

	public void setLessonLanguage(List<MotherTongue> datas) {
		if (datas != null && datas.size() > 0) {
			datasLanguage = datas;
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < datas.size(); i++) {
				list.add(datas.get(i).languageName);
			}
			// 2 routes picks from this dialog to teacher_language_id in onCallback.
			dialog2 = new StringWheelDialog(mActivity, this, 2);
			dialog2.showStringWheelDialog(getString(R.string.teacher_teach_laguage), list);
		}
	}

	/**
	 * 获取程度列表
	 */
	public void getLessonLevel() {
		ZmVolley.request(new ZmStringRequest("http://server.example/api/app/appCommon/levelList", API.getParams(), new VolleyDatasListener<LessonLevel>(this, "程度", LessonLevel.class) {

			@Override
			public void onDatasResponse(List<LessonLevel> datas) {
				// Passed straight through; setLessonLevel ignores a null or empty list, so dialog3
				// stays null.
				setLessonLevel(datas);
			}

		}, new VolleyErrorListener(this, "程度")), REQUEST_TAG);
	}

	public void setLessonLevel(List<LessonLevel> datas) {
		if (datas != null && datas.size() > 0) {
			datasLevel = datas;
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < datas.size(); i++) {
				// The wheel shows each level's label; its value becomes the saved id in
				// onCallback.
				list.add(datas.get(i).label);
			}
			dialog3 = new StringWheelDialog(mActivity, this, 3);
			dialog3.showStringWheelDialog(getString(R.string.teacher_teach_experence), list);
		}
	}

	/**
	 * 获取课程分类（学习方向）列表
	 */
	public void getStudyDirection() {
		ZmVolley.request(new ZmStringRequest("http://server.example/api/app/appCommon/courseCategory", API.getParams(),
				new VolleyDatasListener<StudyDirection>(this, "学习方向", StudyDirection.class) {

					@Override
					public void onDatasResponse(List<StudyDirection> datas) {
						// A null or empty list is ignored in setStudyDirection and dialog4 stays
						// null.
						setStudyDirection(datas);
					}

				}, new VolleyErrorListener(this, "学习方向")), REQUEST_TAG);
	}

	public void setStudyDirection(List<StudyDirection> datas) {
		if (datas != null && datas.size() > 0) {
			datasDirection = datas;
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < datas.size(); i++) {
				list.add(datas.get(i).name);
			}
			dialog4 = new StringWheelDialog(mActivity, this, 4);
			dialog4.showStringWheelDialog(
					getString(R.string.teacher_teach_direct), list);
		}
	}

	/**
	 * 获取国籍列表
	 */
	public void getUserCountry() {
		ZmVolley.request(new ZmStringRequest("http://server.example/api/app/appCommon/nationalityList", API.getParams(), new VolleyDatasListener<UserCountry>(this, "国籍", UserCountry.class) {

			@Override
			public void onDatasResponse(List<UserCountry> datas) {
				// As with the other lists, an empty result leaves dialog5 null so the next tap
				// fetches again.
				setUserCountry(datas);
			}

		}, new VolleyErrorListener(this, "国籍")), REQUEST_TAG);
	}

	public void setUserCountry(List<UserCountry> datas) {
		if (datas != null && datas.size() > 0) {
			datasCountrys = datas;
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < datas.size(); i++) {
				list.add(datas.get(i).name);
			}
			dialog5 = new StringWheelDialog(mActivity, this, 5);
			dialog5.showStringWheelDialog(getString(R.string.teacher_county), list);
		}
	}

	/**
	 * Ids sent by setFinsh. Each is set either from the loaded profile or from a wheel pick, and
	 * stays null if neither happened.
	 */
	public String mother_tongue_id;
	public String teacher_language_id;
	public String teacher_experence_id;
	public String teacher_direct_id;
	public String choose_country_id;

	/**
	 * Checks the fields in a fixed order and shows the toast for the first empty one only. The
	 * checks look at the displayed text, not at the id fields.
	 */
	protected void setFinsh() {
		if (AtyUtils.isTextEmpty(et_teacher_info_enter)) {
			AtyUtils.showShort(mActivity, getString(R.string.teacher_name_enter), false);
		} else if (AtyUtils.isTextEmpty(et_teacher_info_montherlanguage)) {
			AtyUtils.showShort(mActivity, getString(R.string.teacher_monther_language_choose), false);
		} else if (AtyUtils.isTextEmpty(et_teacher_info_teachlanguage)) {
			AtyUtils.showShort(mActivity, getString(R.string.teacher_teach_laguage_choose), false);
		} else if (AtyUtils.isTextEmpty(et_teacher_experence)) {
			AtyUtils.showShort(mActivity, getString(R.string.teacher_teach_experence_choose), false);
		} else if (AtyUtils.isTextEmpty(et_teacher_direct)) {
			AtyUtils.showShort(mActivity, getString(R.string.teacher_teach_direct), false);
		} else if (AtyUtils.isTextEmpty(et_choose_country)) {
			AtyUtils.showShort(mActivity, getString(R.string.teacher_county_enter), false);
		} else {
			// A recorded voice file is required. Without an existing file nothing is sent, and the
			// user is told to record one.
			// With nothing recorded the path is null, so no file is made from it.
			String voicePath = voiceRecordPlayView.getVoiceFilePath();
			File file = voicePath == null ? null : new File(voicePath);
			if (file != null && file.exists()) {
				Map<String, String> params = API.getParams("teacherId", API.getUserId());
				params.put("name", AtyUtils.getText(et_teacher_info_enter));// 老师名称
				params.put("intro", AtyUtils.getText(et_introduction));// 自我介绍
				params.put("autoTxtReply", AtyUtils.getText(et_teacher_talkreply));// 自动回复文字
				params.put("nationalityId", choose_country_id);
				params.put("languageId1", mother_tongue_id);// 母语id
				params.put("languageId2", teacher_language_id);// 语言id
				params.put("teachingExperience", teacher_experence_id);// 教学经验id
				params.put("hwjSysCourseCategoryID", teacher_direct_id);// 课程分类id
				// Tag ids are joined with an ASCII comma, unlike the display. For example, ids 3
				// and 8 give "3,8" once the trailing comma is cut; with no tags an empty string is
				// sent.
				String tagIds = "";
				if (datasTag != null && datasTag.size() > 0) {
					for (int i = 0; i < datasTag.size(); i++) {
						UserTag data = datasTag.get(i);
						tagIds += data.id + ",";
					}
				}
				if (!TextUtils.isEmpty(tagIds) && tagIds.endsWith(",")) {
					tagIds = tagIds.substring(0, tagIds.length() - 1);
				}
				params.put("tagIds", tagIds);// 老师标签id串，用逗号分隔
				// The recorded file goes as the "file" part, together with all text params, in a
				// single upload.
				ZmVolley.request(new ZmUploadRequest("http://server.example/api/app/teacherCommon/modTeacherInfo", new VolleyErrorListener(this, "修改教师资料"),
						new VolleySuccessListener(this, "修改教师资料", 3) {
							@Override
							public void onSuccessResponse(String result) {
								// RESULT_OK with an empty Intent tells the caller the profile was
								// saved before this screen closes.
								setResult(RESULT_OK, new Intent());
								finish();
							}
						}, "file", file, params), REQUEST_TAG);
			} else {
				AtyUtils.showShort(mActivity, R.string.user_info_intro_voice_toast, false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the tag picker's reply is handled; a missing or empty "tag" extra keeps the current
		// tags.
		if (requestCode == 7 && resultCode == RESULT_OK && data != null) {
			String tag = data.getStringExtra("tag");
			if (!TextUtils.isEmpty(tag)) {
				// The extra is a JSON array of UserTag. After parsing it replaces both the shown
				// text and the list whose ids setFinsh sends.
				List<UserTag> list = JSON.parseArray(tag, UserTag.class);
				setMyTag(list);
			}
		}
	}
}
