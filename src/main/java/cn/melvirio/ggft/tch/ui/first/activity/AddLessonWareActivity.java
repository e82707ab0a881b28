/*
 * Collects a courseware form and posts it as one parameter map. Category and language come from
 * two server lists, which are fetched on first use into wheel dialogs. The wheel callback maps the
 * picked index back to that list item's id. The document is read from a content picker into base64
 * together with its display name, and the cover arrives through getImageBitmap. Submit checks the
 * fields in order, reports the first missing one, and on success returns RESULT_OK and finishes.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import cn.melvirio.ggft.dialog.StringWheelDialog;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 添加课件：name, category, language, the document, a cover, goal, description and price, posted
 * to teacherCommon/addCourseWare. The document and the cover travel as base64 text.
 */
public class AddLessonWareActivity extends AbsBaseImageActivity<BasePresenter>
		implements View.OnClickListener, OnCallbackListener {

	/**
	 * Request code for the document picker, matched in onActivityResult.
	 */
	private static final int REQUEST_FILE = 20;

	private EditText et_ware_name, et_ware_goal, et_ware_description, et_price;
	private TextView tv_ware_type, tv_ware_language, tv_ware_file, tv_finish_addware;
	private ImageView iv_add_ware_pic;

	/**
	 * Form state that no text field holds. Each value starts empty, and the submit checks treat an
	 * empty value as not yet chosen. img1 and file hold base64 text, and categoryId and languageId
	 * hold the server ids as strings.
	 */
	private String img1 = "", file = "", fileName = "", categoryId = "", languageId = "";
	/**
	 * Kept from the last fetch so onCallback can turn a wheel position into an id. Wheel positions
	 * follow the order of these lists.
	 */
	private List<LessonCategory> datasCategory;
	private List<LessonLanguage> datasLanguage;
	/**
	 * Null until its list has loaded with at least one entry; a tap while it is still null fetches
	 * the list again.
	 */
	private StringWheelDialog dialogCategory, dialogLanguage;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.add_ware_title)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_lesson_ware);
	}

	@Override
	public void initView() {
		et_ware_name = (EditText) findViewById(R.id.et_ware_name);
		tv_ware_type = (TextView) findViewById(R.id.tv_ware_type);
		tv_ware_language = (TextView) findViewById(R.id.tv_ware_language);
		tv_ware_file = (TextView) findViewById(R.id.tv_ware_file);
		iv_add_ware_pic = (ImageView) findViewById(R.id.iv_add_ware_pic);
		et_ware_goal = (EditText) findViewById(R.id.et_ware_goal);
		et_ware_description = (EditText) findViewById(R.id.et_ware_description);
		et_price = (EditText) findViewById(R.id.et_price);
		tv_finish_addware = (TextView) findViewById(R.id.tv_finish_addware);
		tv_ware_type.setOnClickListener(this);
		tv_ware_language.setOnClickListener(this);
		tv_ware_file.setOnClickListener(this);
		iv_add_ware_pic.setOnClickListener(this);
		tv_finish_addware.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ware_type:
			// The picker is fetched on the first tap and kept for the later ones.
			if (dialogCategory == null) {
				getCategory();
			} else {
				dialogCategory.showDialog();
			}
			break;
		case R.id.tv_ware_language:
			if (dialogLanguage == null) {
				getLanguage();
			} else {
				dialogLanguage.showDialog();
			}
			break;
		case R.id.tv_ware_file:
			// Accepts any openable document type; the result comes back under REQUEST_FILE.
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
					.addCategory(Intent.CATEGORY_OPENABLE), REQUEST_FILE);
			break;
		case R.id.iv_add_ware_pic:
			// The cover itself is set in getImageBitmap, not here.
			dialogUpload.showDialog();
			break;
		case R.id.tv_finish_addware:
			// The checks run in form order and stop at the first gap, so each tap shows one
			// message, and addWare runs only when every field is set.
			if (AtyUtils.isTextEmpty(et_ware_name)) {
				AtyUtils.showShort(mActivity, R.string.enter_ware_name, false);
			} else if (TextUtils.isEmpty(categoryId)) {
				AtyUtils.showShort(mActivity, R.string.enter_ware_type, false);
			} else if (TextUtils.isEmpty(languageId)) {
				AtyUtils.showShort(mActivity, R.string.enter_ware_language, false);
			} else if (TextUtils.isEmpty(file)) {
				AtyUtils.showShort(mActivity, R.string.enter_ware_file, false);
			} else if (TextUtils.isEmpty(img1)) {
				AtyUtils.showShort(mActivity, R.string.enter_ware_cover, false);
			} else if (AtyUtils.isTextEmpty(et_ware_goal)) {
				AtyUtils.showShort(mActivity, R.string.enter_ware_goal, false);
			} else if (AtyUtils.isTextEmpty(et_ware_description)) {
				AtyUtils.showShort(mActivity, R.string.enter_ware_description, false);
			} else if (AtyUtils.isTextEmpty(et_price)) {
				AtyUtils.showShort(mActivity, R.string.enter_price, false);
			} else {
				addWare();
			}
			break;
		}
	}

	private void addWare() {
		showLoading("");
		// Every value goes as a string: the ids keep the text form given by onCallback, and price
		// is sent as typed. file and img1 are base64 text, so the body grows with the document,
		// and a 3 MB document becomes about 4 MB of text.
		Map<String, String> map = API.getParams("memberId", API.getUserId());
		map.put("name", AtyUtils.getText(et_ware_name));
		map.put("sys_course_category_id", categoryId);
		map.put("language", languageId);
		map.put("ware_goal", AtyUtils.getText(et_ware_goal));
		map.put("desc_info", AtyUtils.getText(et_ware_description));
		map.put("price", AtyUtils.getText(et_price));
		map.put("img1", img1);
		map.put("file_name", fileName);
		map.put("file", file);
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/teacherCommon/addCourseWare", map,
				new VolleySuccessListener(this, "添加课件", 3) {
					@Override
					public void onSuccessResponse(String result) {
						// RESULT_OK with an empty Intent tells the caller that a ware was added;
						// no data is passed back.
						setResult(RESULT_OK, new Intent());
						finish();
					}
				}, new VolleyErrorListener(this, "添加课件"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without a Uri, changes nothing.
		if (requestCode == REQUEST_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			readFile(data.getData());
		}
	}

	/** Keeps the chosen document as base64 with its name; an unreadable one leaves the old choice. */
	private void readFile(Uri uri) {
		try {
			// The whole document is read into memory before it is encoded.
			InputStream in = getContentResolver().openInputStream(uri);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				// The finally block closes the stream even when a read fails; the catch below then
				// keeps the previous file.
				in.close();
			}
			// Fallback name, used when the provider gives no display name.
			String name = uri.getLastPathSegment();
			Cursor cursor = getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
			if (cursor != null) {
				// The provider's display name replaces the path segment when it is present and not
				// empty.
				if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
					name = cursor.getString(0);
				}
				cursor.close();
			}
			// NO_WRAP keeps the base64 on one line. file, fileName and the label change together,
			// and only after both the read and the query have succeeded.
			file = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
			fileName = name;
			tv_ware_file.setText(name);
		} catch (Exception e) {
			AtyUtils.e("AddLessonWareActivity", e);
		}
	}

	@Override
	public void getImageBitmap(Uri mImageUri, String mImagePath, Bitmap mBitmap) {
		// A null bitmap leaves the previous cover and img1 as they were.
		if (mBitmap != null) {
			iv_add_ware_pic.setImageBitmap(mBitmap);
			img1 = bitmapToBase64(mBitmap);
		}
	}

	@Override
	public void getImageBitmap(Bitmap mBitmap) {
	}

	/**
	 * 1: category, 2: language; obj[0] is the index picked, obj[1] its text.
	 */
	@Override
	public void onCallback(int callBacktype, Object... obj) {
		// The casts match what StringWheelDialog's confirm passes: first the Integer position,
		// then its text.
		int position = (Integer) obj[0];
		String typeName = (String) obj[1];
		switch (callBacktype) {
		case 1:
			// The position indexes the list from the last fetch, which is the list the wheel was
			// built from, so position 2 gives the third item's id. The id is turned into text with
			// + "".
			categoryId = datasCategory.get(position).id + "";
			tv_ware_type.setText(typeName);
			break;
		case 2:
			languageId = datasLanguage.get(position).id + "";
			tv_ware_language.setText(typeName);
			break;
		}
	}

	private void getCategory() {
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/appCommon/courseCategory", API.getParams(),
				new VolleyDatasListener<LessonCategory>(this, "课件分类", LessonCategory.class) {
					@Override
					public void onDatasResponse(List<LessonCategory> datas) {
						// The list is stored even when it is empty, but the dialog is made only
						// for a non-empty list. An empty answer therefore leaves the picker null,
						// and the next tap fetches again.
						datasCategory = datas;
						if (datasCategory != null && datasCategory.size() > 0) {
							List<String> list = new ArrayList<String>();
							for (int i = 0; i < datasCategory.size(); i++) {
								list.add(datasCategory.get(i).name);
							}
							// Type 1 routes this wheel's confirm to the category case of
							// onCallback.
							dialogCategory = new StringWheelDialog(mActivity, AddLessonWareActivity.this, 1);
							dialogCategory.showStringWheelDialog(getString(R.string.add_ware_type), list);
						}
					}
				}, new VolleyErrorListener(this, "课件分类"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	private void getLanguage() {
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/appCommon/languageList", API.getParams(),
				new VolleyDatasListener<LessonLanguage>(this, "课件语言", LessonLanguage.class) {
					@Override
					public void onDatasResponse(List<LessonLanguage> datas) {
						datasLanguage = datas;
						if (datasLanguage != null && datasLanguage.size() > 0) {
							List<String> list = new ArrayList<String>();
							for (int i = 0; i < datasLanguage.size(); i++) {
								list.add(datasLanguage.get(i).name);
							}
							// Type 2 routes this wheel's confirm to the language case.
							dialogLanguage = new StringWheelDialog(mActivity, AddLessonWareActivity.this, 2);
							dialogLanguage.showStringWheelDialog(getString(R.string.add_ware_language), list);
						}
					}
				}, new VolleyErrorListener(this, "课件语言"));
		ZmVolley.request(request, REQUEST_TAG);
	}
}
