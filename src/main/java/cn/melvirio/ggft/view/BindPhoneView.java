/*
 * Verification-code view that also receives the UserInfo after a phone binding succeeds.
 */
package cn.melvirio.ggft.view;

import cn.melvirio.ggft.bean.UserInfo;

public interface BindPhoneView extends VerifyCodeView {

	void bindPhoneSuccess(UserInfo user);
}
