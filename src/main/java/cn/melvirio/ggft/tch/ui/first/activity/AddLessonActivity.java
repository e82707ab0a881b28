/*
 * Runs the form in which a teacher fills in and publishes a lesson. initView binds the inputs and
 * sets up two photo grids. onClick either opens a picker or, on first use, fetches an option list
 * from the server and builds a wheel dialog for it. Picks come back through onCallback (dialogs),
 * onActivityResult (courseware and grid photos) and getImageBitmap (cover), and each is stored in
 * the id and image fields. On submit, the fields are checked in a fixed order, both grids are
 * encoded to base64 one after the other, and then one request posts everything.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.base.AbsBaseImageActivity;
import cn.melvirio.ggft.bean.LessonCategory;
import cn.melvirio.ggft.bean.LessonLanguage;
import cn.melvirio.ggft.bean.LessonLevel;
import cn.melvirio.ggft.dialog.StringWheelDialog;
import cn.melvirio.ggft.model.LessonState;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.wximageselector.ImageSelectorActivity;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 发布课程
 */
public class AddLessonActivity extends AbsBaseImageActivity<BasePresenter>
		implements View.OnClickListener, OnCallbackListener {

	/**
	 * View references, all looked up once in initView; later methods read the inputs through
	 * AtyUtils when validating and building the request.
	 */
	private TextView tv_name,tv_type,tv_language_type;
	private EditText et_lesson_name;
	private LinearLayout ll_leson3;
	private TextView tv_match,tv_lesson_match;
	private TextView tv_difficult,tv_lesson_difficult;
	private TextView tv_people,tv_goal,tv_lessontime,tv_description;
	private EditText et_lesson_people,et_lesson_goal,et_lesson_long,enter_class_description;
	private TextView tv_choose_ware;
	private LinearLayout ll_class_pic,ll_class_illustration,ll_class_picture;
	private ImageView iv_add_class_pic,iv_add_class_illustration,iv_add_class_picture;
	/**
	 * Two photo grids, each capped at three photos; their contents are read back as comma-joined
	 * base64 only at submit time.
	 */
	private PhotoPickerGridView gridview_class_illustration,gridview_class_picture;
	private EditText et_price;
	private TextView tv_finish_addlesson;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.add_class_title)).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_addclassandlesson);
	}
	
	/**
	 * These two TextViews act as pickers: their text shows the chosen category and course
	 * language, and that text, not the stored id, is what submit validation checks.
	 */
	private TextView tv_class_teachlanguage_type,tv_class_teachlanguage;
	private View view_pic;

	@Override
	public void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		et_lesson_name = (EditText) findViewById(R.id.et_lesson_name);
		tv_language_type = (TextView) findViewById(R.id.tv_language_type);
		tv_class_teachlanguage_type = (TextView) findViewById(R.id.tv_class_teachlanguage_type);
		tv_language = (TextView) findViewById(R.id.tv_language);
		tv_class_teachlanguage = (TextView) findViewById(R.id.tv_class_teachlanguage);
		ll_leson3 = (LinearLayout) findViewById(R.id.ll_leson3);
		tv_match = (TextView) findViewById(R.id.tv_match);
		tv_lesson_match = (TextView) findViewById(R.id.tv_lesson_match);
		tv_difficult = (TextView) findViewById(R.id.tv_difficult);
		tv_lesson_difficult = (TextView) findViewById(R.id.tv_lesson_difficult);
		tv_people = (TextView) findViewById(R.id.tv_people);
		et_lesson_people = (EditText) findViewById(R.id.et_lesson_people);
		tv_goal = (TextView) findViewById(R.id.tv_goal);
		et_lesson_goal = (EditText) findViewById(R.id.et_lesson_goal);
		tv_lessontime = (TextView) findViewById(R.id.tv_lessontime);
		et_lesson_long = (EditText) findViewById(R.id.et_lesson_long);
		tv_description = (TextView) findViewById(R.id.tv_description);
		enter_class_description = (EditText) findViewById(R.id.enter_class_description);
		
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_choose_ware = (TextView) findViewById(R.id.tv_choose_ware);
		tv_choose_ware.setOnClickListener(this);
		ll_class_pic = (LinearLayout) findViewById(R.id.ll_class_pic);
		iv_add_class_pic = (ImageView) findViewById(R.id.iv_add_class_pic);
		ll_class_illustration = (LinearLayout) findViewById(R.id.ll_class_illustration);
		iv_add_class_illustration = (ImageView) findViewById(R.id.iv_add_class_illustration);
		gridview_class_illustration = (PhotoPickerGridView) findViewById(R.id.gridview_class_illustration);
		view_pic = findViewById(R.id.view_pic);
		ll_class_picture = (LinearLayout) findViewById(R.id.ll_class_picture);
		iv_add_class_picture = (ImageView) findViewById(R.id.iv_add_class_picture);
		gridview_class_picture = (PhotoPickerGridView) findViewById(R.id.gridview_class_picture);
		et_price = (EditText) findViewById(R.id.et_price);
		tv_finish_addlesson = (TextView) findViewById(R.id.tv_finish_addlesson);
		tv_finish_addlesson.setOnClickListener(this);
		
		iv_add_class_pic.setOnClickListener(this);
		tv_class_teachlanguage_type.setOnClickListener(this);
		tv_lesson_match.setOnClickListener(this);
		tv_lesson_difficult.setOnClickListener(this);
		tv_class_teachlanguage.setOnClickListener(this);
		iv_add_class_illustration.setOnClickListener(this);
		iv_add_class_picture.setOnClickListener(this);
		// The grid cap of 3 matches the max_select_count of 3 passed to the selector below.
		gridview_class_illustration.setMax(3);
		gridview_class_illustration.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {

			@Override
			public void onClickAddPic() {
				// Opens the multi-select image picker; the chosen paths return to onActivityResult
				// under getRequestCode(), which routes them back to this grid.
				Intent intent = new Intent(mActivity, ImageSelectorActivity.class);
				intent.putExtra("max_select_count", 3);
				intent.putExtra("is_single", false);
				startActivityForResult(intent, getRequestCode());
			}
			
			@Override
			public void loadImage(String imgPath, ImageView ivPhoto) {
				AfApplication.imageLoader.loadImage(imgPath, ivPhoto);
			}
			
			// 11 must stay distinct from 10 (courseware) and 12 (picture grid), because
			// onActivityResult tells the three results apart by this code alone.
			@Override
			public int getRequestCode() {
				return 11;
			}
			
			@Override
			public int getLayoutId() {
				return 0;
			}

			// Returns false; the activity itself collects the photos as base64 in PullLessonData
			// and sends them with the lesson.
			@Override
			public boolean isUploadSelf() {
				return false;
			}
			
			@Override
			public void deletePic() {
			}
			
		});
		gridview_class_picture.setMax(3);
		// Same setup as the illustration grid, but results come back under request code 12 and
		// land in gridview_class_picture.
		gridview_class_picture.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {

			@Override
			public void onClickAddPic() {
				Intent intent = new Intent(mActivity, ImageSelectorActivity.class);
				intent.putExtra("max_select_count", 3);
				intent.putExtra("is_single", false);
				startActivityForResult(intent, getRequestCode());
			}
			
			@Override
			public void loadImage(String imgPath, ImageView ivPhoto) {
				AfApplication.imageLoader.loadImage(imgPath, ivPhoto);
			}
			
			@Override
			public int getRequestCode() {
				return 12;
			}
			
			@Override
			public int getLayoutId() {
				return 0;
			}

			@Override
			public boolean isUploadSelf() {
				return false;
			}
			
			@Override
			public void deletePic() {
			}
			
		});
		
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_ware://选择课件
			// The chooser returns the selected courseware in the "id" and "name" extras, handled
			// under request code 10 in onActivityResult.
			startActivityForResult(new Intent(mActivity,ChooseProjectActivity.class), 10);
			break;
		case R.id.tv_class_teachlanguage_type://课程类型
			// The list is fetched lazily: the first tap requests it and the response builds and
			// shows the dialog. Later taps reuse the cached dialog without refetching. If the
			// request fails or returns an empty list, the dialog stays null, so the next tap tries
			// again.
			if(dialogCategory==null){
				getCategory();
			}else{
				dialogCategory.showDialog();
			}
			break;
		case R.id.tv_class_teachlanguage://课程语言
			if(dialogLanguage==null){
				getLanguage();
			}else{
				dialogLanguage.showDialog();
			}
			break;
		case R.id.tv_lesson_match://授课语言
			// Teaching language has its own dialog but uses the same endpoint as course language,
			// so its callback type (4) keeps the two choices apart.
			if(dialogLanguage1==null){
				getLanguage1();
			}else{
				dialogLanguage1.showDialog();
			}
			break;
		case R.id.tv_lesson_difficult:
			if(dialogLevel==null){
				getLevel();
			}else{
				dialogLevel.showDialog();
			}	
			break;
		case R.id.iv_add_class_pic://课程封面
			// Opens the cover-image dialog; the chosen cover reaches getImageBitmap, which fills
			// img1.
			dialogUpload.showDialog();
			break;
		case R.id.tv_finish_addlesson:
			// Checks run top to bottom and stop at the first failure with a toast. For example, a
			// filled name but no category shows enter_class_type and nothing else. PullLessonData
			// starts only when every check passes.
			if (AtyUtils.isTextEmpty(et_lesson_name)) {
				AtyUtils.showShort(mActivity, R.string.enter_class_name, false);
			} else if (AtyUtils.isTextEmpty(tv_class_teachlanguage_type)) {
				AtyUtils.showShort(mActivity, R.string.enter_class_type, false);
			} else if (AtyUtils.isTextEmpty(tv_class_teachlanguage)) {
				AtyUtils.showShort(mActivity, R.string.enter_class_teach_language2, false);
			}else if (AtyUtils.isTextEmpty(tv_lesson_match)) {
				AtyUtils.showShort(mActivity, R.string.enter_class_teach_language, false);
			}else if(AtyUtils.isTextEmpty(tv_lesson_difficult)){
				AtyUtils.showShort(mActivity, R.string.enter_class_difficult, false);
			}else if (AtyUtils.isTextEmpty(et_lesson_people)) {
				AtyUtils.showShort(mActivity, R.string.enter_class_people, false);
			} else if (AtyUtils.isTextEmpty(et_lesson_goal)) {
				AtyUtils.showShort(mActivity, R.string.enter_class_goal, false);
			} else if(AtyUtils.isTextEmpty(et_lesson_long)){
				AtyUtils.showShort(mActivity, R.string.enter_class_classtime, false);
			} else if (AtyUtils.isTextEmpty(enter_class_description)) {
				AtyUtils.showShort(mActivity, R.string.enter_class_description, false);
			}else if (TextUtils.isEmpty(sys_course_ware_id)) {
				AtyUtils.showShort(mActivity, R.string.enter_class_file, false);
			}else if (TextUtils.isEmpty(img1)) {
				AtyUtils.showShort(mActivity, R.string.enter_class_cover, false);
			}else if (gridview_class_illustration.getPhotoSize()==0) {
				AtyUtils.showShort(mActivity, R.string.enter_class_illustration, false);
			}else if (gridview_class_picture.getPhotoSize()==0) {
				AtyUtils.showShort(mActivity, R.string.enter_class_picture, false);
			}else if(AtyUtils.isTextEmpty(et_price)){
				AtyUtils.showShort(mActivity, R.string.enter_price, false);
			}else{
				PullLessonData();
			}
			break;
		}
	}
	
	private void PullLessonData(){
		// The loading indicator is shown before the encoding starts, because both the encoding and
		// the request finish asynchronously.
		showLoading("");
		
		// The two encodings are chained: the picture grid is encoded only inside the illustration
		// callback, and addPullLessonData runs only after both img2 and img3 are set. Each holds
		// its grid's photos joined by ",".
		gridview_class_illustration.getBase64Photos(mActivity,",", new PhotoPickerGridView.GetBase64PhotosListener() {
			
			@Override
			public void getBase64Photos(String base64Photos) {
				img2 = base64Photos;
				gridview_class_picture.getBase64Photos(mActivity, ",", new PhotoPickerGridView.GetBase64PhotosListener() {
					
					@Override
					public void getBase64Photos(String base64Data) {
						img3 = base64Data;
						addPullLessonData();
					}
				});
			}
		});
		
	}
	
	private void addPullLessonData(){
		// The keys, including the spelling sys_corse_category_id, are the form fields the
		// addCourse endpoint receives. The id values come from onCallback and onActivityResult.
		Map<String, String> map = API.getParams("memberId", API.getUserId());
		map.put("name", AtyUtils.getText(et_lesson_name));
		map.put("sys_corse_category_id", categoryId);
		map.put("sys_course_ware_id", sys_course_ware_id);
		// language1 carries the course language (dialog type 2) and language2 the teaching
		// language (dialog type 4).
		map.put("language1",langugaeId);
		map.put("language2",teach_languageId);
		map.put("times", AtyUtils.getText(et_lesson_long));
		map.put("price", AtyUtils.getText(et_price));
		map.put("fit_scope", AtyUtils.getText(et_lesson_people));
		// Difficulty sends LessonLevel.value, not an id as the other pickers do.
		map.put("teaching_difficulty", diffcultId);
		map.put("teaching_goal", AtyUtils.getText(et_lesson_goal));
		map.put("img1", img1);
		map.put("img2", img2);
		map.put("img3", img3);
		map.put("desc_info",AtyUtils.getText(enter_class_description));
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/teacherCommon/addCourse", map, new VolleySuccessListener(this) {

			@Override
			public void onSuccessResponse(String result) {
				// On success, LessonState(0,"") is posted on the event bus for subscribers,
				// RESULT_OK is returned to the caller, and the form closes.
				BusProvider.getInstance().post(new LessonState(0,""));
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}, new VolleyErrorListener(this,"发布课程")); 
		ZmVolley.request(request, REQUEST_TAG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without data are ignored, so earlier choices stay as they
		// were.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 11:
				if (data != null) {
					gridview_class_illustration.addPhotos(data.getStringArrayListExtra("select_result"));
				}
				break;
			case 12:
				if (data != null) {
					gridview_class_picture.addPhotos(data.getStringArrayListExtra("select_result"));
				}
				break;
			case 10:
				// The courseware id is kept for the request, and its name is shown on the chooser
				// row.
				sys_course_ware_id = data.getStringExtra("id");
				tv_choose_ware.setText(data.getStringExtra("name"));
				break;
			}
		}
	}

	@Override
	public void onCallback(int callBacktype, Object... obj) {
		// obj[0] is the selected index and obj[1] the displayed text. callBacktype is the tag
		// passed to the StringWheelDialog constructor: 1 category, 2 course language, 3
		// difficulty, 4 teaching language.
		int position = (Integer) obj[0];
		String typeName = (String) obj[1];
		switch (callBacktype) {
		case 1://课程分类
			// The index points into the list from the latest fetch. For example, picking index 2
			// where datasCategory.get(2).id is 7 stores "7" and shows that category's name.
			categoryId = datasCategory.get(position).id+"";
			tv_class_teachlanguage_type.setText(typeName);
			break;
		case 2://语言
			langugaeId = datasLanguage.get(position).id+"";
			tv_class_teachlanguage.setText(typeName);
			break;
		case 3://难度
			diffcultId = datasLevel.get(position).value+"";
			tv_lesson_difficult.setText(typeName);
			break;
		case 4://授课语言
			// Both language dialogs read datasLanguage, which either fetch overwrites; both
			// fetches call the same endpoint, so an index still points to the entry that dialog
			// listed.
			teach_languageId = datasLanguage.get(position).id+"";
			tv_lesson_match.setText(typeName);
			break;
		}
	}
	
	/**
	 * The image and courseware fields start as "" so the emptiness checks work. The four id fields
	 * start null and are set only in onCallback, in the same step that sets the text that
	 * validation checks.
	 */
	private String img1 = "",img2 = "",img3 = "",sys_course_ware_id = "",
   				   categoryId,langugaeId,diffcultId,teach_languageId;

	@Override
	public void getImageBitmap(Uri mImageUri, String mImagePath,Bitmap mBitmap) {
		// A null bitmap is ignored, which keeps any earlier cover. Otherwise the preview is
		// updated and img1 gets the bitmap as base64 from bitmapToBase64.
		if (mBitmap != null) {
			iv_add_class_pic.setImageBitmap(mBitmap);
			img1 = bitmapToBase64(mBitmap);
		}
	}

	@Override
	public void getImageBitmap(Bitmap mBitmap) {}
	
	private List<LessonCategory> datasCategory;
	
	private StringWheelDialog dialogCategory;
	private StringWheelDialog dialogLanguage;
	private TextView tv_language;
	
	/**
	 * Fetches the categories, shows each name in a wheel dialog tagged 1, and caches that dialog
	 * for later taps. A null or empty list shows nothing.
	 */
	private void getCategory() {
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/appCommon/courseCategory", API.getParams(),
				new VolleyDatasListener<LessonCategory>(this,"课程分类", LessonCategory.class) {

					@Override
					public void onDatasResponse(List<LessonCategory> datas) {
						datasCategory = datas;
						if (datasCategory != null && datasCategory.size() > 0) {
							List<String> list = new ArrayList<String>();
							for (int i = 0; i < datasCategory.size(); i++) {
								list.add(datasCategory.get(i).name);
							}
							dialogCategory = new StringWheelDialog(mActivity, AddLessonActivity.this,1);
							dialogCategory.showStringWheelDialog(getString(R.string.add_class_type), list);
						}
					}
				}, new VolleyErrorListener(this,"课程分类"));
		ZmVolley.request(request, REQUEST_TAG);
	}
	
	private List<LessonLanguage> datasLanguage;
	/**
	 * Fetches the languages and builds the course-language dialog, tagged 2. The result is stored
	 * in datasLanguage, which onCallback indexes for types 2 and 4.
	 */
	private void getLanguage(){
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/appCommon/languageList", API.getParams(),
				new VolleyDatasListener<LessonLanguage>(this,"语言", LessonLanguage.class) {

					@Override
					public void onDatasResponse(List<LessonLanguage> datas) {
						datasLanguage = datas;
						if (datasLanguage != null && datasLanguage.size() > 0) {
							List<String> list = new ArrayList<String>();
							for (int i = 0; i < datasLanguage.size(); i++) {
								list.add(datasLanguage.get(i).name);
							}
							dialogLanguage = new StringWheelDialog(mActivity, AddLessonActivity.this,2);
							dialogLanguage.showStringWheelDialog(getString(R.string.add_lesson_laguage), list);
						}
					}
				}, new VolleyErrorListener(this,"语言"));
		ZmVolley.request(request, REQUEST_TAG);
	}
	
	/**
	 * A separate dialog from dialogLanguage, so each language field has its own cached wheel and
	 * callback type.
	 */
	private StringWheelDialog dialogLanguage1;
	/**
	 * Same request as getLanguage, but it builds a dialog tagged 4 with the teaching-language
	 * title.
	 */
	private void getLanguage1(){
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/appCommon/languageList", API.getParams(),
				new VolleyDatasListener<LessonLanguage>(this,"授课语言", LessonLanguage.class) {

					@Override
					public void onDatasResponse(List<LessonLanguage> datas) {
						datasLanguage = datas;
						if (datasLanguage != null && datasLanguage.size() > 0) {
							List<String> list = new ArrayList<String>();
							for (int i = 0; i < datasLanguage.size(); i++) {
								list.add(datasLanguage.get(i).name);
							}
							dialogLanguage1 = new StringWheelDialog(mActivity, AddLessonActivity.this,4);
							dialogLanguage1.showStringWheelDialog(getString(R.string.add_class_teachlaguage), list);
						}
					}
				}, new VolleyErrorListener(this,"语言"));
		ZmVolley.request(request, REQUEST_TAG);
	}
	
	private List<LessonLevel> datasLevel;
	private StringWheelDialog dialogLevel;
	/**
	 * Each level shows its label in the wheel dialog (tagged 3), while onCallback stores the value
	 * at the same index.
	 */
	private void getLevel(){
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/appCommon/levelList", API.getParams(),
				new VolleyDatasListener<LessonLevel>(this,"程度", LessonLevel.class) {

					@Override
					public void onDatasResponse(List<LessonLevel> datas) {
						datasLevel = datas;
						if (datasLevel != null && datasLevel.size() > 0) {
							List<String> list = new ArrayList<String>();
							for (int i = 0; i < datasLevel.size(); i++) {
								list.add(datasLevel.get(i).label);
							}
							dialogLevel = new StringWheelDialog(mActivity, AddLessonActivity.this,3);
							dialogLevel.showStringWheelDialog(getString(R.string.add_lesson_difficult), list);
						}
					}
				}, new VolleyErrorListener(this,"程度"));
		ZmVolley.request(request, REQUEST_TAG);
	}

}
