/*
 * Opens a chat screen with one peer or group. navToChat makes sure the Tencent IM SDK is logged in
 * as API.getUserChatId() before launching. toChat then builds the intent with "userId" and
 * "chatType" extras. The activity reads those extras in initIntent, uses them for the title and
 * menu, and hands the whole extras bundle to a ChatFragment that holds the conversation UI. An
 * Otto subscriber refreshes the title or closes the screen when group state events arrive.
 */
package cn.melvirio.ggft.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.GroupDetailsActivity;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.model.GroupState;
import cn.melvirio.ggft.net.API;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.squareup.otto.Subscribe;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

public class ChatActivity extends AbsBaseActivity {

    /**
     * If the SDK has no login, or has one that differs from API.getUserChatId(), this logs in
     * first and opens the chat only from the success callback; otherwise it opens the chat at
     * once. A null context returns silently.
     */
    public static void navToChat(final Context context, final String identify, final int chatType) {
        if (context == null) {
            return;
        }
        String loginUser = TIMManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(loginUser) || !TextUtils.equals(loginUser, API.getUserChatId())) {
            TIMManager.getInstance().login(API.getUserChatId(), API.getUserChatPwd(), new TIMCallBack() {
                @Override
                public void onSuccess() {
                    toChat(context, identify, chatType);
                }

                @Override
                public void onError(int code, String desc) {
                    // Error code 6208 restarts the whole flow through navToChat, which checks the
                    // login user again; any other error only shows the SDK's description text.
                    if (code == 6208) {
                        navToChat(context, identify, chatType);
                    } else {
                        AtyUtils.showShort(context, desc, false);
                    }
                }
            });
        } else {
            toChat(context, identify, chatType);
        }
    }

    private static void toChat(Context context, String identify, int chatType) {
        if (context == null) {
            return;
        }
        // A single chat (type 1) whose target id equals the current login user shows a toast
        // instead of opening a screen; group chats skip this check.
        if (chatType == 1 && TextUtils.equals(identify, TIMManager.getInstance().getLoginUser())) {
            Toast.makeText(context, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, ChatActivity.class);
            // initIntent reads these keys back, and ChatFragment receives them because initData
            // passes on the full extras bundle.
            intent.putExtra("userId", identify);
            intent.putExtra("chatType", chatType);
            context.startActivity(intent);
        }
    }

    private String toChatUsername;
    private int chatType;
    private String title;

    private ChatFragment chatFragment;

    @Override
    public void initIntent(Intent intent) {
        toChatUsername = intent.getStringExtra("userId");
        // A missing chatType falls back to 1, the single-chat path.
        chatType = intent.getIntExtra("chatType", 1);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // Needs toChatUsername to be set by initIntent already; the raw id stays as the title when
        // EaseUserUtils has no profile for it.
        title = toChatUsername;
        EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
        if (user != null) {
            title = user.getNick();
        }
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setLineHeight(0)
                .setTitle(title);
        // Only chatType 2 gets a menu button; it opens GroupDetailsActivity with the id stored in
        // the provider's profile, and does nothing when no profile is cached.
        switch (chatType) {
            case 2:
                builder.setMenuImage(R.drawable.ic_group_info).setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        EaseUser user = AbsApplication.userProvider.getUser(toChatUsername);
                        if (user != null) {
                            startActivity(new Intent(mActivity, GroupDetailsActivity.class).putExtra("id", user.getId()));
                        }
                    }
                });
                break;
        }
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        requestAllPermissions();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        chatFragment = new ChatFragment();
        // Sharing the activity's extras lets the fragment read userId and chatType under the same
        // keys.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, chatFragment).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("userId");
        // When the same peer is targeted again, the base class handles the intent; a different
        // peer finishes this screen and starts a fresh one with the new intent.
        if (TextUtils.equals(toChatUsername, username)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go entirely to the fragment, so chatFragment must already exist from
        // initData.
        chatFragment.onBackPressed();
    }

    @Subscribe
    public void updateGroupState(GroupState groupState) {
        // State 4 re-reads the cached profile and updates the title text, falling back to the raw
        // id. States 11, 12 and 13 close the screen, and other states are ignored.
        switch (groupState.state) {
            case 4:
                EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
                title = user == null ? toChatUsername : user.getNick();
                ((DefaultTitlebar) titlebar).tv_title.setText(title);
                break;
            case 11:
            case 12:
            case 13:
                finish();
                break;
        }
    }

}
