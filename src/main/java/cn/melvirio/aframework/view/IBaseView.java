package cn.melvirio.aframework.view;

/**
 * A screen that shows a loading state while its requests run and tags them for cancelling.
 */
public interface IBaseView {

	void showLoading(String msg);

	void dismissLoading();

	Object getRequestTag();
}
