/*
 * Verification-code view that also receives the mobile number when a phone update succeeds.
 */
package cn.melvirio.ggft.view;

public interface UpdatePhoneView extends VerifyCodeView {

	void updatePhoneSuccess(String mobile);
}
