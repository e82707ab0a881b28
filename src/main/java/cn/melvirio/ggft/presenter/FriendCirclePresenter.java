/*
 * Drives likes, comments and replies in a social feed on top of a pull-to-refresh presenter.
 * addPraise picks its endpoint and parameters from a flag and reports the outcome to
 * FriendCircleView. Comments and replies go through one AddTalkReplyDialog, created on first use
 * with this presenter as its callback. addTalk or addReply store the target post id, and for
 * replies the addressed user, in fields. The dialog later calls onCallback with the entered text
 * and a type. Those fields are shared state, so onCallback relies on the matching add call having
 * run first.
 */
package cn.melvirio.ggft.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.dialog.AddTalkReplyDialog;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.view.FriendCircleView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FriendCirclePresenter extends PullToRefreshVolleyPresenter implements OnCallbackListener {

	private FriendCircleView mFriendCircleView;
	/**
	 * Created once with the first Context passed in and reused for every later comment or reply.
	 */
	private AddTalkReplyDialog dialogAdd;

	/**
	 * id, from_user_id and from_user_name hold the target of the most recent addTalk or addReply
	 * call. Each call overwrites them, and onCallback reads them.
	 */
	private String id;
	private String from_user_id;
	private String from_user_name;
	
	@Override
	public void onAttach(IBaseView iBaseView) {
		super.onAttach(iBaseView);
		if(iBaseView instanceof FriendCircleView){
			mFriendCircleView = (FriendCircleView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(mFriendCircleView != null){
			mFriendCircleView = null;
		}
	}

	public void addPraise(String id, boolean isAdd, String is_praise) {
		if(mFriendCircleView != null){
			String url = null;
			Map<String, String> params = null;
			// A like sends the current member id and the post id. An unlike sends only the
			// is_praise value, under "id".
			if(isAdd){
				url = "http://api.example/server/app/hwjMemberNews/like";
				params = API.getParams("memberId", API.getUserId());
				params.put("newsId", id);
			}else{
				url = "http://api.example/server/app/hwjMemberNews/removeLike";
				params = API.getParams("id", is_praise);
			}
			// The loading text and the error message both follow isAdd, so the user sees which
			// action is pending or failed.
			mFriendCircleView.showLoading((isAdd) ? "正在点赞..." : "正在取消点赞...");
			ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(mFriendCircleView, "点赞/取消赞", 3) {
				
				@Override
				public void onSuccessResponse(String response) {
					String isPraise = "";
					// Only a like response is read: the first element of its "data" array becomes
					// isPraise. An unlike reports an empty string.
					if(isAdd){
						JSONArray jArray = JSON.parseObject(response).getJSONArray("data");
						isPraise = jArray.getString(0);
					}
					mFriendCircleView.addPraiseSuccess(id, isAdd, isPraise);
				}
			}, new VolleyErrorListener(mFriendCircleView, "点赞/取消赞", isAdd ? "点赞失败，请稍后再试！" : "取消点赞失败，请稍后再试！")), mFriendCircleView.getRequestTag());
		}
	}

	public void addTalk(Context context, String id) {
		if(mFriendCircleView != null){
			if(dialogAdd == null){
				dialogAdd = new AddTalkReplyDialog(context, this);
			}
			dialogAdd.showAddTalkDialog();
			// Stored for onCallback, which reads it when the dialog returns the entered text.
			this.id = id;
		}
	}

	public void addReply(Context context, String id, String from_user_id, String from_user_name) {
		if(mFriendCircleView != null){
			// Replying to oneself is refused with a short toast. The dialog is not shown and the
			// stored fields are left untouched.
			if(TextUtils.equals(API.getUserId(), from_user_id)){
				AtyUtils.showShort(context, R.string.can_not_reply_self, false);
			}else{
				if(dialogAdd == null){
					dialogAdd = new AddTalkReplyDialog(context, this);
				}
				dialogAdd.showAddReplyDialog(from_user_name);
				this.id = id;
				this.from_user_id = from_user_id;
				this.from_user_name = from_user_name;
			}
		}
	}
	
	@Override
	public void onCallback(final int type, Object... obj) {
		// obj[0] must be the entered text as a String, or the cast throws ClassCastException.
		final String content = (String) obj[0];
		String url = null;
		Map<String, String> params = null;
		// Type 1 is a comment on the post stored by addTalk: it sends the member id, that post id
		// and the content.
		if(type == 1){
			url = "http://api.example/server/app/hwjMemberNews/comments";
			params = API.getParams("memberId", API.getUserId());
			params.put("newsId", id);
			params.put("content", content);
		}
		ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(mFriendCircleView, "评论/回复", 3) {
			
			@Override
			public void onSuccessResponse(String response) {
				// On success the type picks the view callback. Type 1 reports the new comment;
				// type 2 reports a reply using the stored target user's id and name.
				if(type == 1){
					mFriendCircleView.addTalkSuccess(content);
				}else if(type == 2){
					mFriendCircleView.addReplySuccess(from_user_id, from_user_name, content);
				}
			}
		}, new VolleyErrorListener(mFriendCircleView, "评论/回复")), mFriendCircleView.getRequestTag());
	}

}
