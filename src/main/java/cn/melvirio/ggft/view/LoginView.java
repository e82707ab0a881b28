/*
 * Told of a login success with the user, or of a third-party login success with its type, openId
 * and user.
 */
package cn.melvirio.ggft.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.bean.UserInfo;

public interface LoginView extends IBaseView {

	void loginSuccess(UserInfo user);

	void thirdLoginSuccess(int thirdType, String openId, UserInfo user);
}
