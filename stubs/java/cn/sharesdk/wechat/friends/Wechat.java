// Stand-in for ShareSDK (third-party sign-in and sharing service): the Wechat platform's name.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
