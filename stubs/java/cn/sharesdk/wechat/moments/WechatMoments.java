// Stand-in for ShareSDK (third-party sign-in and sharing service): the WechatMoments platform's name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
