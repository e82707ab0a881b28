package cn.melvirio.ggft.tch.ui.first.fragment;

import android.app.Activity;
import android.content.Intent;

import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.tch.ui.fourth.fragment.MyCoursewareFragment;

/**
 * 选择课件：the courseware this teacher posted (MyCoursewareFragment type 1). A tap hands "id" and
 * "name" back to the caller with RESULT_OK and closes the screen.
 */
public class ChooseProjectFragment extends MyCoursewareFragment {

	public ChooseProjectFragment() {
		super(1);
	}

	@Override
	public void onItemClick(int position, LessonList item) {
		getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("id", item.id).putExtra("name", item.name));
		getActivity().finish();
	}
}
