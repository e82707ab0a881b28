/*
 * Verification-code view that also receives mobile and password on registerSuccess or
 * findPwdSuccess.
 */
package cn.melvirio.ggft.view;

public interface RegisterView extends VerifyCodeView {

	void registerSuccess(String mobile, String password);

	void findPwdSuccess(String mobile, String password);
}
