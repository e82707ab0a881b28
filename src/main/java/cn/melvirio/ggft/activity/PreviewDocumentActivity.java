/*
 * Loads a courseware preview for the id extra and shows its page images in a vertical RecyclerView
 * that makes up the whole content. One request returns a list whose first string is turned into
 * image URLs, and setData binds these to an adapter that loads each one into iv_image.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class PreviewDocumentActivity extends AbsBaseActivity {

	private String id_2;

	private RecyclerView recyclerView;

	@Override
	public void initIntent(Intent intent) {
		id_2 = intent.getStringExtra("id");
		// An empty or missing id closes the screen.
		if (TextUtils.isEmpty(id_2)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.preview_document_title))
				.setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		recyclerView = new RecyclerView(mActivity);
		setContent(recyclerView);
	}

	@Override
	public void initView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
	}

	@Override
	public void initData() {
		ZmStringRequest request = new ZmStringRequest("http://api-server.example/haowaijiao/app/hwjSysCourseWare/courseWarePreview",
				API.getParams("id", id_2),
				new VolleyDatasListener<String>(this, "课件预览", String.class) {

					@Override
					public void onDatasResponse(List<String> datas) {
						// An empty or null list leaves the RecyclerView without an adapter, so
						// nothing is shown.
						if (datas != null && datas.size() > 0) {
							// the first entry holds all page image paths separated by '|'
							String data = datas.get(0);
							List<String> images = new ArrayList<String>();
							// The bar is escaped because split takes a regex, in which a bare |
							// matches the empty string and would split between every character.
							// For example, "/p1.png|/p2.png" gives two paths, and each gets the
							// server host in front.
							String[] split = data.split("\\|");
							for (int i = 0; i < split.length; i++) {
								images.add("http://api-server.example" + split[i]);
							}
							setData(images);
						}
					}
				}, new VolleyErrorListener(this, "课件预览"));
		ZmVolley.request(request);
	}

	private void setData(final List<String> images) {
		// A new adapter is set on each call, replacing whatever list was shown before.
		recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(
				R.layout.item_preview_document, images) {

			@Override
			protected void convert(BaseViewHolder helper, String item) {
				// Only the image URL is bound; no placeholder is passed, unlike the avatar load in
				// the friend-circle screen.
				AfApplication.imageLoader.loadImage(item,
						(ImageView) helper.getView(R.id.iv_image));
			}
		});
	}
}
