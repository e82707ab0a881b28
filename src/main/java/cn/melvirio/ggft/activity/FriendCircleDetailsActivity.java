/*
 * Shows one friend-circle post in detail, given its id in the "id" extra. The whole screen is a
 * RecyclerView whose adapter holds a single post item built from the detail reply. A footer holds
 * a horizontal row of liker avatars and a list of comments. FriendCirclePresenter loads the detail
 * and calls onSuccessResponse, which fills the post, likers and comments. After a like, comment or
 * reply succeeds, a FriendCircleState event is posted and the detail is fetched again. A failed
 * load closes the screen.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.FriendCircleListAdapter;
import cn.melvirio.ggft.adapter.FriendCircleTalkListAdapter;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.FriendCircleDetails;
import cn.melvirio.ggft.bean.FriendCircleList;
import cn.melvirio.ggft.bean.FriendCirclePraiseList;
import cn.melvirio.ggft.bean.FriendCircleTalkList;
import cn.melvirio.ggft.dialog.ShareDialog;
import cn.melvirio.ggft.model.FriendCircleState;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.presenter.FriendCirclePresenter;
import cn.melvirio.ggft.view.FriendCircleView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class FriendCircleDetailsActivity extends
		AbsBaseActivity<FriendCirclePresenter> implements FriendCircleView {

	@Override
	public void initIntent(Intent intent) {
		// A missing or empty id closes the screen, since no detail can be requested without it.
		detailsId = intent.getStringExtra("id");
		if (TextUtils.isEmpty(detailsId)) {
			finish();
		}
	}

	private int page_index = 1;

	private boolean isMore;

	private RecyclerView recyclerView;

	private FriendCircleListAdapter adapter;

	private View footerView;

	private RecyclerView rv_praise;

	private ListView lv_talk;

	private List<FriendCircleTalkList> talkList;

	private FriendCircleTalkListAdapter talkAdapter;

	private FriendCircleDetails dataBean;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.friend_circle_info_title))
				.setTitleBold().setMenuImage(R.drawable.ic_share)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						new ShareDialog(mActivity).showDialog();
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// The RecyclerView is built in code and becomes the whole content, so there is no layout
		// file for this screen.
		recyclerView = new RecyclerView(mActivity);
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		setContent(recyclerView);
	}

	@Override
	public FriendCirclePresenter initPresenter() {
		return new FriendCirclePresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		// The adapter and footer are built only once. Later calls to initData just fetch again.
		if (adapter == null) {
			List<FriendCircleList> datas = new ArrayList<FriendCircleList>();
			adapter = new FriendCircleListAdapter(R.layout.item_friend_circle_list, datas, false, false);
			// Hands the adapter the same presenter and this view, so actions from the item report
			// back to the callbacks below.
			adapter.setPresenter(mPresenter, this);

			initFooterView();
			recyclerView.setAdapter(adapter);
		}
		getData();
	}

	private String detailsId;

	/**
	 * Requests the detail for detailsId on behalf of the current user. The reply arrives in
	 * onSuccessResponse or onFailedResponse.
	 */
	private void getData() {
		Map<String, String> params = API.getParams("id", detailsId);
		params.put("memberId", API.getUserId());
		mPresenter.getData(
				"http://app.example/haowaijiao/app/hwjMemberNews/memberNewsDetails",
				params);
	}

	private void initFooterView() {
		// Removes any earlier footer first, so repeated calls never stack two footers on the
		// adapter.
		if (footerView != null) {
			adapter.removeFooterView(footerView);
			footerView = null;
		}
		footerView = View.inflate(mActivity,
				R.layout.activity_friend_circle_details_footer, null);
		// 点赞人列表
		rv_praise = (RecyclerView) footerView.findViewById(R.id.rv_praise);
		rv_praise.setLayoutManager(new LinearLayoutManager(mActivity,
				LinearLayoutManager.HORIZONTAL, false));
		// Spaces the avatars with a divider using the lighter gray colour and the big padding
		// size.
		ListItemDecoration decor = new ListItemDecoration(mActivity, 1);
		decor.setDecorationColorRes(R.color.colorBgLighterGray);
		decor.setDecorationHeightRes(R.dimen.padding_big);
		rv_praise.addItemDecoration(decor);
		// 留言列表
		lv_talk = (ListView) footerView.findViewById(R.id.lv_talk);
		talkList = new ArrayList<FriendCircleTalkList>();
		// talkAdapter is built on talkList itself, so setTalkList refills that same list instead
		// of replacing it.
		talkAdapter = new FriendCircleTalkListAdapter(mActivity, talkList,
				mPresenter, this);
		lv_talk.setAdapter(talkAdapter);

		adapter.addFooterView(footerView);
		refreshTalkList();
	}

	@Override
	public void onSuccessResponse(String result) {
		// Replies that fail filterJson or carry no items are ignored, leaving the screen as it
		// was.
		if (API.filterJson(result)) {
			List<FriendCircleDetails> datas = API.parseJson(result,
					FriendCircleDetails.class);
			if (datas != null && datas.size() > 0) {
				setData(datas.get(0));
			}
		}
	}

	@Override
	public void onFailedResponse(String error) {
		finish();
	}

	/**
	 * Flattens the nested detail into one FriendCircleList so the feed adapter can render it like
	 * a feed entry. createDate is converted with API.dateToStamp and video_type is fixed to "2".
	 */
	private void setData(FriendCircleDetails dataBean) {
		this.dataBean = dataBean;
		if (dataBean != null) {
			List<FriendCircleList> datas = new ArrayList<FriendCircleList>();
			FriendCircleList data = new FriendCircleList();
			data.newsId = dataBean.memberNews.id;
			data.memberId = dataBean.memberNews.sysMember.id;
			data.head_image = dataBean.memberNews.sysMember.headImage;
			data.nick_name = dataBean.memberNews.sysMember.nickName;
			data.create_date = API.dateToStamp(dataBean.memberNews.createDate);
			data.title = dataBean.memberNews.title;
			data.video_url = dataBean.memberNews.videoUrl;
			data.video_Image_url = dataBean.memberNews.video_Image_url;
			data.video_type = "2";
			data.imgs_url = dataBean.memberNews.imgsUrl;
			data.DZ = dataBean.DZ;
			data.thumbs_num = dataBean.memberNews.thumbsNum;
			data.comment_num = dataBean.memberNews.commentNum;
			data.comment = dataBean.comment;
			datas.add(data);
			adapter.setNewData(datas);

			List<FriendCirclePraiseList> praiseDatas = new ArrayList<FriendCirclePraiseList>();
			// Each avatar path becomes one praise entry. With none, the list stays empty and still
			// replaces the old adapter.
			if (dataBean.DZheadImage != null && dataBean.DZheadImage.size() > 0) {
				for (int i = 0; i < dataBean.DZheadImage.size(); i++) {
					praiseDatas.add(new FriendCirclePraiseList(
							dataBean.DZheadImage.get(i)));
				}
			}
			setPraiseList(praiseDatas);
			// Comments are replaced only when the reply has at least one, so an empty reply keeps
			// the list already shown.
			if (dataBean.comment != null && dataBean.comment.size() > 0) {
				setTalkList(dataBean.comment);
			}
		}
	}

	@Override
	public void setPraiseList(List<FriendCirclePraiseList> datas) {
		// An empty list sets an empty praise adapter, so no old avatars stay shown.
		if (datas != null) {
			rv_praise.setAdapter(new BaseQuickAdapter<FriendCirclePraiseList, BaseViewHolder>(
					R.layout.item_friend_circle_praise_list, datas) {

				@Override
				protected void convert(BaseViewHolder helper,
						FriendCirclePraiseList item) {
					ImageView iv_user_avatar = helper
							.getView(R.id.iv_user_avatar);
					// Each avatar URL is the host followed by the item's path. A new adapter is
					// built on every call.
					AfApplication.imageLoader.loadImage("http://app.example"
							+ item.user_avatar, iv_user_avatar);
				}
			});
		}
	}

	@Override
	public void setTalkList(List<FriendCircleTalkList> datas) {
		// Copies the entries into talkList rather than keeping datas, so the adapter's backing
		// list stays the same object.
		talkList.clear();
		talkList.addAll(datas);
		talkAdapter.setList(talkList);
	}

	@Override
	public void addPraiseSuccess(String item_id, boolean isPraise,
			String is_praise) {
		// Posts code 1 when isPraise is true and 2 otherwise, with the item id and is_praise.
		BusProvider.getInstance().post(
				new FriendCircleState(isPraise ? 1 : 2, item_id, is_praise));
		// Updates the item at once, then getData reloads so the liker avatars match the server.
		adapter.addPraiseSuccess(item_id, isPraise, is_praise);
		getData();
	}

	@Override
	public void addTalkSuccess(String content) {
		// Code 3 is posted after a comment and code 4 after a reply, each with detailsId rather
		// than an item id.
		BusProvider.getInstance().post(
				new FriendCircleState(3, detailsId));
		refreshTalkList();
	}

	@Override
	public void addReplySuccess(String to_user_id, String to_user_name,
			String content) {
		BusProvider.getInstance().post(
				new FriendCircleState(4, detailsId));
		refreshTalkList();
	}

	/**
	 * Reloads the whole detail, since comments only arrive as part of it.
	 */
	private void refreshTalkList() {
		getData();
	}
}
