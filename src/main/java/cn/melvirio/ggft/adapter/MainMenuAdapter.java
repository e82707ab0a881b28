/*
 * Binds main-menu entries, each an icon plus a name. The icon source is chosen by whether the
 * item's url parses as an integer: a parsed number is used as a local drawable resource id, and
 * any other value is loaded as a remote image path. setList replaces the data and refreshes the
 * view.
 */
package cn.melvirio.ggft.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.MainMenu;

import java.util.List;

public class MainMenuAdapter extends ZmAdapter<MainMenu> {

	public MainMenuAdapter(Context mContext, List<MainMenu> itemList, int layoutId) {
		super(mContext, itemList, layoutId);
	}

	@Override
	public void init(ZmHolder zmHolder, MainMenu item, int position) {
		ImageView iv_menu = zmHolder.getView(R.id.iv_menu);
		TextView tv_menu = zmHolder.getView(R.id.tv_menu);
		if (item != null) {
			try {
				// For example, "2131165300" parses and is set as a resource id, while
				// "/menu/a.png" throws NumberFormatException and the catch loads it from the host
				// prefix. A null url also lands in the catch.
				int resId = Integer.parseInt(item.url);
				iv_menu.setImageResource(resId);
			} catch (Exception e) {
				AfApplication.imageLoader.loadImage("http://api.example" + item.url, iv_menu);
			}
			tv_menu.setText(item.name);
		}
	}

	@Override
	public void setList(List<MainMenu> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

}
