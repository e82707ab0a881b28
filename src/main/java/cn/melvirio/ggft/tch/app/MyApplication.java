/*
 * Fills in the teacher app's setup for the shared AbsApplication base: login type, the screens the
 * shared language and settings activities open, push setup and payment credentials.
 */
package cn.melvirio.ggft.tch.app;

import cn.melvirio.ggft.activity.SetLanguageActivity;
import cn.melvirio.ggft.activity.UserSettingActivity;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.tch.MainActivity;
import cn.melvirio.ggft.tch.jpush.JPushUtils;
import cn.melvirio.ggft.tch.ui.fourth.activity.MyInfoActivity;
import cn.melvirio.ggft.wxapi.WXPay;

public class MyApplication extends AbsApplication {

	@Override
	public void initMyApplication() {
		loginType = 1;
		// Registers which classes the shared activities open.
		SetLanguageActivity.setMainClass(MainActivity.class);
		UserSettingActivity.setUserClass(MyInfoActivity.class);
		JPushUtils.getInstance().init(getApplicationContext(), false);
		WXPay.init("YOUR_WX_APP_ID", "YOUR_WX_MCH_ID", "YOUR_WX_API_KEY");
	}

}
