/*
 * Lists users for a follow or fans screen, with avatar, name, intro and a follow button per row. A
 * row tap opens UserDetailsActivity. A follow-button tap sends one follow or unfollow request. On
 * success it either drops the row (type 1) or updates the item's stored follow id and restyles the
 * button (type 2), and in both cases posts a LessonState event on the bus. The hosting context
 * must implement ILoginView, because it is cast for login checks, loading dialogs and request
 * tags.
 */
package cn.melvirio.ggft.adapter;

import android.content.Intent;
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
import cn.melvirio.ggft.activity.UserDetailsActivity;
import cn.melvirio.ggft.bean.MyFollowOrFansBean;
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

public class MyFollowOrFansAdapter extends BaseQuickAdapter<MyFollowOrFansBean, BaseViewHolder> {

	private int type;// 1: every item is followed, 2: follow state taken from the item

	public MyFollowOrFansAdapter(int layoutResId, List<MyFollowOrFansBean> data, int type) {
		super(R.layout.item_user_list, data);
		this.type = type;
	}

	@Override
	protected void convert(BaseViewHolder helper, final MyFollowOrFansBean item) {
		// The bind-time position is kept for the success callback, which removes this index from
		// mData in type 1 mode.
		final int position = helper.getLayoutPosition();
		ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
		TextView tv_user_name = helper.getView(R.id.tv_user_name);
		TextView tv_user_tag = helper.getView(R.id.tv_user_tag);
		TextView tv_user_intro = helper.getView(R.id.tv_user_intro);
		final TextView tv_follow = helper.getView(R.id.tv_follow);
		if (item != null) {
			AfApplication.imageLoader.loadImage("http://api.example" + item.headImage, iv_user_avatar, R.drawable.default_avatar);
			tv_user_name.setText(item.nickName);
			tv_user_tag.setText(null);
			tv_user_intro.setText(item.introText);
			if (type == 1) {
				setFollow(true, tv_follow);
			} else if (type == 2) {
				// In type 2 mode the item counts as followed when getIsFollow() is non-empty.
				setFollow(TextUtils.isEmpty(item.getIsFollow()) ? false : true, tv_follow);
			}
			helper.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This local type shadows the field; it holds the detail screen's type, taken
					// as sysType minus one. For example, "2" gives 1, and a missing or non-numeric
					// sysType stays -1.
					int type = -1;
					try {
						type = Integer.parseInt(item.sysType) - 1;
					} catch (Exception e) {
						e.printStackTrace();
					}
					mContext.startActivity(new Intent(mContext, UserDetailsActivity.class)
							.putExtra("type", type).putExtra("id", item.memberId));
				}
			});
			tv_follow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This cast throws ClassCastException if the adapter was built with a context
					// that does not implement ILoginView.
					ILoginView mView = (ILoginView) mContext;
					if (mView.isLogin()) {
						// Following yourself is refused with a toast before any request is built.
						if (TextUtils.equals(item.memberId, API.getUserId())) {
							AtyUtils.showShort(mContext, R.string.can_not_follow_self, false);
						} else {
							// isFollow is the action to perform, not the current state. In type 1
							// it is always false, so the tap unfollows. In type 2 it is true only
							// when the item has no stored follow id.
							final boolean isFollow = type != 1 ? TextUtils.isEmpty(item.getIsFollow()) : false;
							mView.showLoading(isFollow ? "正在关注..." : "正在取消关注...");
							Map<String, String> params = API.getParams();
							// For an unfollow, sysFocusId identifies the follow record, taken from
							// item.id in type 1 and from the stored follow id in type 2; for a
							// follow it is empty, and sta is "0" for follow and "1" for unfollow.
							params.put("sysFocusId", isFollow ? "" : type == 1 ? item.id : item.getIsFollow());
							params.put("sta", isFollow ? "0" : "1");
							params.put("id", API.getUserId());
							// The target member id is sent as id1 only when following; an unfollow
							// relies on sysFocusId and sends an empty id1.
							if (isFollow) {
								params.put("id1", item.memberId);
							} else {
								params.put("id1", "");
							}
							params.put("sysType", item.sysType);
							ZmVolley.request(new ZmStringRequest("http://api.example/haowaijiao/app/hwjSysFocus/mod",
									params, new VolleySuccessListener(mView, "关注/取消关注", 3) {
								@Override
								public void onSuccessResponse(String response) {
									// Here type is the adapter field, because the shadowing local
									// exists only in the row-click handler.
									if (type == 1) {// remove the item from the list
										mData.remove(position);
										notifyDataSetChanged();
									} else if (type == 2) {// update the button state
										String isfollow = "";
										if (isFollow) {// 关注
											// After a follow, the first element of the response's
											// data array becomes the item's follow id, which a
											// later unfollow sends as sysFocusId; after an
											// unfollow the id is set to empty.
											isfollow = JSON.parseObject(response).getJSONArray("data").getString(0);
										}
										item.setIsFollow(isfollow);
										setFollow(!TextUtils.isEmpty(item.getIsFollow()) ? true : false, tv_follow);
									}

									// Event code 5 announces a follow and 6 an unfollow, each
									// carrying the member id.
									BusProvider.getInstance().post(new LessonState(isFollow ? 5 : 6, item.memberId));
								}
							}, new VolleyErrorListener(mView, "关注/取消关注", isFollow ?
									"关注失败，请稍后再试！" : "取消关注失败，请稍后再试！")), mView.getRequestTag());
						}
					} else {
						mView.toLoginActivity();
					}
				}
			});
		}
	}

	/**
	 * The styling is applied in one place for both states: a white outlined "cancel" button with
	 * no icon when followed, or a gradient "add" button with a follow icon when not. A null view
	 * is ignored.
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
