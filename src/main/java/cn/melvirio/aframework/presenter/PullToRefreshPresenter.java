package cn.melvirio.aframework.presenter;

import java.util.Map;

/**
 * Loads one page of a list for an {@link cn.melvirio.aframework.view.IPullToRefreshView}.
 */
public abstract class PullToRefreshPresenter extends BasePresenter {

	public abstract void getData(String url, Map<String, String> params);
}
