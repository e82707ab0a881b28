/*
 * Lets the user pick up to five profile tags. It loads the user's current tags, then all available
 * tags, and shows them in two flow layouts: layout 1 holds the selected tags and layout 2 all
 * tags, both highlighting entries whose id is in selectedId. Taps remove from or add to
 * selectedList and selectedId together and refresh both adapters. The title bar menu saves the
 * selection as a comma-joined id string and returns the selected tags as JSON to the caller.
 */
package cn.melvirio.ggft.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.UserTag;
import cn.melvirio.ggft.net.API;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserTagActivity extends AbsBaseActivity {

	private TagFlowLayout tagLayout1,tagLayout2;
	private UserTagAdapter adapter1,adapter2;
	private List<UserTag> tagList,selectedList;
	/**
	 * Holds the ids of selectedList in the same order; the two lists must stay index-aligned
	 * because removal by position touches both.
	 */
	private List<String> selectedId;
	
	/**
	 * Upper bound on selected tags; adding is refused once selectedList reaches this size.
	 */
	private int max = 5;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_black)
		.setTitle(getString(R.string.user_tag_title))
		.setTitleBold()
		.setMenuText(getString(R.string.user_tag_menu))
		.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
			@Override
			public void onClickMenu(View v) {
				updateUserTag();
			}
		})
		.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_user_tag);
	}

	@Override
	public void initView() {
		tagLayout1 = (TagFlowLayout) findViewById(R.id.tagLayout1);
		tagLayout2 = (TagFlowLayout) findViewById(R.id.tagLayout2);
	}

	@Override
	public void initData() {
		getMyTag();
	}
	
	private void getMyTag() {
		Map<String, String> map = API.getParams("id", API.getUserId());
		ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/hwjSysMemberTagsRes/getMyTags", map, new VolleyDatasListener<UserTag>(this, "我的标签", UserTag.class) {
			@Override
			public void onDatasResponse(List<UserTag> datas) {
				setMyTag(datas);
			}
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				// setData also runs here, so the layouts are filled from whatever the lists hold
				// now and are rebuilt when getAllTag completes.
				setData();
			}
		}, new VolleyErrorListener(this, "我的标签") {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// On failure the user is treated as having no tags, and loading continues with the
				// full tag list.
				setMyTag(null);
			}
		}), REQUEST_TAG);
	}
	
	private void setMyTag(List<UserTag> datas) {
		selectedList = new ArrayList<UserTag>();
		if (datas != null) {
			selectedList.addAll(datas);
		}
		selectedId = new ArrayList<>();
		if (selectedList.size() > 0) {
			for (int i = 0; i < selectedList.size(); i++) {
				selectedId.add(selectedList.get(i).id);
			}
		}
		// The full tag list is fetched only after the selection is known, so the highlight check
		// in getView has selectedId ready.
		getAllTag();
	}
	
	private void getAllTag() {
		tagList = new ArrayList<UserTag>();
		ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/hwjSysMemberTagsRes/getAllTags", API.getParams(), new VolleyDatasListener<UserTag>(this, "全部标签", UserTag.class) {
			@Override
			public void onDatasResponse(List<UserTag> datas) {
				tagList.addAll(datas);
			}
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				setData();
			}
		}, new VolleyErrorListener(this, "全部标签") {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// The layouts are still built on failure, with tagList left empty.
				setData();
			}
		}), REQUEST_TAG);
	}
	
	private void setData() {
		adapter1 = new UserTagAdapter(mActivity, selectedList, 1);
		tagLayout1.setAdapter(adapter1);

		adapter2 = new UserTagAdapter(mActivity, tagList, 2);
		tagLayout2.setAdapter(adapter2);
	}
	
	private void updateUserTag() {
		if (selectedList != null && selectedList.size() != 0) {
			String tagIds = "";
			for (int i = 0; i < selectedList.size(); i++) {
				UserTag data = selectedList.get(i);
				tagIds += data.id+",";
			}
			// Strips the trailing separator: ids 3 and 7 build "3,7," and become "3,7".
			if (!TextUtils.isEmpty(tagIds) && tagIds.endsWith(",")) {
				tagIds = tagIds.substring(0, tagIds.length()-1);
			}
			showLoading(getString(R.string.user_tag_ing));
			Map<String, String> map = API.getParams("id", API.getUserId());
			map.put("tagIds", tagIds);
			ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/hwjSysMemberTagsRes/addMyTags", map, new VolleySuccessListener(this, "保存标签", 3) {
				@Override
				public void onSuccessResponse(String result) {
					setResult(Activity.RESULT_OK, new Intent().putExtra("tag", JSON.toJSONString(selectedList)));
					finish();
				}
			}, new VolleyErrorListener(this, "保存标签", getString(R.string.user_tag_failed))), REQUEST_TAG);
		} else {
			// An empty selection is not sent; a message is shown instead.
			AtyUtils.showShort(mActivity, R.string.user_tag_error, false);
		}
	}

	public class UserTagAdapter extends TagAdapter<UserTag> {

		/**
		 * 1 marks the selected-tags layout and 2 the all-tags layout; it decides what a tap does.
		 */
		private int type;
		
		public UserTagAdapter(Context context, List<UserTag> datas, int type) {
			super(context, datas);
			this.type = type;
		}

		@Override
		public View getView(FlowLayout parent, final int position, final UserTag item) {
			int padding = AtyUtils.dip2px(context, 4);
			TextView textView = new TextView(mActivity);
			// Padding is 4dp vertically and three times that, 12dp, horizontally.
			textView.setPadding(3*padding, padding, 3*padding, padding);
			textView.setText(item.name);
			textView.setSingleLine();
			// Colour and background depend on membership in selectedId, not on the layout, so a
			// selected tag is highlighted in both.
			textView.setTextColor(ContextCompat.getColor(context, selectedId.contains(item.id) ? R.color.colorWhite : R.color.colorTextDarkerGray));
			int resid = selectedId.contains(item.id) ? R.drawable.shape_gradient_theme_bg_50dp : R.drawable.shape_solid_white_50dp_stroke_divider;
			textView.setBackgroundResource(resid);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (type == 1) {
						// Removes by position from both lists, relying on their matching order;
						// both adapters refresh so the tag also loses its highlight in the full
						// list.
						selectedList.remove(position);
						selectedId.remove(position);
						adapter1.notifyDataChanged();
						adapter2.notifyDataChanged();
					} else if (type == 2) {
						if (!selectedId.contains(item.id)) {
							// With five already selected, a sixth pick only shows the limit
							// message; tapping a tag that is already selected does nothing.
							if (max == selectedList.size()) {
								AtyUtils.showShort(context, R.string.user_tag_max, false);
							} else {
								selectedList.add(item);
								selectedId.add(item.id);
								adapter1.notifyDataChanged();
								adapter2.notifyDataChanged();
							}
						}
					}
				}
			});
			return textView;
		}
	}
}
