/*
 * Wraps the IM group manager's create, join, quit and delete calls behind one shared instance that
 * is built when the class loads. Each method fills in the request, hands it to TIMGroupManager and
 * returns at once; the outcome arrives later in an anonymous callback. Errors are forwarded
 * through ILiveFunc.notifyError under the module name "IMSDK", and successes go through
 * ILiveFunc.notifySuccess. No state is kept between calls beyond the constants.
 */
package com.tencent.ticsdk.core;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveFunc;
import com.tencent.ilivesdk.core.ILiveLog;

public class IMSDKHelper {

    private static final IMSDKHelper ourInstance = new IMSDKHelper();

    public static IMSDKHelper getInstance()
    {
        return ourInstance;
    }

    private static final String TAG = "IMSDKHelper";
    /**
     * Group type string sent with every group this helper creates.
     */
    private static final String IM_GROUP_TYPE = "Public";

    private IMSDKHelper()
    {

    }

    /**
     * Creates a group with the given id and name that anyone may join without approval
     * (TIM_GROUP_ADD_ANY). On success the caller receives the group id that the IM SDK passes back
     * to onSuccess, not the argument.
     */
    public void createGroup(@NonNull final String groupName, @NonNull final String groupId, final ILiveCallBack callback)
    {
        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstance().new CreateGroupParam();
        param.setGroupId(groupId);
        param.setGroupName(groupName);
        param.setAddOption(TIMGroupAddOpt.TIM_GROUP_ADD_ANY);
        param.setGroupType(IM_GROUP_TYPE);
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>()
        {
            @Override
            public void onError(int code, String desc)
            {
                Log.i(TAG, "createGroup ## " + groupName + " onError: errCode = " + code + "  description " + desc);
                ILiveFunc.notifyError(callback, "IMSDK", code, desc);
            }

            @Override
            public void onSuccess(String groupId)
            {
                Log.i(TAG, "createGroup ## " + groupName + "+ ## onSuccess: " + groupId);
                ILiveFunc.notifySuccess(callback, groupId);
            }
        });
    }

    /**
     * Applies to join the group. The text sent with the request is the nickname followed directly
     * by the group id, so nickname "nick" and group "1001" give "nick1001". Success is reported
     * with 0 as its data.
     */
    public void joinGroup(@NonNull String groupId, @NonNull String nickName, final ILiveCallBack callback)
    {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, nickName + groupId, new TIMCallBack()
        {
            @Override
            public void onError(int errorCode, String errorInfo)
            {
                ILiveLog.ke(TAG, "applyJoinGroup", "IMSDK", errorCode, errorInfo);
                ILiveFunc.notifyError(callback, "IMSDK", errorCode, errorInfo);
            }

            @Override
            public void onSuccess()
            {
                ILiveFunc.notifySuccess(callback, 0);
            }
        });
    }

    /**
     * Leaves the group. The result is relayed as in joinGroup, with the error logged under
     * "quitGroup" and 0 sent as success data.
     */
    public void quitGroup(@NonNull String groupId, final ILiveCallBack callBack)
    {
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack()
        {
            @Override
            public void onError(int errorCode, String errorInfo)
            {
                ILiveLog.ke(TAG, "quitGroup", "IMSDK", errorCode, errorInfo);
                ILiveFunc.notifyError(callBack, "IMSDK", errorCode, errorInfo);
            }

            @Override
            public void onSuccess()
            {
                ILiveFunc.notifySuccess(callBack, 0);
            }
        });
    }

    /**
     * Deletes the group. Errors are logged under the action name "deleteGroup" before being
     * forwarded, and success carries 0.
     */
    public void deleteGroup(@NonNull String groupId, final ILiveCallBack callBack)
    {
        TIMGroupManager.getInstance().deleteGroup(groupId, new TIMCallBack()
        {

            @Override
            public void onError(int errorCode, String errorInfo)
            {
                ILiveLog.ke(TAG, "deleteGroup", "IMSDK", errorCode, errorInfo);
                ILiveFunc.notifyError(callBack, "IMSDK", errorCode, errorInfo);
            }

            @Override
            public void onSuccess()
            {
                ILiveFunc.notifySuccess(callBack, 0);
            }
        });
    }

}
