/*
 * Turns ShareSDK platform callbacks into user-facing results. For each of complete, error and
 * cancel it logs the action code. Only for the user-info action (treated as authorization) and the
 * share action does it then post a toast and the matching optional callback onto the activity's UI
 * thread. The activity and both optional listeners are fixed at construction and read later from
 * the posted runnables. Any other action code is logged and otherwise ignored. An instance can be
 * passed as the PlatformActionListener argument of the login and share helpers in ShareSdkUtils.
 */
package cn.melvirio.ggft.share;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 第三方授权及分享处理类
 */
public final class MyPlatformActionListener implements PlatformActionListener {

    /**
     * Tag shared by every Log.i call in this class.
     */
    public static final String TAG = "PlatformActionListener";
    /**
     * Serves both as the Context for toasts and as the way onto the UI thread; every handled
     * branch dereferences it, so it must not be null.
     */
    private Activity activity;
    /**
     * Optional; when null, share outcomes only show a toast.
     */
    private OnSharedFinishListener onSharedFinishListener;
    /**
     * Optional; when null, authorization outcomes only show a toast.
     */
    private OnAuthFinishListener onAuthFinishListener;

    /**
     * The shorter constructors all delegate to the three-argument one, passing null for whichever
     * listener is left out.
     */
    public MyPlatformActionListener(Activity activity) {
        this(activity, null, null);
    }

    public MyPlatformActionListener(Activity activity, OnSharedFinishListener onSharedFinishListener) {
        this(activity, onSharedFinishListener, null);
    }

    public MyPlatformActionListener(Activity activity, OnAuthFinishListener onAuthFinishListener) {
        this(activity, null, onAuthFinishListener);
    }

    public MyPlatformActionListener(Activity activity, OnSharedFinishListener onSharedFinishListener, OnAuthFinishListener onAuthFinishListener) {
        this.activity = activity;
        this.onSharedFinishListener = onSharedFinishListener;
        this.onAuthFinishListener = onAuthFinishListener;
    }

    /**
     * The result map res is not read; the user-info branch hands the Platform itself on to
     * onAuthComplete.
     */
    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
        Log.i(TAG, "onComplete");
        Log.i(TAG, "action：" + action);
        // Only ACTION_USER_INFOR and ACTION_SHARE are handled; completion of any other action
        // produces log lines and nothing else.
        switch (action) {
            case Platform.ACTION_USER_INFOR:// 获取用户资料
                // Posting to the UI thread lets the toast and callback run there whatever thread
                // the SDK called onComplete on; platform is final so the runnable can capture it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
                        if (onAuthFinishListener != null) {
                            onAuthFinishListener.onAuthComplete(platform);
                        }
                    }
                });
                break;
            case Platform.ACTION_SHARE:// 分享
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                        if (onSharedFinishListener != null) {
                            onSharedFinishListener.onSharedComplete();
                        }
                    }
                });
                break;
        }
    }

    /**
     * The throwable is only logged; neither onAuthError nor onSharedError receives it, so callers
     * get no cause.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Log.i(TAG, "onError");
        Log.i(TAG, "action：" + action);
        // Evaluated before the switch, so it runs for every action code, handled or not.
        Log.i(TAG, t.toString());
        switch (action) {
            case Platform.ACTION_USER_INFOR:// 获取用户资料
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                        if (onAuthFinishListener != null) {
                            onAuthFinishListener.onAuthError();
                        }
                    }
                });
                break;
            case Platform.ACTION_SHARE:// 分享
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                        if (onSharedFinishListener != null) {
                            onSharedFinishListener.onSharedError();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Mirrors onError without a throwable: a user-info cancel goes to onAuthCancel and a share
     * cancel to onSharedCancel, each after its toast.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        Log.i(TAG, "onCancel");
        Log.i(TAG, "action：" + action);
        switch (action) {
            case Platform.ACTION_USER_INFOR:// 获取用户资料
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
                        if (onAuthFinishListener != null) {
                            onAuthFinishListener.onAuthCancel();
                        }
                    }
                });
                break;
            case Platform.ACTION_SHARE:// 分享
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
                        if (onSharedFinishListener != null) {
                            onSharedFinishListener.onSharedCancel();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Receives share outcomes on the UI thread, after the toast is shown; one SDK callback
     * triggers at most one of these methods.
     */
    public interface OnSharedFinishListener {
        void onSharedComplete();

        void onSharedError();

        void onSharedCancel();
    }

    /**
     * Receives authorization outcomes on the UI thread; only completion carries the Platform,
     * while error and cancel get no arguments.
     */
    public interface OnAuthFinishListener {
        void onAuthComplete(Platform platform);

        void onAuthError();

        void onAuthCancel();
    }
}
