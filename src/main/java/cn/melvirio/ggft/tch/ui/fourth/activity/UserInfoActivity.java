/*
 * Activity on the image base class whose lifecycle, image and user-info callbacks are all empty,
 * so it shows no content of its own.
 */
package cn.melvirio.ggft.tch.ui.fourth.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import cn.melvirio.ggft.base.AbsBaseImageActivity;
import cn.melvirio.ggft.bean.UserInfo;
import cn.melvirio.ggft.presenter.UserInfoPresenter;
import cn.melvirio.ggft.view.UserInfoView;

public class UserInfoActivity extends AbsBaseImageActivity<UserInfoPresenter> implements UserInfoView {
	@Override
	public void initContent(Bundle savedInstanceState) {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {

	}

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {

	}

	/**
	 * User info handed over through UserInfoView is dropped here.
	 */
	@Override
	public void setUserInfo(UserInfo user) {

	}

}
