/*
 * Base view that receives an Appversion object through setVersion.
 */
package cn.melvirio.ggft.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.bean.Appversion;

public interface VersionView extends IBaseView {

	void setVersion(Appversion version);
}
