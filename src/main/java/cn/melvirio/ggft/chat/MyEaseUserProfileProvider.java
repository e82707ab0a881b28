/*
 * Serves EaseUI user profiles keyed by chat username from two stores: an ACache and the private
 * SharedPreferences file "EaseUser". Both hold each profile as a JSON string. getUser reads the
 * cache first and falls back to preferences, copying any hit into the other store so both stay
 * filled. setUser lays new id, avatar, nick and type over any stored profile and writes the result
 * to both stores.
 */
package cn.melvirio.ggft.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.melvirio.aframework.cache.ACache;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class MyEaseUserProfileProvider implements EaseUI.EaseUserProfileProvider {

    private final String FILE_NAME = "EaseUser";

    private Context context;
    private ACache mCache;
    private SharedPreferences mSp;

    public MyEaseUserProfileProvider(Context context) {
        this.context = context;
        mCache = ACache.get(context);
        mSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public EaseUser getUser(String username) {
        EaseUser user = null;
        String userStr = mCache.getAsString(username);
        if (!TextUtils.isEmpty(userStr)) {
            // commit() writes synchronously, so every cache hit also costs a blocking preferences
            // write.
            mSp.edit().putString(username, userStr).commit();
            user = JSON.parseObject(userStr, EaseUser.class);
        } else {
            userStr = mSp.getString(username, "");
            if (!TextUtils.isEmpty(userStr)) {
                mCache.put(username, userStr);
                user = JSON.parseObject(userStr, EaseUser.class);
            }
        }
        return user;
    }

    public void setUser(String username, String id, String avatar, String nick, int type) {
        EaseUser user = getUser(username);
        if (user == null) {
            // With no stored profile, a new one is created under this username before the fields
            // are set.
            user = new EaseUser(username);
        }
        user.setId(id);
        user.setAvatar(avatar);
        user.setNick(nick);
        user.setType(type);
        mCache.put(username, JSON.toJSONString(user));
        mSp.edit().putString(username, JSON.toJSONString(user)).commit();
    }

}
