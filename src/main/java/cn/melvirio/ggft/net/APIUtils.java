package cn.melvirio.ggft.net;

import android.support.design.widget.TabLayout;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.constant.AfConstant;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;

/**
 * Request parameters, the response envelope {code, data[], msg} and the logged-in user as the
 * login stored it.
 */
public class APIUtils {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static Map<String, String> getParams() {
		return new LinkedHashMap<String, String>();
	}

	public static Map<String, String> getParams(String key, String value) {
		Map<String, String> params = getParams();
		params.put(key, value);
		return params;
	}

	public static String getUserId() {
		return (String) SpUtils.getData(AfApplication.appContext, "user_id", "");
	}

	/**
	 * Set only once the chat login after the account login has succeeded.
	 */
	public static boolean isLogin() {
		return (boolean) SpUtils.getData(AfApplication.appContext, "is_login", false);
	}

	/** The chat account, stored under "user_chat_name" by the login. */
	public static String getUserChatId() {
		return (String) SpUtils.getData(AfApplication.appContext, "user_chat_name", "");
	}

	public static String getUserChatPwd() {
		return (String) SpUtils.getData(AfApplication.appContext, "user_chat_pwd", "");
	}

	/**
	 * True when the response is an envelope with the success code and a "data" array.
	 */
	public static boolean filterJson(String response) {
		try {
			JSONObject json = JSON.parseObject(response);
			return json != null && json.getIntValue("code") == AfConstant.CODE_SUCCESS
					&& json.getJSONArray("data") != null;
		} catch (Exception e) {
			AtyUtils.e("filterJson", e);
			return false;
		}
	}

	/**
	 * The "data" array of the response as a list of cls; empty when there is none.
	 */
	public static <T> List<T> parseJson(String response, Class<T> cls) {
		try {
			JSONArray data = JSON.parseObject(response).getJSONArray("data");
			if (data != null) {
				return JSON.parseArray(data.toJSONString(), cls);
			}
		} catch (Exception e) {
			AtyUtils.e("parseJson", e);
		}
		return new ArrayList<T>();
	}

	/** Milliseconds to "yyyy-MM-dd HH:mm:ss". */
	public static String stampToDate(long stamp) {
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(stamp));
	}

	/** "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when the text is not such a date. */
	public static long dateToStamp(String date) {
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date).getTime();
		} catch (ParseException | RuntimeException e) {
			return 0;
		}
	}

	/**
	 * Narrows the indicator under each tab by giving the tab views side margins (in dp).
	 */
	public static void setTabLayoutIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
		ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
		int left = AtyUtils.dip2px(tabLayout.getContext(), leftDip);
		int right = AtyUtils.dip2px(tabLayout.getContext(), rightDip);
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			View tabView = tabStrip.getChildAt(i);
			tabView.setPadding(0, 0, 0, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = left;
			params.rightMargin = right;
			tabView.setLayoutParams(params);
			tabView.invalidate();
		}
	}

	/**
	 * Sets the texts of the pull-to-refresh views in the current language. The framework's
	 * pull-to-refresh (SwipeRefreshLayout and the adapter's load-more) shows no texts of its own,
	 * so there is nothing to set.
	 */
	public static void initRefreshText(Context context) {
	}
}
