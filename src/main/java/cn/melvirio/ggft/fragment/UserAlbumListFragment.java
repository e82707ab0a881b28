/*
 * A three-column grid of one user's photos, fetched twelve per page with user_id sent under "id".
 * The response is unwrapped from data[0].list into plain strings that AlbumListAdapter displays.
 */
package cn.melvirio.ggft.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.AlbumListAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.net.API;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration3;

import java.util.List;
import java.util.Map;

public class UserAlbumListFragment extends AbsBaseRecyclerFragment<String> {

	/**
	 * Set only by the one-argument constructor, so it stays null when the no-argument constructor
	 * is used.
	 */
	private String user_id;

	public UserAlbumListFragment() {
		super();
	}

	public UserAlbumListFragment(String user_id) {
		super();
		this.user_id = user_id;
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		// The span count of 3 sets the number of photos per grid row.
		return new GridLayoutManager(mActivity, 3);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		return new GridItemDecoration3(mActivity, adapter, true);
	}

	@Override
	public BaseQuickAdapter<String, BaseViewHolder> initAdapter() {
		AlbumListAdapter mAdapter = new AlbumListAdapter(R.layout.item_album_list_1, dataList);
		return mAdapter;
	}

	@Override
	public String setUrl() {
		return "http://api.example/haowaijiao/app/hwjSysMember/myPhoto";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("id", user_id);
		map.put("pageNo", String.valueOf(pageindex));
		map.put("pageSize", "12");
		return map;
	}

	@Override
	public List<String> filterResponse(String response) {
		// A rejected response or any parse failure returns null, for example a missing "data" key
		// or an empty array. For example, {"data":[{"list":["a.jpg","b.jpg"]}]} yields the two
		// strings "a.jpg" and "b.jpg".
		if (API.filterJson(response)) {
			try {
				JSONObject jsonObject = JSON.parseObject(response);
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				jsonObject = jsonArray.getJSONObject(0);
				jsonArray = jsonObject.getJSONArray("list");
				// Each list element is converted to a String, so the list's entries must be plain
				// values rather than objects.
				return JSON.parseArray(jsonArray.toString(), String.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
