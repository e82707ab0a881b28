/*
 * Callbacks a promotion-application screen implements to receive lists of promote countries,
 * provinces and cities, plus user countries, on top of the base view contract.
 */
package cn.melvirio.ggft.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.bean.PromoteCity;
import cn.melvirio.ggft.bean.PromoteCountry;
import cn.melvirio.ggft.bean.PromoteProvince;
import cn.melvirio.ggft.bean.UserCountry;

import java.util.List;

public interface ApplyPromoteView extends IBaseView {

	void setPromoteCountry(List<PromoteCountry> country);

	void setPromoteProvince(List<PromoteProvince> province);

	void setPromoteCity(List<PromoteCity> city);

	void setUserCountry(List<UserCountry> country);
}
