/*
 * Connects the live SDK's login, room and option state to the native push and speed-test wrappers
 * in util. getInstance creates one shared object once the SDK has an application context, and
 * passes that context to xlive.init. startSpeedTest and manualPush read the app id, user id and
 * signature from the SDK and the login manager, plus an environment code from getCurrentEnv, and
 * hand them to util. Results come back on native listeners and go on to the caller's delegate or
 * ILiveCallBack. manualPush also stores a weak reference to its callback, which the class's own
 * listener method reads.
 */
package com.tencent.ilivesdk.tools;

import android.content.Context;

import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveFunc;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.CommonConstants;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILivePushOption;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.ILivePushRes;
import com.tencent.ilivesdk.data.ILivePushUrl;
import com.tencent.qcloud.xlive;
import com.tencent.qcloud_ext.util;

import java.lang.ref.WeakReference;

/**
 * 云端录制、旁路直播
 */
public class ILiveXLive implements util.OnManualPushListener {
    private static final String TAG = "ILiveXLive";

    /**
     * These use the same numeric codes as util.ENV_PrivateDevelopment through ENV_CloudProduction,
     * so getCurrentEnv's result can go straight into envType.
     */
    private static final int PRIVATE_DEV   = 0;
    private static final int PRIVATE_PRO   = 1;
    private static final int CLOUD_DEV     = 2;
    private static final int CLOUD_PRO     = 3;

    private static ILiveXLive xinstance = null;
    /**
     * Each manualPush call sets this and onManualPushCallback reads it. The reference is weak, so
     * it does not keep the caller's callback alive.
     */
    private WeakReference<ILiveCallBack<ILivePushRes>>        mPushCallback;

    // 仅记录推流回调日志
    private util.OnManualPushListener pushListener = new util.OnManualPushListener() {
        @Override
        public void onManualPushCallback(int errCode, String errInfo, int[] types, String[] urls, long channelId, int taskId) {
            ILiveLog.ki(TAG, "manualPush->onManualPushCallback", new ILiveLog.LogExts()
                    .put("errCode", errCode)
                    .put("errMsg", errInfo)
                    .put("channelId", channelId)
                    .put("taskId", taskId));
        }
    };

    /**
     * Only getInstance calls this, so xlive.init runs once for each instance it creates.
     */
    private ILiveXLive(Context context) {
        xlive.init(context);
    }

    public static ILiveXLive getInstance() {
        // Returns null while the SDK has no application context; a later call creates the instance
        // once the context exists.
        if (xinstance == null && ILiveSDK.getInstance().getAppContext() != null) {
            xinstance = new ILiveXLive(ILiveSDK.getInstance().getAppContext());
        }

        return xinstance;
    }

    @Override
    public void onManualPushCallback(int errCode, String errInfo, int[] types, String[] urls, long channelId, int taskId) {
        // get() returns null once the callback has been collected, and that null is handed to
        // ILiveFunc as it is.
        if (mPushCallback != null) {
            ILiveCallBack<ILivePushRes> callBack = mPushCallback.get();
            if (errCode == 0) {
                ILivePushRes res = new ILivePushRes(channelId, taskId);
                // Each stream becomes one ILivePushUrl, with its type and address taken from the
                // same index.
                for (int i = 0; i < urls.length; ++i)
                    res.addUrl(new ILivePushUrl(types[i], urls[i], 0));
                ILiveFunc.notifySuccess(callBack, res);
            } else {
                ILiveFunc.notifyError(callBack, "ILiveSDK", errCode, errInfo);
            }
        }
    }

    /////////////////////////////测速/////////////////////////////////
    public void startSpeedTest(final ILiveSpeedTest.SpeedTestDelegate delegate) {
        // Without a login there is no user id or signature to send, so the method reports code
        // 8008 to the delegate on the calling thread and never reaches native code.
        if (!ILiveLoginManager.getInstance().isLogin()) {
            delegate.onSpeedTestResult(8008, "not login");
            return;
        }

        int env = getCurrentEnv();
        ILiveLog.ki(TAG, "startSpeedTest->enter with env: " + env);

        util.speedTestStart(ILiveSDK.getInstance().getAppId(),
                ILiveLoginManager.getInstance().getMyUserId(),
                ILiveLoginManager.getInstance().getLoginUserSig(),
                env,
                ILiveSDK.getInstance().getVersion(),
                new util.OnSpeedTestListener() {
                    @Override
                    public void onSpeedTestAccessPointCallback(int index, int total, String ip, double upLostRate, double downLostRate, int rtt) {
                        ILiveLog.ki(TAG, "onSpeedTestAccessPointCallback->[" + index + "/" + total + "] " + ip + ":" + upLostRate + "/" + downLostRate + ", rtt: " + rtt);
                        delegate.onSpeedTestAccessPoint(index, total, ip, upLostRate, downLostRate, rtt);
                    }

                    @Override
                    public void onSpeedTestResultCallback(int errorCode, String result) {
                        ILiveLog.ki(TAG, "onSpeedTestResultCallback->" + errorCode + "|" + result);
                        // On success the result text is dropped and an empty message is sent; on
                        // failure the native text is passed through.
                        delegate.onSpeedTestResult(errorCode, errorCode == 0 ? "" : result);
                    }
                });
    }

    public void stopSpeedTest() {
        util.speedTestStop();
    }

    public void manualPush(boolean enable, ILivePushOption option, final ILiveCallBack<ILivePushRes> callBack) {
        ILiveLog.ki(TAG, "manualPush->enter with env: " + getCurrentEnv());

        // This replaces any earlier push's reference, so only the latest callback can be reached
        // from onManualPushCallback.
        mPushCallback = new WeakReference<ILiveCallBack<ILivePushRes>>(callBack);

        util.PushParameters parameters = new util.PushParameters();
        parameters.enablePush = enable;
        parameters.sdkAppID = ILiveSDK.getInstance().getAppId();
        parameters.userID = ILiveLoginManager.getInstance().getMyUserId();
        parameters.userSig = ILiveLoginManager.getInstance().getLoginUserSig();
        parameters.envType = getCurrentEnv();
        // The room id is read at call time, so the push targets whichever room is joined when
        // manualPush runs.
        parameters.groupID = ILiveRoomManager.getInstance().getRoomId();
        parameters.name = option.getChannelName();
        parameters.description = option.getChannelDesc();
        // Recording turns on for every file type except NONE, yet recordFileType is still sent
        // either way.
        parameters.enableRecord = ILivePushOption.RecordFileType.NONE != option.getRecordFileType();
        parameters.recordFileType = option.getRecordFileType().getType();
        parameters.isAudioOnly = option.getAudioOnly();
        // Only the SCREEN data type pushes on the sub stream; every other type uses the main
        // stream.
        parameters.useSubStream = ILivePushOption.PushDataType.SCREEN == option.getPushDataType();
        parameters.streamType = option.getEncode().getEncode();
        // streamID is not set, so the PushParameters default goes through and util sends an empty
        // stream name.
        parameters.recordID = option.getRecordId();
        // Native code calls this listener, not the class's own one. It holds callBack strongly, so
        // the result reaches the caller even if the weak reference above has been cleared.
        parameters.pushListener = new util.OnManualPushListener() {
            @Override
            public void onManualPushCallback(int errCode, String errInfo, int[] types, String[] urls, long channelId, int taskId) {
                ILiveLog.ki(TAG, "manualPush->onManualPushCallback", new ILiveLog.LogExts()
                        .put("errCode", errCode)
                        .put("errMsg", errInfo)
                        .put("channelId", channelId)
                        .put("taskId", taskId));
                if (errCode != 0) {
                    ILiveFunc.notifyError(callBack, "ILiveSDK", errCode, errInfo);
                    return;
                }
                ILivePushRes res = new ILivePushRes(channelId, taskId);
                // The loop skips null arrays and stops at the shorter length, so a longer array
                // loses its unmatched tail; for example, 3 types and 2 urls give 2 entries.
                for (int i = 0; types != null && urls != null && i < types.length && i < urls.length; ++i) {
                    ILiveLog.ki(TAG, "manualPush->type:" + types[i] + ", url:" + urls[i]);
                    res.addUrl(new ILivePushUrl(types[i], urls[i], 0));
                }
                ILiveFunc.notifyMainSuccess(callBack, res);
            }
        };

        util.manualPush(parameters);
    }

    /**
     * Example: with the IM REST API channel mode and TIM env 1 the result is CLOUD_DEV (2); with
     * any other channel mode and TIM env 0 it is PRIVATE_PRO (1).
     */
    private int getCurrentEnv() {
        int env;
        if (CommonConstants.E_ChannelMode.E_ChannelIMRestAPI == ILiveSDK.getInstance().getChannelMode()) {
            if (TIMManager.getInstance().getEnv() == 0)
                env = CLOUD_PRO;
            else
                env = CLOUD_DEV;
        } else {
            if (TIMManager.getInstance().getEnv() == 0)
                env = PRIVATE_PRO;
            else
                env = PRIVATE_DEV;
        }
        return env;
    }
}
