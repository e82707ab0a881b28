// Stand-in for ShareSDK (third-party sign-in and sharing service): the QZone platform's name.
package cn.sharesdk.tencent.qzone;

public class QZone {

	public static final String NAME = "QZone";
}
