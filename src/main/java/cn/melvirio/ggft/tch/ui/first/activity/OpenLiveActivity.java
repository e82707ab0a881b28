/*
 * Runs a chain of steps: a form check, an add_live request that returns the live's data, then a
 * classroom create. Whatever that create returns, it opens LiveRoomActivity with the room id and
 * closes this screen. The course comes back from ChooseLessonActivity as id and name extras.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.LiveRoomData;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ticsdk.TICManager;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 直播开课：pick one of my courses (ChooseLessonActivity), name the live, then add it on the
 * server (add_live), create its classroom and enter the live room with the live's room id.
 */
public class OpenLiveActivity extends AbsBaseActivity implements View.OnClickListener {

	private TextView tv_choose_lesson, tv_start_live;
	private EditText et_live_name, et_live_desc;
	/**
	 * Empty until a course is picked, and the start check treats empty as not chosen. A result
	 * without an id extra makes it null, which TextUtils.isEmpty also rejects.
	 */
	private String courseId = "";

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.main_teach_tool1)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_open_live);
	}

	@Override
	public void initView() {
		tv_choose_lesson = (TextView) findViewById(R.id.tv_choose_lesson);
		et_live_name = (EditText) findViewById(R.id.et_live_name);
		et_live_desc = (EditText) findViewById(R.id.et_live_desc);
		tv_start_live = (TextView) findViewById(R.id.tv_start_live);
		tv_choose_lesson.setOnClickListener(this);
		tv_start_live.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_lesson:
			// Request code 1 is matched in onActivityResult.
			startActivityForResult(new Intent(mActivity, ChooseLessonActivity.class), 1);
			break;
		case R.id.tv_start_live:
			// Only the course and the name are required; the description may be empty.
			if (TextUtils.isEmpty(courseId)) {
				AtyUtils.showShort(mActivity, R.string.open_live_choose_lesson, false);
			} else if (AtyUtils.isTextEmpty(et_live_name)) {
				AtyUtils.showShort(mActivity, R.string.open_live_enter_name, false);
			} else {
				addLive();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			// A later pick replaces the course id and its label, but a name the user has already
			// typed is kept.
			courseId = data.getStringExtra("id");
			tv_choose_lesson.setText(data.getStringExtra("name"));
			// The course name is the default name of the live.
			if (AtyUtils.isTextEmpty(et_live_name)) {
				et_live_name.setText(data.getStringExtra("name"));
			}
		}
	}

	private void addLive() {
		showLoading(getString(R.string.open_live_ing));
		// The teacher is the logged-in user, and the description goes under miaoshu even when it
		// is empty.
		Map<String, String> map = API.getParams("teacherId", API.getUserId());
		map.put("courseId", courseId);
		map.put("name", AtyUtils.getText(et_live_name));
		map.put("miaoshu", AtyUtils.getText(et_live_desc));
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/appTencentChat/add_live", map,
				new VolleyDatasListener<LiveRoomData.LiveData>(this, "添加直播", 2, LiveRoomData.LiveData.class) {
					@Override
					public void onDatasResponse(List<LiveRoomData.LiveData> datas) {
						// Only the first returned live is used, and its roomId becomes the
						// classroom id. An empty list shows the failure text and leaves the form
						// open for another try.
						if (datas != null && datas.size() > 0) {
							createClassroom(datas.get(0).roomId);
						} else {
							AtyUtils.showShort(mActivity, R.string.open_live_failed, false);
						}
					}
				}, new VolleyErrorListener(this, "添加直播", getString(R.string.open_live_failed)));
		ZmVolley.request(request, REQUEST_TAG);
	}

	/**
	 * The live room joins the classroom of this id, so it is created first. The room is entered
	 * whatever the result: a classroom made earlier for the same room can be joined as well.
	 */
	private void createClassroom(final int roomId) {
		TICManager.getInstance().createClassroom(roomId, new ILiveCallBack() {
			@Override
			public void onSuccess(Object data) {
				toLiveRoom(roomId);
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				toLiveRoom(roomId);
			}
		});
	}

	private void toLiveRoom(int roomId) {
		// The room id goes as an int extra under roomid. finish removes this form, so going back
		// from the live room does not return to it.
		startActivity(new Intent(mActivity, LiveRoomActivity.class).putExtra("roomid", roomId));
		finish();
	}
}
