/*
 * Runs a single form screen for applying either as a teacher (type 1) or for a conversation role
 * (type 2), where the intent's type decides the visible rows, title, agreement and upload
 * endpoint. Country, mother tongue, school and lesson language lists come from the presenter; each
 * list builds a reusable wheel dialog whose selections return through onCallback as server ids.
 * Picked images arrive in getImageBitmap and are kept as Base64 strings, and a recorded or chosen
 * video arrives through onActivityResult. On submit, the fields are validated in a fixed order and
 * a multipart upload is sent. The returned order is either finished at once when its price is zero
 * or paid through the payment-type dialog, which also reports back through onCallback.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBasePayActivity;
import cn.melvirio.ggft.bean.AddOrder;
import cn.melvirio.ggft.bean.LessonLanguage;
import cn.melvirio.ggft.bean.MotherTongue;
import cn.melvirio.ggft.bean.UserCountry;
import cn.melvirio.ggft.bean.UserSchoolList;
import cn.melvirio.ggft.dialog.StringWheelDialog;
import cn.melvirio.ggft.dialog.UploadVideoDialog;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.presenter.ApplyTeacherPresenter;
import cn.melvirio.ggft.view.ApplyTeacherView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmUploadRequest;
import zm.imageloader.LoadingBitmapListener;

public class ApplyTeacherActivity extends AbsBasePayActivity<ApplyTeacherPresenter> implements ApplyTeacherView, View.OnClickListener {

	private EditText et_teacher_name, et_teacher_interest, et_teacher_major;
	private EditText et_teacher_intro;
	private LinearLayout ll_teacher_interest, ll_teacher_language;
	private ImageView iv_teacher_idcard1, iv_teacher_idcard2, iv_teacher_certificate, iv_teacher_video;
	private TextView tv_teacher_country, tv_teacher_mother_tongue, tv_teacher_sex, tv_teacher_school, tv_teacher_agreement, tv_apply_teacher, tv_teacher_language;
	private View line_teacher_interest, line_teacher_language;

	/**
	 * Set once from the intent and read by almost every step below; values other than 1 fall to
	 * the type 2 title and agreement text.
	 */
	private int type;// 1老师申请 2会话申请

	@Override
	public void initIntent(Intent intent) {
		// A missing extra reads as 0 and closes the screen, since no form variant exists for it.
		type = intent.getIntExtra("type", 0);
		if (type == 0) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		BaseTitlebar titlebar = new DefaultTitlebar.Builder(this)
			.setBackImage(R.drawable.back_black)
			.setTitle(getString(type == 1 ? R.string.apply_teacher_title1 : R.string.apply_teacher_title2))
			.setTitleBold()
			.setMenuImage(R.drawable.ic_question)
			.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
				@Override
				public void onClickMenu(View v) {
					
				}
			}).create();
		return titlebar;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_apply_teacher);
	}

	@Override
	public ApplyTeacherPresenter initPresenter() {
		return new ApplyTeacherPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initView() {
		et_teacher_name = (EditText) findViewById(R.id.et_teacher_name);
		tv_teacher_country = (TextView) findViewById(R.id.tv_teacher_country);
		tv_teacher_mother_tongue = (TextView) findViewById(R.id.tv_teacher_mother_tongue);
		line_teacher_language = (View) findViewById(R.id.line_teacher_language);
		ll_teacher_language = (LinearLayout) findViewById(R.id.ll_teacher_language);
		tv_teacher_language = (TextView) findViewById(R.id.tv_teacher_language);
		tv_teacher_sex = (TextView) findViewById(R.id.tv_teacher_sex);
		line_teacher_interest = (View) findViewById(R.id.line_teacher_interest);
		ll_teacher_interest = (LinearLayout) findViewById(R.id.ll_teacher_interest);
		et_teacher_interest = (EditText) findViewById(R.id.et_teacher_interest);
		tv_teacher_school = (TextView) findViewById(R.id.tv_teacher_school);
		et_teacher_major = (EditText) findViewById(R.id.et_teacher_major);
		et_teacher_intro = (EditText) findViewById(R.id.et_teacher_intro);
		iv_teacher_idcard1 = (ImageView) findViewById(R.id.iv_teacher_idcard1);
		iv_teacher_idcard2 = (ImageView) findViewById(R.id.iv_teacher_idcard2);
		iv_teacher_video = (ImageView) findViewById(R.id.iv_teacher_video);
		iv_teacher_certificate = (ImageView) findViewById(R.id.iv_teacher_certificate);
		tv_teacher_agreement = (TextView) findViewById(R.id.tv_teacher_agreement);
		tv_apply_teacher = (TextView) findViewById(R.id.tv_apply_teacher);

		// The same type conditions reappear in the submit checks, so a hidden row is never
		// required.
		line_teacher_language.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		ll_teacher_language.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		line_teacher_interest.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
		ll_teacher_interest.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
		tv_teacher_agreement.setText(type == 1 ? R.string.apply_teacher_agreement1 : R.string.apply_teacher_agreement2);

		tv_teacher_country.setOnClickListener(this);
		tv_teacher_mother_tongue.setOnClickListener(this);
		tv_teacher_sex.setOnClickListener(this);
		tv_teacher_school.setOnClickListener(this);
		tv_teacher_language.setOnClickListener(this);
		iv_teacher_idcard1.setOnClickListener(this);
		iv_teacher_idcard2.setOnClickListener(this);
		iv_teacher_certificate.setOnClickListener(this);
		tv_teacher_agreement.setOnClickListener(this);
		iv_teacher_video.setOnClickListener(this);
		tv_apply_teacher.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	/**
	 * Each picker dialog stays null until its list loads with at least one item; a null dialog
	 * makes the next click fetch again, otherwise the dialog is only reopened.
	 */
	private StringWheelDialog dialogCountry;
	private StringWheelDialog dialogTongue;
	private StringWheelDialog dialogSex;
	private StringWheelDialog dialogSchool;
	private StringWheelDialog dialogLanguage2;
	private UploadVideoDialog dialogVideo;
	/**
	 * Holds server ids rather than the shown text; sex holds the wheel index as a string, for
	 * example "0" for the first option.
	 */
	private String country, mother_tongue, sex, school, language;
	private List<UserCountry> datasCountry;
	private List<MotherTongue> datasTongue;
	private List<UserSchoolList> datasSchool;
	private List<LessonLanguage> datasLanguage;
	/**
	 * Starting from an empty path keeps the submit check on new File(video_path).exists() failing
	 * until a video result arrives.
	 */
	private String video_path = "", video_path_img;
	private long video_duration;
	/**
	 * order is the last server reply to a submit; money is its parsed price, used for the
	 * zero-price shortcut and both payment amounts.
	 */
	private AddOrder order;
	private double money;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_teacher_country:
			// The presenter answers through setUserCountry, which builds and shows the dialog in
			// one step.
			if (dialogCountry == null) {
				mPresenter.getUserCountry();
			} else {
				dialogCountry.showDialog();
			}
			break;
		case R.id.tv_teacher_mother_tongue:
			if (dialogTongue == null) {
				mPresenter.getMotherTongue();
			} else {
				dialogTongue.showDialog();
			}
			break;
		case R.id.tv_teacher_sex:
			if (dialogSex == null) {
				List<String> datas = new ArrayList<String>();
				datas.add("男");
				datas.add("女");
				// Callback code 3 makes onCallback store the chosen index itself as the sex value.
				dialogSex = new StringWheelDialog(mActivity, this, 3);
				dialogSex.showStringWheelDialog(getString(R.string.apply_promote_sex_toast), datas);
			} else {
				dialogSex.showDialog();
			}
			break;
		case R.id.tv_teacher_school:
			if (dialogSchool == null) {
				mPresenter.getSchool();
			} else {
				dialogSchool.showDialog();
			}
			break;
		case R.id.tv_teacher_language:
			if (dialogLanguage2 == null) {
				mPresenter.getLessonLanguage();
			} else {
				dialogLanguage2.showDialog();
			}
			break;
		case R.id.iv_teacher_idcard1:
			// idcardType tells getImageBitmap which slot the next picked image fills; dialogUpload
			// comes from the base class.
			idcardType = 1;
			dialogUpload.showDialog();
			break;
		case R.id.iv_teacher_idcard2:
			idcardType = 2;
			dialogUpload.showDialog();
			break;
		case R.id.iv_teacher_certificate:
			idcardType = 3;
			dialogUpload.showDialog();
			break;
		case R.id.tv_teacher_agreement:
			if (type == 1) {
				// The web page type differs by application type: 7 for type 1, 6 for type 2.
				startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 7));
			} else if (type == 2) {
				startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 6));
			}
			break;
		case R.id.iv_teacher_video:
			if (dialogVideo == null) {
				// Both options use request code 1, the only code onActivityResult handles.
				dialogVideo = new UploadVideoDialog(mActivity, new OnCallbackListener() {
					@Override
					public void onCallback(int type, Object... values) {
						if (type == 1) {
							startActivityForResult(new Intent(mActivity, JCameraViewActivity.class), 1);
						} else if (type == 2) {
							startActivityForResult(new Intent(mActivity, LocalVideoActivity.class), 1);
						}
					}
				});
			}
			dialogVideo.showDialog();
			break;
		case R.id.tv_apply_teacher:
			// Only the first missing item is reported. Language is required only for type 1 and
			// interests only for type 2; the certificate is checked only after the video file is
			// found.
			if (AtyUtils.isTextEmpty(et_teacher_name)) {
				AtyUtils.showShort(mActivity, R.string.apply_teacher_name_tosat, false);
			} else if (AtyUtils.isTextEmpty(tv_teacher_country)) {
				AtyUtils.showShort(mActivity, R.string.apply_teacher_country_tosat, false);
			} else if (AtyUtils.isTextEmpty(tv_teacher_mother_tongue)) {
				AtyUtils.showShort(mActivity, R.string.apply_teacher_mother_tongue_tosat, false);
			} else if (type == 1 && AtyUtils.isTextEmpty(tv_teacher_language)) {
				AtyUtils.showShort(mActivity, R.string.apply_teacher_language_tosat, false);
			} else if (AtyUtils.isTextEmpty(tv_teacher_sex)) {
				AtyUtils.showShort(mActivity, R.string.apply_teacher_sex_tosat, false);
			} else if (type == 2 && AtyUtils.isTextEmpty(et_teacher_interest)) {
				AtyUtils.showShort(mActivity, R.string.apply_teacher_interest_tosat, false);
			} else if (AtyUtils.isTextEmpty(tv_teacher_school)) {
				AtyUtils.showShort(mActivity, R.string.apply_teacher_school_tosat, false);
			} else if (AtyUtils.isTextEmpty(et_teacher_major)) {
				AtyUtils.showShort(mActivity, R.string.apply_teacher_major_tosat, false);
			} else if (AtyUtils.isTextEmpty(et_teacher_intro)) {
				AtyUtils.showShort(mActivity, R.string.apply_teacher_intro_tosat, false);
			} else if (TextUtils.isEmpty(base64Front)) {
				AtyUtils.showShort(mActivity, R.string.apply_teacher_idcard_photo1_toast, false);
			} else if (TextUtils.isEmpty(base64Back)) {
				AtyUtils.showShort(mActivity, R.string.apply_teacher_idcard_photo2_toast, false);
			} else {
				// new File never returns null, so the exists() test alone decides between the
				// video hint and the upload.
				File video = new File(video_path);
				if(video != null && video.exists()) {
					if (TextUtils.isEmpty(base64Certificate)) {
						AtyUtils.showShort(mActivity, R.string.apply_teacher_certificate_toast, false);
					} else {
						showLoading(getString(R.string.apply_teacher_ing));
						String url = null;
						// Fields common to both types, all from ids and Base64 strings gathered
						// earlier.
						Map<String, String> params = API.getParams("memberId", API.getUserId());
						params.put("name", AtyUtils.getText(et_teacher_name));
						params.put("nationalityId", country);
						params.put("sex", sex);
						params.put("graduateSchool", school);
						params.put("specialty", AtyUtils.getText(et_teacher_major));
						params.put("intro", AtyUtils.getText(et_teacher_intro));
						params.put("card1", base64Front);
						params.put("card2", base64Back);
						params.put("otherCertificates", base64Certificate);
						// Type 1 sends mother tongue and taught language as two language ids plus
						// four more fields as empty strings; type 2 sends one language id and the
						// interests text.
						if (type == 1) {
							url = "http://api.example/haowaijiao/app/hwjSysTeacherApply/addTeacherApply";
							params.put("languageId1", mother_tongue);
							params.put("languageId2", language);
							params.put("teachingExperience", "");
							params.put("hwjSysCourseCategoryID", "");
							params.put("autoAudioReply", "");
							params.put("autoTxtReply", "");
						} else if (type == 2) {
							url = "http://api.example/haowaijiao/app/languagePartnerApply/addLanguagePartner";
							params.put("languageId", mother_tongue);
							params.put("interests", AtyUtils.getText(et_teacher_interest));
						}

						// The video goes as the multipart part named "file" alongside params; the
						// reply is parsed as a list of AddOrder.
						ZmVolley.request(new ZmUploadRequest(url, new VolleyErrorListener(this, "提交申请", getString(R.string.apply_teacher_failed)), //
								new VolleyDatasListener<AddOrder>(this, "提交申请", 3, AddOrder.class) {
									@Override
									public void onDatasResponse(List<AddOrder> datas) {
										// Only the first order is used. A price of "0.00" parses
										// to 0 and goes straight to success and finish, with no
										// payment dialog.
										if (datas != null && datas.size() > 0) {
											order = datas.get(0);
											money = Double.parseDouble(order.price);
											if (money == 0) {
												paySuccess();
												payFinish();
											} else {
												// Not cancelable, so the user must choose: confirm
												// opens the payment-type dialog, cancel closes the
												// screen unpaid.
												DefaultHintDialog dialogHint = new DefaultHintDialog(mActivity);
												dialogHint.dialog.setCancelable(false);
												CharSequence content = SpannableStringUtils.getBuilder(getString(R.string.apply_teacher_pay_msg1)) //
														.append(AtyUtils.get2Point(money)).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)) //
														.append(getString(R.string.apply_teacher_pay_msg2)).create();
												dialogHint.showHintDialog2(getString(R.string.apply_teacher_pay_cancel),
														getString(R.string.apply_teacher_pay_confirm),
														getString(R.string.apply_teacher_pay_title), content, new DefaultHintDialogListener() {
															@Override
															public void clickConfirmButton() {
																dialogPayType.dialog.setCancelable(false);
																dialogPayType.showDialog();
															}

															@Override
															public void clickCancelButton() {
																payFinish();
															}
														});
											}
										}
									}
								}, "file", video, params), REQUEST_TAG);

					}
				} else {
					AtyUtils.showShort(mActivity, R.string.apply_teacher_video_toast, false);
				}
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results or results without data leave the previous video untouched.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1:
				video_path = data.getStringExtra("video_path");
				video_path_img = data.getStringExtra("video_path_img");
				video_duration = data.getLongExtra("video_duration", 0);
				// The thumbnail goes into the video slot; on success the bitmap is also kept as
				// base64Cover.
				AfApplication.imageLoader.loadImage(video_path_img, iv_teacher_video, new LoadingBitmapListener() {
					@Override
					public void loadingBitmapSuccess(Bitmap mBitmap) {
						if (mBitmap != null) {
							base64Cover = bitmapToBase64(mBitmap);
						}
					}

					@Override
					public void loadingBitmapFailed() {

					}
				});
				// Reads the whole file into one array sized by file.length() cast to int, then
				// Base64-encodes it into base64Video. Any exception is only printed and the
				// earlier value stays.
				try {
					File file = new File(video_path);
					FileInputStream inputFile = new FileInputStream(file);
					byte[] buffer = new byte[(int) file.length()];
					inputFile.read(buffer);
					inputFile.close();
					base64Video = Base64.encodeToString(buffer, Base64.DEFAULT);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * 1 front identity image, 2 back, 3 certificate; set by onClick just before the upload dialog
	 * opens.
	 */
	private int idcardType;
	/**
	 * Stay null until a picture is chosen, which TextUtils.isEmpty treats as missing at submit.
	 */
	private String base64Front, base64Back, base64Certificate;
	private String base64Video = "", base64Cover = "";

	/**
	 * Shows the picked bitmap in the slot named by idcardType and keeps its Base64 form; any other
	 * idcardType drops the image.
	 */
	@Override
	public void getImageBitmap(Uri mImageUri, String mImagePath, Bitmap mBitmap) {
		if (idcardType == 1) {
			iv_teacher_idcard1.setImageBitmap(mBitmap);
			base64Front = bitmapToBase64(mBitmap);
		} else if (idcardType == 2) {
			iv_teacher_idcard2.setImageBitmap(mBitmap);
			base64Back = bitmapToBase64(mBitmap);
		} else if (idcardType == 3) {
			iv_teacher_certificate.setImageBitmap(mBitmap);
			base64Certificate = bitmapToBase64(mBitmap);
		}
	}

	/**
	 * Shared by every dialog here: -1 carries the payment choice in values[0], 0 carries a
	 * language id and name, and other codes carry a wheel position and the shown text.
	 */
	@Override
	public void onCallback(int type, Object... values) {
		switch (type) {
		case -1:// 微信、支付宝支付
			int payType = (int) values[0];
			// A payment choice made before any submit reply has no order and is ignored.
			if (order != null) {
				String out_trade_no = order.orderNum;
				String notify_url_ali = order.ali_notify_url;
				String notify_url_wx = order.wx_notify_url;

				switch (payType) {
				case 1:// 微信支付
					// Converts to whole cents with rounding, so that floating error cannot drop a
					// cent: 9.99 gives 998.9999… + 0.5 = 999.4999…, cast to 999.
					int total_fee = (int) (money * 100 + 0.5);
					mWXPay.pay("缴纳教学诚信金", total_fee + "", out_trade_no, notify_url_wx, "");
					break;
				case 2:// 支付宝支付
					// This helper takes the amount as a two-decimal string instead of cents.
					mAliPayV2.payV2(AtyUtils.get2Point(money), "缴纳教学诚信金", "缴纳教学诚信金", out_trade_no, notify_url_ali, "");
					break;
				}
			}
			break;
		case 0:
			String languageId = (String) values[0];
			String languageName = (String) values[1];
			language = languageId;
			tv_teacher_language.setText(languageName);
			break;
		default:
			// pos indexes the list saved when that dialog was built, so each datas field must stay
			// the list the wheel shows.
			int pos = (int) values[0];
			String value = (String) values[1];
			switch (type) {
			case 1:
				country = datasCountry.get(pos).id;
				tv_teacher_country.setText(value);
				break;
			case 2:
				mother_tongue = datasTongue.get(pos).id;
				tv_teacher_mother_tongue.setText(value);
				break;
			case 3:
				sex = pos + "";
				tv_teacher_sex.setText(value);
				break;
			case 4:
				school = datasSchool.get(pos).id;
				tv_teacher_school.setText(value);
				break;
			case 5:
				language = datasLanguage.get(pos).id;
				tv_teacher_language.setText(value);
				break;
			}
			break;
		}
	}

	@Override
	public void setUserCountry(List<UserCountry> datas) {
		// Saves the list for position lookup in onCallback and shows the new dialog at once, since
		// a click is what led here; an empty or null list leaves dialogCountry null.
		if (datas != null && datas.size() > 0) {
			datasCountry = datas;
			List<String> countrys = new ArrayList<String>();
			for (int i = 0; i < datas.size(); i++) {
				countrys.add(datas.get(i).name);
			}
			dialogCountry = new StringWheelDialog(mActivity, this, 1);
			dialogCountry.showStringWheelDialog(getString(R.string.apply_teacher_country_tosat), countrys);
		}
	}

	@Override
	public void setMotherTongue(List<MotherTongue> datas) {
		// Same pattern as the country list, with callback code 2 and languageName as the shown
		// text.
		if (datas != null && datas.size() > 0) {
			datasTongue = datas;
			List<String> languages = new ArrayList<String>();
			for (int i = 0; i < datas.size(); i++) {
				languages.add(datas.get(i).languageName);
			}
			dialogTongue = new StringWheelDialog(mActivity, this, 2);
			dialogTongue.showStringWheelDialog(getString(R.string.apply_teacher_mother_tongue_tosat), languages);
		}
	}

	@Override
	public void setLessonLanguage(List<LessonLanguage> datas) {
		// Code 5 returns a position, resolved to an id through datasLanguage.
		if (datas != null && datas.size() > 0) {
			datasLanguage = datas;
			List<String> languages = new ArrayList<String>();
			for (int i = 0; i < datas.size(); i++) {
				languages.add(datas.get(i).name);
			}
			dialogLanguage2 = new StringWheelDialog(mActivity, this, 5);
			dialogLanguage2.showStringWheelDialog(getString(R.string.apply_teacher_language_tosat), languages);
		}
	}

	@Override
	public void setSchoolList(List<UserSchoolList> datas) {
		// Code 4 maps the chosen position to a school id through datasSchool.
		if (datas != null && datas.size() > 0) {
			datasSchool = datas;
			List<String> schools = new ArrayList<String>();
			for (int i = 0; i < datas.size(); i++) {
				schools.add(datas.get(i).name);
			}
			dialogSchool = new StringWheelDialog(mActivity, this, 4);
			dialogSchool.showStringWheelDialog(getString(R.string.apply_teacher_school_tosat), schools);
		}
	}

	@Override
	public void paySuccess() {
		startActivity(new Intent(mActivity, ApplyTeacherStateActivity.class).putExtra("type", 1));
		setResult(RESULT_OK, new Intent());
	}

	@Override
	public void payFailed() {

	}

	@Override
	public void payFinish() {
		finish();
	}

}
