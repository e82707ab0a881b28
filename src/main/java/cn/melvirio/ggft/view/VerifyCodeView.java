/*
 * Parent of BindPhoneView, RegisterView and UpdatePhoneView; it receives a verification code as a
 * string.
 */
package cn.melvirio.ggft.view;

import cn.melvirio.aframework.view.IBaseView;

public interface VerifyCodeView extends IBaseView {

	void setVerifyCode(String verifyCode);
}
