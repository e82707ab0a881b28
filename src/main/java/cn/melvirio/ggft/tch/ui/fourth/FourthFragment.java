/*
 * Builds the teacher's profile tab on top of AbsMineFragment: it shows a start-live button, fills
 * the menu list and reloads data when a UserState event arrives. Clicking the live button leads
 * one of three ways. A signed-out user goes to login. A user whose host activity has
 * HwjSysTeacherApply or LanguagePartnerApply equal to 1 goes to OpenLiveActivity. Anyone else sees
 * a dialog that points to CertificationCenterActivity.
 */
package cn.melvirio.ggft.tch.ui.fourth;

import android.content.Intent;
import android.view.View;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.ggft.activity.OrderTeacherActivity;
import cn.melvirio.ggft.activity.ServiceCenterActivity;
import cn.melvirio.ggft.activity.SystemSettingActivity;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.MineMenu;
import cn.melvirio.ggft.fragment.AbsMineFragment;
import cn.melvirio.ggft.model.UserState;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.ui.first.activity.CertificationCenterActivity;
import cn.melvirio.ggft.tch.ui.first.activity.OpenLiveActivity;
import cn.melvirio.ggft.tch.ui.fourth.activity.MyCoursewareActivity;
import cn.melvirio.ggft.tch.ui.fourth.activity.MyVideoActivity;
import cn.melvirio.ggft.tch.ui.fourth.activity.SuggestionPriceActivity;

import com.squareup.otto.Subscribe;

public class FourthFragment extends AbsMineFragment {
	
	@Override
	public void initView(View view) {
		super.initView(view);
		iv_live.setImageResource(R.drawable.btn_start_live);
		iv_live.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					// The cast lets the approval flags be read and requires the host to be an
					// AbsBaseActivity; it runs only after isLogin passes.
					final AbsBaseActivity mActivitys = (AbsBaseActivity) getActivity();
					if (mActivitys.HwjSysTeacherApply == 1 || mActivitys.LanguagePartnerApply == 1) {
						startActivity(new Intent(mActivity, OpenLiveActivity.class));
					} else {
						// Reached when neither flag equals 1; confirming the dialog opens the
						// certification screen rather than the live screen.
						new DefaultHintDialog(mActivity).showHintDialog2(getString(R.string.can_not_add_live), new ConfirmHintDialogListener() {
							
							@Override
							public void clickConfirmButton() {
								startActivity(new Intent(mActivity, CertificationCenterActivity.class));
							}
						});
					}
				} else {
					toLoginActivity();
				}
			}
		});
	}

	@Override
	protected void initMenus() {
		// Nine entries are added in this order; three pass null as their target class, and the
		// last-but-three and the last also pass true through the four-argument MineMenu
		// constructor.
		menus.add(new MineMenu(R.string.mine_shi_jian_guan_li, R.drawable.ic_shi_jian_guan_li, OrderTeacherActivity.class));
		menus.add(new MineMenu(R.string.mine_wo_de_ke_jian, R.drawable.ic_wo_de_ke_jian, MyCoursewareActivity.class));
		menus.add(new MineMenu(R.string.mine_wo_de_shi_pin, R.drawable.ic_wo_de_shi_pin, MyVideoActivity.class));
		menus.add(new MineMenu(R.string.mine_jia_ge_jian_yi, R.drawable.ic_jia_ge_jian_yi, SuggestionPriceActivity.class));
		menus.add(new MineMenu(R.string.mine_jiao_shi_ru_zhu, R.drawable.ic_jiao_shi_ru_zhu, null));
		menus.add(new MineMenu(R.string.mine_yu_ban_ru_zhu, R.drawable.ic_yu_ban_ru_zhu, null));
		menus.add(new MineMenu(R.string.mine_tui_guang_ru_zhu2, R.drawable.ic_tui_guang_ru_zhu, null, true));
		menus.add(new MineMenu(R.string.mine_fu_wu_zhong_xin, R.drawable.ic_fu_wu_zhong_xin, ServiceCenterActivity.class));
		menus.add(new MineMenu(R.string.mine_xi_tong_she_zhi, R.drawable.ic_xi_tong_she_zhi, SystemSettingActivity.class, true));
	}
	
	
	@Subscribe
	public void udateUserState(UserState state) {
		initData();
	}
	
}
