/*
 * Fills a grid cell with a user's avatar, the nam field and a one-line intro built from
 * nationality and language.
 */
package cn.melvirio.ggft.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.UserList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserGridAdapter extends BaseQuickAdapter<UserList, BaseViewHolder> {

	public UserGridAdapter(int layoutResId, List<UserList> datas) {
		super(layoutResId, datas);
	}

	@Override
	protected void convert(BaseViewHolder helper, UserList item) {
		ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
		TextView tv_user_name = helper.getView(R.id.tv_user_name);
		TextView tv_user_intro = helper.getView(R.id.tv_user_intro);
		if (item != null) {
			// The avatar path in hearImage is appended to the server host prefix, and
			// default_avatar is the placeholder.
			AfApplication.imageLoader.loadImage("http://app.example" + item.hearImage, iv_user_avatar, R.drawable.default_avatar);
			tv_user_name.setText(item.nam);
			// With no language, the intro is just the nationality. Otherwise it is nationality
			// followed by the language in brackets: nationality UK and language English give
			// UK(English).
			if (TextUtils.isEmpty(item.language)) {
				tv_user_intro.setText(item.nationality);
			} else {
				tv_user_intro.setText(item.nationality + "(" + item.language + ")");
			}
		}
	}
}
