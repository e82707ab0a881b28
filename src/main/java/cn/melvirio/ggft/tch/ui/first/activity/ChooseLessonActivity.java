/*
 * Shows a LessonManageFragment, created with true, in the fl_fragment container, plus an add
 * button in the title bar. The add button opens AddLessonActivity for a result only when either
 * inherited status field equals 1. Otherwise it shows a hint dialog whose confirm button opens
 * CertificationCenterActivity. When AddLessonActivity returns RESULT_OK for request 1, the
 * fragment is refreshed.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.ui.first.fragment.LessonManageFragment;

public class ChooseLessonActivity extends AbsBaseActivity {
	
	private LessonManageFragment frgment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.choose_courseware_title2)).setTitleBold().setMenuImage(R.drawable.ic_add)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View view) {
						// HwjSysTeacherApply and LanguagePartnerApply are not declared in this
						// class; they are read from the base class at the moment of each click.
						if (HwjSysTeacherApply == 1 || LanguagePartnerApply == 1) {
							// Request code 1 must match the check in onActivityResult, or the list
							// will not refresh after a lesson is added.
							startActivityForResult(new Intent(mActivity, AddLessonActivity.class), 1);
						} else {
							new DefaultHintDialog(mActivity).showHintDialog2(getString(R.string.can_not_add_lesson),
									new ConfirmHintDialogListener() {
										@Override
										public void clickConfirmButton() {
											startActivity(new Intent(mActivity, CertificationCenterActivity.class));
										}
									});
						}
					}
				}).create();
	}

	/**
	 * No layout is set here, so initData depends on an R.id.fl_fragment container already being
	 * present in the view hierarchy.
	 */
	@Override
	public void initContent(Bundle savedInstanceState) {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		// The fragment is kept in a field so onActivityResult can call refresh on it.
		frgment = new LessonManageFragment(true);
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, frgment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// frgment is null until initData has run.
			if (frgment != null) {
				frgment.refresh();
			}
		}
	}
}
