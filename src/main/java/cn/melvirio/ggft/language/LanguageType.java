/*
 * Integer codes for the language setting: zero follows the system, one to three select a fixed
 * language.
 */
package cn.melvirio.ggft.language;

public class LanguageType {

	/** 跟随系统设置 */
	public static final int LANGUAGE_FOLLOW_SYSTEM = 0;

	/** 英语 */
	public static final int LANGUAGE_EN = 1;

	/** 中文简体 */
	public static final int LANGUAGE_CHINESE_SIMPLIFIED = 2;

	/** 中文繁体 */
	public static final int LANGUAGE_CHINESE_TRADITIONAL = 3;
}
