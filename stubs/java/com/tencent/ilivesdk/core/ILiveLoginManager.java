// Stand-in for Tencent iLive SDK: ILiveLoginManager, signs the user in to the live service (through the TIM
// stand-in, with the id and the signature the backend issued) and keeps who is signed in.
package com.tencent.ilivesdk.core;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveFunc;

public class ILiveLoginManager {

	private static final ILiveLoginManager instance = new ILiveLoginManager();
	private static final String TAG = "ILiveLoginManager";

	private boolean login;
	private String myUserId = "";
	private String loginUserSig = "";

	public static ILiveLoginManager getInstance() {
		return instance;
	}

	/** On success the data is 0; results come on the main looper. */
	public void iLiveLogin(final String id, final String userSig, final ILiveCallBack callBack) {
		TIMManager.getInstance().login(id, userSig, new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				ILiveLog.ke(TAG, "iLiveLogin", "IMSDK", code, desc);
				ILiveFunc.notifyError(callBack, "IMSDK", code, desc);
			}

			@Override
			public void onSuccess() {
				login = true;
				myUserId = id;
				loginUserSig = userSig;
				ILiveFunc.notifySuccess(callBack, 0);
			}
		});
	}

	public void iLiveLogout(final ILiveCallBack callBack) {
		login = false;
		myUserId = "";
		loginUserSig = "";
		TIMManager.getInstance().logout(new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				ILiveFunc.notifyError(callBack, "IMSDK", code, desc);
			}

			@Override
			public void onSuccess() {
				ILiveFunc.notifySuccess(callBack, 0);
			}
		});
	}

	public boolean isLogin() {
		return login;
	}

	public String getMyUserId() {
		return myUserId;
	}

	public String getLoginUserSig() {
		return loginUserSig;
	}
}
