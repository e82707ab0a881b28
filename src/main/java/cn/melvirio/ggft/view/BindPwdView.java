/*
 * Base view told of a successful password binding, with the mobile number and password.
 */
package cn.melvirio.ggft.view;

import cn.melvirio.aframework.view.IBaseView;

public interface BindPwdView extends IBaseView {

	void bindPwdSuccess(String mobile, String password);
}
