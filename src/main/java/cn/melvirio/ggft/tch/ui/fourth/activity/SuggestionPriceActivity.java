/*
 * Lets a teacher pick one option in each of seven categories and shows a suggested price that adds
 * up the values of the picks. initData loads the option lists into dataBean, and every click is
 * ignored until that happens. Each selector opens a wheel dialog made on first use from one of
 * dataBean's lists. The chosen row comes back through onCallback, which sets the selector's text
 * and stores the option's numeric value in prices. The finish button sums prices into
 * tv_suggestion_price, so the shown result only changes when it is tapped.
 */
package cn.melvirio.ggft.tch.ui.fourth.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.dialog.StringWheelDialog;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.bean.SuggestionPrice;
import cn.melvirio.ggft.tch.bean.SuggestionPriceData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 价格建议
 * 
 */
public class SuggestionPriceActivity extends AbsBaseActivity implements View.OnClickListener, OnCallbackListener {
	
	// 是否有过教学经验
	private TextView tv_price_experence;
	// 日语水平
	private TextView tv_price_level;
	// 普通话
	private TextView tv_price_Mandarin;
	// 第二语言
	private TextView tv_price_SecondLanguage;
	// 针对儿童的教学经验
	private TextView tv_price_other_experence;
	// 针对出国留学生的教学经验
	private TextView tv_price_certificate;
	// 中国老师回忆
	private TextView tv_price_china_teacher;
	// 建议价格
	private TextView tv_suggestion_price;
	// 完成
	private TextView tv_finish_price;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.enter_price_suggestion)).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_price_suggestion);
	}

	@Override
	public void initView() {
		tv_price_experence = (TextView) findViewById(R.id.tv_price_experence);
		tv_price_level = (TextView) findViewById(R.id.tv_price_level);
		tv_price_Mandarin = (TextView) findViewById(R.id.tv_price_Mandarin);
		tv_price_SecondLanguage = (TextView) findViewById(R.id.tv_price_SecondLanguage);
		tv_price_other_experence = (TextView) findViewById(R.id.tv_price_other_experence);
		tv_price_certificate = (TextView) findViewById(R.id.tv_price_certificate);
		tv_price_china_teacher = (TextView) findViewById(R.id.tv_price_china_teacher);
		tv_suggestion_price = (TextView) findViewById(R.id.tv_suggestion_price);
		tv_finish_price = (TextView) findViewById(R.id.tv_finish_price);
		
		tv_price_experence.setOnClickListener(this);
		tv_price_level.setOnClickListener(this);
		tv_price_Mandarin.setOnClickListener(this);
		tv_price_SecondLanguage.setOnClickListener(this);
		tv_price_other_experence.setOnClickListener(this);
		tv_price_certificate.setOnClickListener(this);
		tv_price_china_teacher.setOnClickListener(this);
		tv_finish_price.setOnClickListener(this);
		
		// One slot per category, indexed by type - 1. All slots start at zero, so categories the
		// user never picks add nothing to the total.
		prices = new int[]{0, 0, 0, 0, 0, 0, 0};
	}

	@Override
	public void initData() {
		Map<String, String> params = API.getParams();
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/teacherCommon/priceSuggest", params, new VolleyDatasListener<SuggestionPrice>(
				this, "价格建议", SuggestionPrice.class) {

			@Override
			public void onDatasResponse(List<SuggestionPrice> datas) {
				// Only the first SuggestionPrice is kept. A null or empty list leaves dataBean
				// null, and onClick then ignores every tap.
				if (datas != null && datas.size() > 0) {
					dataBean = datas.get(0);
				}
			}
		}, new VolleyErrorListener(this, "价格建议"));
		ZmVolley.request(request);
	}

	private SuggestionPrice dataBean;

	@Override
	public void onClick(View v) {
		// This guard is what lets showStringWheelDialog and onCallback read dataBean's lists
		// without a null check on the bean itself.
		if (dataBean == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_price_experence:
			showStringWheelDialog(1);
			break;
		case R.id.tv_price_level:
			showStringWheelDialog(2);
			break;
		case R.id.tv_price_Mandarin:
			showStringWheelDialog(3);
			break;
		case R.id.tv_price_SecondLanguage:
			showStringWheelDialog(4);
			break;
		case R.id.tv_price_other_experence:
			showStringWheelDialog(5);
			break;
		case R.id.tv_price_certificate:
			showStringWheelDialog(6);
			break;
		case R.id.tv_price_china_teacher:
			showStringWheelDialog(7);
			break;
		case R.id.tv_finish_price:
			// Adds up all seven slots. For example, prices {100, 50, 0, 0, 0, 0, 30} gives 180,
			// which is formatted into the suggestion_price_result string.
			int price = 0;
			for (int i = 0; i < prices.length; i++) {
				price += prices[i];
			}
			tv_suggestion_price.setText(String.format(getString(R.string.suggestion_price_result), price));
			break;
		}
	}

	/**
	 * One cached dialog per category, numbered like the codes 1 to 7 used in onClick and
	 * onCallback.
	 */
	private StringWheelDialog dialog1, dialog2, dialog3, dialog4, dialog5, dialog6, dialog7;

	/**
	 * Builds the dialog for a category from its labels the first time and reopens the same
	 * instance afterwards. Reopened dialogs keep the labels from that first build.
	 */
	private void showStringWheelDialog(int code) {
		List<String> list;
		switch (code) {
		case 1:
			if (dialog1 == null) {
				list = new ArrayList<String>();
				// Labels are copied in list order, so wheel position i matches entry i, which
				// onCallback reads back by position. A null source list gives an empty wheel.
				if (dataBean.price_suggest_a != null && dataBean.price_suggest_a.size() > 0) {
					for (int i = 0; i < dataBean.price_suggest_a.size(); i++) {
						list.add(dataBean.price_suggest_a.get(i).label);
					}
				}
				// The dialog gets this activity as its listener, together with code. onCallback's
				// type cases 1 to 7 use the same numbering.
				dialog1 = new StringWheelDialog(mActivity, this, code);
				dialog1.showStringWheelDialog(getString(R.string.price_experence), list);
			} else {
				dialog1.showDialog();
			}
			break;
		case 2:
			if (dialog2 == null) {
				list = new ArrayList<String>();
				if (dataBean.price_suggest_b != null && dataBean.price_suggest_b.size() > 0) {
					for (int i = 0; i < dataBean.price_suggest_b.size(); i++) {
						list.add(dataBean.price_suggest_b.get(i).label);
					}
				}
				dialog2 = new StringWheelDialog(mActivity, this, code);
				dialog2.showStringWheelDialog(getString(R.string.price_level), list);
			} else {
				dialog2.showDialog();
			}
			break;
		case 3:
			if (dialog3 == null) {
				list = new ArrayList<String>();
				if (dataBean.rice_suggest_c != null && dataBean.rice_suggest_c.size() > 0) {
					for (int i = 0; i < dataBean.rice_suggest_c.size(); i++) {
						list.add(dataBean.rice_suggest_c.get(i).label);
					}
				}
				dialog3 = new StringWheelDialog(mActivity, this, code);
				dialog3.showStringWheelDialog(getString(R.string.price_Mandarin), list);
			} else {
				dialog3.showDialog();
			}
			break;
		case 4:
			if (dialog4 == null) {
				list = new ArrayList<String>();
				if (dataBean.rice_suggest_d != null && dataBean.rice_suggest_d.size() > 0) {
					for (int i = 0; i < dataBean.rice_suggest_d.size(); i++) {
						list.add(dataBean.rice_suggest_d.get(i).label);
					}
				}
				dialog4 = new StringWheelDialog(mActivity, this, code);
				dialog4.showStringWheelDialog(getString(R.string.price_SecondLanguage), list);
			} else {
				dialog4.showDialog();
			}
			break;
		case 5:
			if (dialog5 == null) {
				list = new ArrayList<String>();
				if (dataBean.rice_suggest_e != null && dataBean.rice_suggest_e.size() > 0) {
					for (int i = 0; i < dataBean.rice_suggest_e.size(); i++) {
						list.add(dataBean.rice_suggest_e.get(i).label);
					}
				}
				dialog5 = new StringWheelDialog(mActivity, this, code);
				dialog5.showStringWheelDialog(getString(R.string.price_other_experence), list);
			} else {
				dialog5.showDialog();
			}
			break;
		case 6:
			if (dialog6 == null) {
				list = new ArrayList<String>();
				if (dataBean.rice_suggest_f != null && dataBean.rice_suggest_f.size() > 0) {
					for (int i = 0; i < dataBean.rice_suggest_f.size(); i++) {
						list.add(dataBean.rice_suggest_f.get(i).label);
					}
				}
				dialog6 = new StringWheelDialog(mActivity, this, code);
				dialog6.showStringWheelDialog(getString(R.string.price_certificate), list);
			} else {
				dialog6.showDialog();
			}
			break;
		case 7:
			if (dialog7 == null) {
				list = new ArrayList<String>();
				if (dataBean.rice_suggest_g != null && dataBean.rice_suggest_g.size() > 0) {
					for (int i = 0; i < dataBean.rice_suggest_g.size(); i++) {
						list.add(dataBean.rice_suggest_g.get(i).label);
					}
				}
				dialog7 = new StringWheelDialog(mActivity, this, code);
				dialog7.showStringWheelDialog(getString(R.string.price_china_teacher), list);
			} else {
				dialog7.showDialog();
			}
			break;
		}
	}
	
	private int[] prices;

	@Override
	public void onCallback(int type, Object... obj) {
		SuggestionPriceData data = null;
		int position = (Integer) obj[0];
		String name = (String) obj[1];
		switch (type) {
		case 1:// 是否有过教学经验
			// position indexes the same list the wheel labels came from, so it has to lie within
			// that list's size.
			data = dataBean.price_suggest_a.get(position);
			tv_price_experence.setText(name);
			break;
		case 2:// 日语水平
			data = dataBean.price_suggest_b.get(position);
			tv_price_level.setText(name);
			break;
		case 3:// 普通话
			data = dataBean.rice_suggest_c.get(position);
			tv_price_Mandarin.setText(name);
			break;
		case 4:// 第二语言
			data = dataBean.rice_suggest_d.get(position);
			tv_price_SecondLanguage.setText(name);
			break;
		case 5:// 针对儿童的教学经验
			data = dataBean.rice_suggest_e.get(position);
			tv_price_other_experence.setText(name);
			break;
		case 6:// 针对出国留学生的教学经验
			data = dataBean.rice_suggest_f.get(position);
			tv_price_certificate.setText(name);
			break;
		case 7:// 曾经在中国教过的老师（根据印象评分）
			data = dataBean.rice_suggest_g.get(position);
			tv_price_china_teacher.setText(name);
			break;
		}
		// A type outside 1 to 7 leaves data null, so the label and prices stay unchanged.
		if (data != null) {
			String value = data.value;
			// An empty value counts as 0, and otherwise the text is parsed. For example, type 1
			// with value "120" stores 120 in prices[0]. A value that isn't numeric makes parseInt
			// throw NumberFormatException.
			prices[type - 1] = TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
		}
	}

}
