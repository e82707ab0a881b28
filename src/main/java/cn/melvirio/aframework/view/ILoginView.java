package cn.melvirio.aframework.view;

/**
 * A screen that knows the login state and can send the user to log in.
 */
public interface ILoginView extends IBaseView {

	boolean isLogin();

	void toLoginActivity();
}
