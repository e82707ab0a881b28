package cn.melvirio.ggft.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import cn.melvirio.aframework.app.AfApplication;

/**
 * The app's language: English (1) or Chinese (2, the default). The choice is kept in its own
 * preferences file, so logging out does not reset it, and is applied to the app's resources and
 * to each Activity's context.
 */
public class MultiLanguageUtil {

	private static final String FILE_NAME = "multi_language";
	private static final String KEY_LANGUAGE_TYPE = "language_type";

	private static final MultiLanguageUtil instance = new MultiLanguageUtil();

	public static MultiLanguageUtil getInstance() {
		return instance;
	}

	/**
	 * Applies the saved language to the application's resources; called when the app starts.
	 */
	public static void init(Context context) {
		instance.setConfiguration(context);
	}

	/**
	 * The context an Activity should use, with the saved language: pass it to
	 * super.attachBaseContext.
	 */
	public static Context attachBaseContext(Context context) {
		Configuration config = new Configuration(context.getResources().getConfiguration());
		config.setLocale(instance.getLanguageLocale(context));
		return context.createConfigurationContext(config);
	}

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public int getLanguageType() {
		return getLanguageType(AfApplication.appContext);
	}

	private int getLanguageType(Context context) {
		return getSp(context).getInt(KEY_LANGUAGE_TYPE, LanguageType.LANGUAGE_CHINESE_SIMPLIFIED);
	}

	/**
	 * Saves the language and applies it to the app's resources; Activities started from now on
	 * show it.
	 */
	public void updateLanguage(int languageType) {
		getSp(AfApplication.appContext).edit().putInt(KEY_LANGUAGE_TYPE, languageType).commit();
		setConfiguration(AfApplication.appContext);
	}

	private Locale getLanguageLocale(Context context) {
		return getLanguageType(context) == LanguageType.LANGUAGE_EN ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
	}

	@SuppressWarnings("deprecation")
	private void setConfiguration(Context context) {
		Locale locale = getLanguageLocale(context);
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
