package cn.melvirio.aframework.view;

/**
 * A list screen fed by a {@link cn.melvirio.aframework.presenter.PullToRefreshPresenter}.
 */
public interface IPullToRefreshView extends IBaseView {

	void onSuccessResponse(String result);

	void onFailedResponse(String error);
}
