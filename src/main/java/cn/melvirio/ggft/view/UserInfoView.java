/*
 * Base view that receives a UserInfo object through its single setter.
 */
package cn.melvirio.ggft.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.bean.UserInfo;

public interface UserInfoView extends IBaseView {

	void setUserInfo(UserInfo user);
}
