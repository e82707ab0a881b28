/*
 * Runs the screen where a user applies to become a promoter at one of five levels, upgrades an
 * existing level, or tops up for the VIP level. initIntent reads the level, and initData loads the
 * prices; for an upgrade, initData replays a type choice through onCallback(0, …) and hides the
 * personal-details section. Each picker dialog, the type dialog and the pay-type dialog report
 * back through onCallback with an integer code, and that code decides which field is set. The
 * country, province and city lists come from the presenter's set* methods, which build the wheel
 * dialogs. Submitting validates the visible fields and shows the pay-type dialog; the chosen pay
 * type posts addSpread or upSpread, and the returned order goes to payOrder.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBasePayActivity;
import cn.melvirio.ggft.bean.AddOrder;
import cn.melvirio.ggft.bean.PromoteCity;
import cn.melvirio.ggft.bean.PromoteCountry;
import cn.melvirio.ggft.bean.PromoteProvince;
import cn.melvirio.ggft.bean.SpreadModel;
import cn.melvirio.ggft.bean.UserCountry;
import cn.melvirio.ggft.dialog.ChoosePromoteTypeDialog;
import cn.melvirio.ggft.dialog.StringWheelDialog;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.presenter.ApplyPromotePresenter;
import cn.melvirio.ggft.view.ApplyPromoteView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 申请入驻
 */
public class ApplyPromoteActivity extends AbsBasePayActivity<ApplyPromotePresenter> implements View.OnClickListener, ApplyPromoteView {

	/**
	 * Stays -1 when the intent carries no "promoteLevel" extra, which marks a new application; any
	 * other value marks an upgrade, and initData maps it to spread id promoteLevel + 1.
	 */
	private int promoteLevel;// 当前入驻等级
	private String spreadName;
	/**
	 * Indexed by promoteType, which is the spread id minus 1. getPrice fills it with zeros first
	 * and then overwrites entries when the server answers.
	 */
	private double[] prices;

	private TextView tv_promote_type;// 入驻类型
	private LinearLayout ll_promote_vip;
	private WebView mWebView;
	private LinearLayout ll_promote_normal;
	private View line_country;
	private LinearLayout ll_country;
	private TextView tv_promote_country;// 国家
	private View line_province;
	private LinearLayout ll_province;
	private TextView tv_promote_province;// 省
	private View line_city;
	private LinearLayout ll_city;
	private TextView tv_promote_city;// 市
	private View line_school;
	private LinearLayout ll_school;
	private EditText et_promote_school;// 学校
	private LinearLayout ll_promote_user;
	private EditText et_promote_name;// 姓名
	private TextView tv_promote_countrys;// 所属国家
	private TextView tv_promote_sex;// 性别
	private EditText et_promote_phone;// 手机
	private EditText et_promote_idcard;// 身份证号
	private ImageView iv_promote_idcard1;
	private ImageView iv_promote_idcard2;
	private TextView tv_promote_agreement;// 入驻协议
	private TextView tv_apply_promote;// 申请入驻

	private SpreadModel model;// 推广费用类型

	/**
	 * Unchosen regions are held as empty strings rather than null, so the TextUtils.isEmpty checks
	 * in onClick and applyPromote read them as unset; a new parent selection resets the child ids
	 * back to "".
	 */
	private String country_id = "";// 入驻国家id
	private String province_id = "";// 入驻省id
	private String city_id = "";// 入驻市id
	/**
	 * Stays null until chosen in the wheel dialogs; these are only checked when the
	 * personal-details section is visible.
	 */
	private String country;// 所属国家
	private String sex;// 性别
	/**
	 * Filled by getImageBitmap from the picked image. Each must be non-empty before applyPromote
	 * opens the pay dialog while the personal section is shown.
	 */
	private String base64Front;// 身份证正面照片
	private String base64Back;// 身份证反面照片

	/**
	 * Each dialog is created lazily and then kept, so reopening it reuses the existing instance.
	 */
	private StringWheelDialog dialogCountry;// 入驻国家选择
	private StringWheelDialog dialogProvince;// 入驻省选择
	private StringWheelDialog dialogCity;// 入驻市选择
	private ChoosePromoteTypeDialog dialogType;// 入驻类型选择
	private StringWheelDialog dialogCountrys;// 所属国家选择
	private StringWheelDialog dialogSex;// 性别选择

	private List<PromoteCountry> datasCountry;// 入驻国家集合
	private List<PromoteProvince> datasProvince;// 入驻省集合
	private List<PromoteCity> datasCity;// 入驻市集合
	private List<UserCountry> datasCountrys;// 所属国家集合

	/**
	 * Defaults to 0, the VIP value, until a type is chosen. It also sets which region rows are
	 * shown: a city-level type (2) shows the province and city rows but hides the school row.
	 */
	private int promoteType;// 入驻类型（0=VIP、1=学校、2=市、3=省、4=国家）
	/**
	 * Set just before the upload dialog opens, so getImageBitmap knows which of the two slots the
	 * returned picture fills.
	 */
	private int idcardType;// 身份证类型（1=正面、2=反面）

	@Override
	public void initIntent(Intent intent) {
		promoteLevel = intent.getIntExtra("promoteLevel", -1);
		spreadName = intent.getStringExtra("spreadName");
	}
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.apply_promote_title)).setTitleBold()
				.setMenuImage(R.drawable.ic_question).setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View view) {
						// The help menu opens WebViewActivity with content type 5.
						startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 5));
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_apply_promote);
	}

	@Override
	public ApplyPromotePresenter initPresenter() {
		return new ApplyPromotePresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initView() {
		tv_promote_type = (TextView) findViewById(R.id.tv_promote_type);
		ll_promote_vip = (LinearLayout) findViewById(R.id.ll_promote_vip);
		mWebView = (WebView) findViewById(R.id.mWebView);
		ll_promote_normal = (LinearLayout) findViewById(R.id.ll_promote_normal);
		line_country = findViewById(R.id.line_country);
		ll_country = (LinearLayout) findViewById(R.id.ll_country);
		tv_promote_country = (TextView) findViewById(R.id.tv_promote_country);
		line_province = findViewById(R.id.line_province);
		ll_province = (LinearLayout) findViewById(R.id.ll_province);
		tv_promote_province = (TextView) findViewById(R.id.tv_promote_province);
		line_city = findViewById(R.id.line_city);
		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		tv_promote_city = (TextView) findViewById(R.id.tv_promote_city);
		line_school = findViewById(R.id.line_school);
		ll_school = (LinearLayout) findViewById(R.id.ll_school);
		et_promote_school = (EditText) findViewById(R.id.et_promote_school);
		ll_promote_user = (LinearLayout) findViewById(R.id.ll_promote_user);
		et_promote_name = (EditText) findViewById(R.id.et_promote_name);
		tv_promote_countrys = (TextView) findViewById(R.id.tv_promote_countrys);
		tv_promote_sex = (TextView) findViewById(R.id.tv_promote_sex);
		et_promote_phone = (EditText) findViewById(R.id.et_promote_phone);
		et_promote_idcard = (EditText) findViewById(R.id.et_promote_idcard);
		iv_promote_idcard1 = (ImageView) findViewById(R.id.iv_promote_idcard1);
		iv_promote_idcard2 = (ImageView) findViewById(R.id.iv_promote_idcard2);
		tv_promote_agreement = (TextView) findViewById(R.id.tv_promote_agreement);
		tv_apply_promote = (TextView) findViewById(R.id.tv_apply_promote);

		tv_promote_type.setOnClickListener(this);
		tv_promote_country.setOnClickListener(this);
		tv_promote_province.setOnClickListener(this);
		tv_promote_city.setOnClickListener(this);
		tv_promote_countrys.setOnClickListener(this);
		tv_promote_sex.setOnClickListener(this);
		iv_promote_idcard1.setOnClickListener(this);
		iv_promote_idcard2.setOnClickListener(this);
		tv_promote_agreement.setOnClickListener(this);
		tv_apply_promote.setOnClickListener(this);

		// Loads the page content shown in the WebView as soon as the views are bound.
		getContent4();
	}

	/**
	 * 获取单页内容
	 */
	private void getContent4() {
		Map<String, String> params = API.getParams();
		params.put("id", "4");
		// Only the first element of the response is used, as HTML. It is prefixed with
		// AfApplication.add and loaded against the base URL; a null or empty list leaves the
		// WebView blank.
		ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/appCommon/getSinglePageContent", params, new VolleyDatasListener<String>(this, "各种单页", String.class) {
			
			@Override
			public void onDatasResponse(List<String> datas) {
				if (datas != null && datas.size() > 0) {
					String Contents =  datas.get(0);
					mWebView.loadDataWithBaseURL(
							"http://app.example", AfApplication.add + Contents,
							"text/html", "UTF-8", null);
				}
			}
		}, new VolleyErrorListener(this, "各种单页")));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_promote_type:// 入驻类型
			if (dialogType == null) {
				dialogType = new ChoosePromoteTypeDialog(mActivity, this);
			}
			dialogType.showDialog();
			break;
		case R.id.tv_promote_country:// 入驻国家
			// The country dialog stays null until setPromoteCountry receives data. The first tap
			// fetches the list, and that callback creates and shows the dialog; an empty result
			// leaves it null, so the next tap fetches again.
			if (dialogCountry == null) {
				mPresenter.getPromoteCountry();
			} else {
				dialogCountry.showDialog();
			}
			break;
		case R.id.tv_promote_province:// 入驻省
			if (TextUtils.isEmpty(country_id)) {
				AtyUtils.showShort(mActivity, R.string.apply_promote_country_toast, false);
			} else if (dialogProvince != null && !TextUtils.isEmpty(province_id)) {
				dialogProvince.showDialog();
			} else {
				mPresenter.getPromoteProvince(country_id);
			}
			break;
		case R.id.tv_promote_city:// 入驻市
			if (TextUtils.isEmpty(country_id)) {
				AtyUtils.showShort(mActivity, R.string.apply_promote_country_toast, false);
			} else if (TextUtils.isEmpty(province_id)) {
				AtyUtils.showShort(mActivity, R.string.apply_promote_province_toast, false);
			} else if (dialogCity != null && !TextUtils.isEmpty(city_id)) {
				dialogCity.showDialog();
			} else {
				mPresenter.getPromoteCity(province_id);
			}
			break;
		case R.id.tv_promote_countrys:// 所属国家
			if (dialogCountrys == null) {
				mPresenter.getUserCountry();
			} else {
				dialogCountrys.showDialog();
			}
			break;
		case R.id.tv_promote_sex:// 性别
			if (dialogSex == null) {
				List<String> list = new ArrayList<String>();
				list.add("男");
				list.add("女");
				// Code 5 routes the pick to onCallback case 5, which stores the list position, so
				// "男" becomes "0" and "女" becomes "1".
				dialogSex = new StringWheelDialog(mActivity, this, 5);
				dialogSex.showStringWheelDialog(getString(R.string.apply_promote_sex_toast), list);
			} else {
				dialogSex.showDialog();
			}
			break;
		case R.id.iv_promote_idcard1:// 身份证正面
			idcardType = 1;
			dialogUpload.showDialog();
			break;
		case R.id.iv_promote_idcard2:// 身份证反面
			idcardType = 2;
			dialogUpload.showDialog();
			break;
		case R.id.tv_promote_agreement:// 入驻协议
			break;
		case R.id.tv_apply_promote:// 申请入驻
			// The VIP level is paid by top-up rather than an order. The VIP price goes to
			// TopUpLeavesActivity, and request code 1 is matched in onActivityResult.
			if (promoteType == 0) {// VIP 充值
				startActivityForResult(new Intent(mActivity, TopUpLeavesActivity.class)
					.putExtra("money", prices[promoteType]), 1);
			} else {// 申请入驻
				applyPromote();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 申请入驻
	 */
	private void applyPromote() {
		// Checks stop at the first failure and show its toast. The country is always required,
		// while the province, city and school are only required when their rows are visible for
		// the chosen level.
		if (TextUtils.isEmpty(country_id)) {
			AtyUtils.showShort(mActivity, R.string.apply_promote_country_toast, false);
		} else if (ll_province.getVisibility() == View.VISIBLE  && TextUtils.isEmpty(province_id)) {
			AtyUtils.showShort(mActivity, R.string.apply_promote_province_toast, false);
		} else if (ll_city.getVisibility() == View.VISIBLE && TextUtils.isEmpty(city_id)) {
			AtyUtils.showShort(mActivity, R.string.apply_promote_city_toast, false);
		} else if (ll_school.getVisibility() == View.VISIBLE && AtyUtils.isTextEmpty(et_promote_school)) {
			AtyUtils.showShort(mActivity, R.string.apply_promote_school_toast, false);
		} else if (ll_promote_user.getVisibility() == View.VISIBLE) {
			if (AtyUtils.isTextEmpty(et_promote_name)) {
				AtyUtils.showShort(mActivity, R.string.apply_promote_name_toast, false);
			} else if (AtyUtils.isTextEmpty(tv_promote_countrys)) {
				AtyUtils.showShort(mActivity, R.string.apply_promote_countrys_toast, false);
			} else if (AtyUtils.isTextEmpty(tv_promote_sex)) {
				AtyUtils.showShort(mActivity, R.string.apply_promote_sex_toast, false);
			} else if (AtyUtils.isTextEmpty(et_promote_phone)) {
				AtyUtils.showShort(mActivity, R.string.apply_promote_phone_toast, false);
			} else if (AtyUtils.isTextEmpty(et_promote_idcard)) {
				AtyUtils.showShort(mActivity, R.string.apply_promote_idcard_toast, false);
			} else {
				String idcard = AtyUtils.getText(et_promote_idcard);
				// Only the length is checked; an 18-character value of any content passes.
				if (idcard.length() != 18) {
					AtyUtils.showShort(mActivity, R.string.apply_promote_idcard_error, false);
				} else if (TextUtils.isEmpty(base64Front)) {
					AtyUtils.showShort(mActivity, R.string.apply_promote_idcard_photo1_toast, false);
				} else if (TextUtils.isEmpty(base64Back)) {
					AtyUtils.showShort(mActivity, R.string.apply_promote_idcard_photo2_toast, false);
				} else {
					// The pay-type dialog reports the user's choice back as onCallback(-1,
					// payType).
					dialogPayType.showDialog();
				}
			}
		} else {
			dialogPayType.showDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is only forwarded when the top-up returns OK with data; a cancelled top-up
		// leaves this screen open.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {// VIP入驻
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void onCallback(int type, Object... obj) {
		// Codes in use: -1 for the pay type, 0 for the promote type, and 1–5 for the wheel dialogs
		// built in this class (country, province, city, home country, sex).
		if (type == -1) {// 选择了支付方式
			int payType = (Integer) obj[0];
			if (promoteLevel == -1) {// 申请入驻
				addSpread(payType);
			} else {// 推广升级
				upSpread(payType);
			}
		} else if (type == 0) {// 选择了入驻类型
			model = (SpreadModel) obj[0];
			// Spread ids are 1-based and promoteType is 0-based. Model id "3" gives promoteType 2,
			// which shows the province row (2 ≤ 3) and the city row (2 ≤ 2) but hides the school
			// row (2 > 1).
			promoteType = Integer.parseInt(model.id) - 1;
			tv_promote_type.setText(model.spreadName);
			ll_promote_vip.setVisibility(promoteType == 0 ? View.VISIBLE : View.GONE);
			ll_promote_normal.setVisibility(promoteType == 0 ? View.GONE : View.VISIBLE);
			line_province.setVisibility(promoteType <= 3 ? View.VISIBLE : View.GONE);
			ll_province.setVisibility(promoteType <= 3 ? View.VISIBLE : View.GONE);
			line_city.setVisibility(promoteType <= 2 ? View.VISIBLE : View.GONE);
			ll_city.setVisibility(promoteType <= 2 ? View.VISIBLE : View.GONE);
			line_school.setVisibility(promoteType <= 1 ? View.VISIBLE : View.GONE);
			ll_school.setVisibility(promoteType <= 1 ? View.VISIBLE : View.GONE);
			// Refreshes the button label for the newly chosen level.
			setPrice();
		} else {
			int position = (Integer) obj[0];
			String name = (String) obj[1];
			switch (type) {
			case 1:// 入驻国家
				// The position indexes the list last passed to setPromoteCountry; the dialog's
				// names were built from that same list, so the indices line up.
				country_id = datasCountry.get(position).id;
				tv_promote_country.setText(name);
				// 重置选择条件
				province_id = "";
				// The province and city belonged to the previous country, so both are cleared to
				// force a new selection.
				tv_promote_province.setText(null);
				city_id = "";
				tv_promote_city.setText(null);
				break;
			case 2:// 入驻省
				province_id = datasProvince.get(position).id;
				tv_promote_province.setText(name);
				// 重置选择条件
				city_id = "";
				tv_promote_city.setText(null);
				break;
			case 3:// 入驻市
				city_id = datasCity.get(position).id;
				tv_promote_city.setText(name);
				break;
			case 4:// 所属国家
				country = datasCountrys.get(position).id;
				tv_promote_countrys.setText(name);
				break;
			case 5:// 性别
				sex = position + "";
				tv_promote_sex.setText(name);
				break;
			}
		}
	}

	/**
	 * 申请入驻
	 * 
	 * @param payType
	 */
	private void addSpread(final int payType) {
		showLoading(getString(R.string.apply_promote_ing));
		Map<String, String> params = API.getParams("member_id", API.getUserId());
		// promoteType is converted back to the server's 1-based spread id.
		params.put("spread_id", (promoteType + 1) + "");// 入驻类型
		// Fields from hidden rows are still sent, as empty text or "" ids.
		params.put("spread_school_name", AtyUtils.getText(et_promote_school));// 学校
		params.put("spread_country_id", country_id);// 申请区域
		params.put("spread_province_id", province_id);// 申请区域
		params.put("spread_city_id", city_id);// 申请区域
		params.put("true_name", AtyUtils.getText(et_promote_name));// 姓名
		params.put("sys_from_id", country);// 所属国家
		params.put("sex", sex);// 性别
		params.put("telephone", AtyUtils.getText(et_promote_phone));// 手机号
		params.put("card_no", AtyUtils.getText(et_promote_idcard));// 身份证号
		params.put("card_image1", base64Front);
		params.put("card_image2", base64Back);
		ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/spreadCommon/addSpread", params, new VolleyDatasListener<AddOrder>(this, "提交入驻申请", 3, AddOrder.class) {
			
			@Override
			public void onDatasResponse(List<AddOrder> datas) {
				if (datas != null && datas.size() > 0) {
					// Only the first returned order is paid; an empty response does nothing more.
					payOrder(payType, datas.get(0));
				}
			}
		}, new VolleyErrorListener(this, "提交入驻申请", getString(R.string.apply_promote_failed))), REQUEST_TAG);
	}

	/**
	 * 推广升级
	 * 
	 * @param payType
	 */
	private void upSpread(final int payType) {
		showLoading(getString(R.string.apply_promote_ing));
		// An upgrade sends only the level and region, with no personal or ID-card data.
		Map<String, String> params = API.getParams("member_id", API.getUserId());
		params.put("spread_id", (promoteType + 1) + "");// 入驻类型
		params.put("spread_school_name", AtyUtils.getText(et_promote_school));// 学校
		params.put("spread_country_id", country_id);// 申请区域
		params.put("spread_province_id", province_id);// 申请区域
		params.put("spread_city_id", city_id);// 申请区域
		ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/spreadCommon/uPSpread", params, new VolleyDatasListener<AddOrder>(this, "推广升级", 3, AddOrder.class) {
			
			@Override
			public void onDatasResponse(List<AddOrder> datas) {
				if (datas != null && datas.size() > 0) {
					payOrder(payType, datas.get(0));
				}
			}
		}, new VolleyErrorListener(this, "推广升级", getString(R.string.apply_promote_failed))), REQUEST_TAG);
	}

	/**
	 * 调用支付
	 * 
	 * @param payType
	 * @param order
	 */
	private void payOrder(int payType, AddOrder order) {
		if (order != null) {
			double money = Double.parseDouble(order.price);
			String out_trade_no = order.orderNum;
			// Pay type 1 uses the WeChat notify URL and any other type uses the Alipay one.
			String notify_url = payType == 1 ? order.wx_notify_url : order.ali_notify_url;
			// 调用支付
			switch (payType) {
			case 1:
				// The amount is converted to an integer in cents with rounding. For example, 12.34
				// may come out as 1233.999…; adding 0.5 gives 1234.49…, which truncates to 1234
				// instead of 1233.
				int total_fee = (int) (100 * money + 0.5);
				mWXPay.pay("", total_fee + "", out_trade_no, notify_url, "");
				break;
			case 2:
				// Alipay takes the amount formatted by AtyUtils.get2Point; pay types other than 1
				// and 2 start no payment.
				mAliPayV2.payV2(AtyUtils.get2Point(money), "", "", out_trade_no, notify_url, "");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void initData() {
		// Must run before onCallback, because it allocates prices synchronously and setPrice,
		// reached through onCallback(0, …), indexes that array.
		getPrice();
		if (promoteLevel > -1) {// 推广升级
			SpreadModel model = new SpreadModel();
			// Level 1, for example, becomes id "2", which onCallback turns back into promoteType
			// 1.
			model.id = (promoteLevel + 1) + "";
			model.spreadName = spreadName;
			onCallback(0, model);
			ll_promote_user.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取价格
	 */
	private void getPrice() {
		// 获取推广费用
		prices = new double[5];
		// Zero prices are shown until the server's answer arrives.
		prices[0] = 0;
		prices[1] = 0;
		prices[2] = 0;
		prices[3] = 0;
		prices[4] = 0;
		Map<String, String> params = API.getParams();
		params.put("memberId", API.getUserId());
		ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/spreadCommon/getSpreadModel", params, new VolleyDatasListener<SpreadModel>(this, "推广价格", SpreadModel.class) {
			
			@Override
			public void onDatasResponse(List<SpreadModel> datas) {
				if (datas != null && datas.size() > 0) {
					for (int i = 0; i < datas.size(); i++) {
						SpreadModel data = datas.get(i);
						// Each model's 1-based id picks its slot; an empty spreadBond counts as 0.
						prices[Integer.parseInt(data.id) - 1] = TextUtils.isEmpty(data.spreadBond) ? 0 : Double.parseDouble(data.spreadBond);
					}
					// Redraws the button so the label picks up the loaded price for the current
					// level.
					setPrice();
				}
			}
		}, new VolleyErrorListener(this, "推广价格")), REQUEST_TAG);
	}

	/**
	 * 设置价格
	 */
	private void setPrice() {
		// The VIP level uses its own label format; the other levels share the area format, filled
		// with their own price.
		if (promoteType == 0) {
			tv_apply_promote.setText(String.format(getString(R.string.apply_promote_button_vip), String.valueOf(prices[0])));
		} else {
			tv_apply_promote.setText(String.format(getString(R.string.apply_promote_button_area), String.valueOf(prices[promoteType])));
		}
	}
	
	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		// Any idcardType other than 1 or 2 ignores the returned bitmap.
		if (idcardType == 1) {
			iv_promote_idcard1.setImageBitmap(imageBitmap);
			base64Front = bitmapToBase64(imageBitmap);
		} else if (idcardType == 2) {
			iv_promote_idcard2.setImageBitmap(imageBitmap);
			base64Back = bitmapToBase64(imageBitmap);
		}
	}
	
	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		
	}
	@Override
	public void setPromoteCountry(List<PromoteCountry> datas) {
		// An empty or null list leaves the dialog unset, so the next tap asks the presenter again.
		if (datas == null || datas.size() == 0) {
			return;
		}
		datasCountry = datas;
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < datas.size(); i++) {
			list.add(datas.get(i).name);
		}
		dialogCountry = new StringWheelDialog(mActivity, this, 1);
		dialogCountry.showStringWheelDialog(getString(R.string.apply_promote_country_toast), list);
	}

	@Override
	public void setPromoteProvince(List<PromoteProvince> datas) {
		if (datas == null || datas.size() == 0) {
			return;
		}
		datasProvince = datas;
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < datas.size(); i++) {
			list.add(datas.get(i).name);
		}
		// The province dialog is created once and then reused, with its list replaced on each
		// fetch for a new country.
		if (dialogProvince == null) {
			dialogProvince = new StringWheelDialog(mActivity, this, 2);
		}
		dialogProvince.showStringWheelDialog(getString(R.string.apply_promote_province_toast), list);
	}

	@Override
	public void setPromoteCity(List<PromoteCity> datas) {
		if (datas == null || datas.size() == 0) {
			return;
		}
		datasCity = datas;
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < datas.size(); i++) {
			list.add(datas.get(i).name);
		}
		// The city dialog is reused in the same way, with its list replaced for each new province.
		if (dialogCity == null) {
			dialogCity = new StringWheelDialog(mActivity, this, 3);
		}
		dialogCity.showStringWheelDialog(getString(R.string.apply_promote_city_toast), list);
	}

	@Override
	public void setUserCountry(List<UserCountry> datas) {
		if (datas == null || datas.size() == 0) {
			return;
		}
		datasCountrys = datas;
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < datas.size(); i++) {
			list.add(datas.get(i).name);
		}
		// Code 4 routes the pick to onCallback, which stores the chosen entry's id as the home
		// country.
		dialogCountrys = new StringWheelDialog(mActivity, this, 4);
		dialogCountrys.showStringWheelDialog(getString(R.string.apply_promote_countrys_toast), list);
	}

	@Override
	public void paySuccess() {
		// Only marks the result as OK; closing the screen is left to payFinish.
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
