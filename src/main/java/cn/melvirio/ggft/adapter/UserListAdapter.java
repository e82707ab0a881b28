/*
 * Shows users in a list with avatar, name, intro line and a follow button, and sends follow or
 * unfollow requests from that button. Follow state lives in the item's isFollow string: non-empty
 * means followed, and it holds the value sent back as sysFocusId to unfollow. convert draws that
 * state through setFollow. The click handler flips it by calling the hwjSysFocus endpoint, storing
 * the result in the item, redrawing the button and posting a LessonState event on the bus. The
 * hosting context must implement ILoginView, since the handler casts to it for login checks,
 * loading dialogs and request tags.
 */
package cn.melvirio.ggft.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.UserList;
import cn.melvirio.ggft.model.LessonState;
import cn.melvirio.ggft.net.API;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserListAdapter extends BaseQuickAdapter<UserList, BaseViewHolder> {

	/**
	 * Row variant. A value of 1 uses the headImage, nickName and date fields; any other value uses
	 * hearImage, nam and introText. It is 0 when the two-argument constructor is used.
	 */
	private int type;

	public UserListAdapter(int layoutResId, List<UserList> datas) {
		super(layoutResId, datas);
	}

	public UserListAdapter(int layoutResId, List<UserList> datas, int type) {
		super(layoutResId, datas);
		this.type = type;
	}

	@Override
	protected void convert(BaseViewHolder helper, final UserList item) {
		helper.getLayoutPosition();
		ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
		TextView tv_user_name = helper.getView(R.id.tv_user_name);
		TextView tv_user_tag = helper.getView(R.id.tv_user_tag);
		TextView tv_user_intro = helper.getView(R.id.tv_user_intro);
		final TextView tv_follow = helper.getView(R.id.tv_follow);
		if (item != null) {
			if (type == 1) {
				// Copies the alternative fields into the ones that the shared binding code below
				// reads.
				item.hearImage = item.headImage;
				item.nam = item.nickName;
			}
			AfApplication.imageLoader.loadImage("http://app.example" + item.hearImage, iv_user_avatar, R.drawable.default_avatar);
			tv_user_name.setText(item.nam);
			// Tag text is cleared on every bind.
			tv_user_tag.setText(null);
			if (type == 1) {
				tv_user_intro.setText(item.date);
			} else {
				tv_user_intro.setText(item.introText);
			}

			setFollow(TextUtils.isEmpty(item.getIsFollow()) ? false : true, tv_follow);

			tv_follow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Throws ClassCastException if the context is not an ILoginView.
					final ILoginView mView = (ILoginView) mContext;
					if (mView.isLogin()) {
						if (TextUtils.equals(item.memberId, API.getUserId())) {
							// 不能关注自己
							AtyUtils.showShort(mContext, R.string.can_not_follow_self, false);
						} else {
							// True here means the user is not followed yet, so this click follows;
							// false means it unfollows.
							final boolean isFollow = TextUtils.isEmpty(item.getIsFollow());
							mView.showLoading(isFollow ? "正在关注..." : "正在取消关注...");
							Map<String, String> params = API.getParams();
							// Following sends an empty sysFocusId with sta 0; unfollowing sends
							// the stored isFollow value with sta 1. id is the current user and id1
							// is the target member.
							params.put("sysFocusId", isFollow ? "" : item.getIsFollow());
							params.put("sta", isFollow ? "0" : "1");
							params.put("id", API.getUserId());
							params.put("id1", item.memberId);
							params.put("sysType", item.type);
							ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/hwjSysFocus/mod", params, new VolleySuccessListener(mView, "关注/取消关注", 0x03) {
								@Override
								public void onSuccessResponse(String response) {
									String isfollow = "";
									// Only a follow response is parsed: the first element of its
									// data array becomes the new isFollow value. After an
									// unfollow, the state is set to empty.
									if (isFollow) {
										isfollow = JSON.parseObject(response).getJSONArray("data").getString(0);
									}
									item.setIsFollow(isfollow);
									setFollow(!TextUtils.isEmpty(item.getIsFollow()) ? true : false, tv_follow);
									// Code 5 reports a follow and code 6 an unfollow of item.id to
									// bus subscribers.
									BusProvider.getInstance().post(new LessonState(isFollow ? 5 : 6, item.id));
								}
							}, new VolleyErrorListener(mView, "关注/取消关注", isFollow ? "关注失败，请稍后再试！" : "取消关注失败，请稍后再试！")), mView.getRequestTag());
						}
					} else {
						mView.toLoginActivity();
					}
				}
			});
		}
	}

	/**
	 * True shows the cancel-follow text in gray on an outlined background with no icon. False
	 * shows add-follow in white on the theme gradient with a left follow icon.
	 */
	public void setFollow(boolean isFollow, TextView tv_follow) {
		if (tv_follow != null) {
			tv_follow.setBackgroundResource(isFollow ? R.drawable.shape_solid_white_50dp_stroke_divider : R.drawable.shape_gradient_theme_bg_50dp);
			tv_follow.setText(mContext.getString(isFollow ? R.string.cancel_follow : R.string.add_follow));
			tv_follow.setTextColor(ContextCompat.getColor(mContext, isFollow ? R.color.colorTextDarkerGray : R.color.colorWhite));
			tv_follow.setCompoundDrawablesWithIntrinsicBounds(isFollow ? 0 : R.drawable.icon_follow, 0, 0, 0);
		}
	}
}
