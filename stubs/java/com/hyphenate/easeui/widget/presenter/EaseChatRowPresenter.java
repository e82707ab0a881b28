// Stand-in for EaseUI (the chat UI kit over Tencent TIM): EaseChatRowPresenter, the type of an app's own
// message row (the app provides none).
package com.hyphenate.easeui.widget.presenter;

public abstract class EaseChatRowPresenter {
}
