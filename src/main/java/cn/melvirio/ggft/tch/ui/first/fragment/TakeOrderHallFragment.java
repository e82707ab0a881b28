/*
 * Lists student orders that teachers can take, in pages of ten, and lets a teacher take one
 * through the adapter's callback. onCallback first requires the host AbsBaseActivity to have
 * HwjSysTeacherApply or LanguagePartnerApply equal to 1. If neither is 1, it shows a dialog that
 * leads to CertificationCenterActivity. Otherwise it posts a take request, and on success it
 * announces the order on the event bus, reloads the list and opens the order's detail screen.
 */
package cn.melvirio.ggft.tch.ui.first.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.adapter.TakeOrderHallAdapter;
import cn.melvirio.ggft.tch.bean.StudentSourceBean;
import cn.melvirio.ggft.tch.state.OrderState;
import cn.melvirio.ggft.tch.ui.first.activity.CertificationCenterActivity;
import cn.melvirio.ggft.tch.ui.first.activity.OrderDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class TakeOrderHallFragment extends AbsBaseRecyclerFragment<StudentSourceBean> implements OnCallbackListener {

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<StudentSourceBean, BaseViewHolder> initAdapter() {
		TakeOrderHallAdapter adapter = new TakeOrderHallAdapter(0, dataList);
		adapter.setOnCallbackListener(this);
		return adapter;
	}

	@Override
	public String setUrl() {
		return "http://api.example/haowaijiao/app/teacherCommon/robTaskLobby";
	}

	@Override
	public Map<String, String> setParams() {
		// Only pageNo and pageSize are added here, on top of whatever API.getParams supplies.
		Map<String, String> maps = API.getParams();
		maps.put("pageNo", pageindex + "");
		maps.put("pageSize", "10");
		return maps;
	}

	@Override
	public List<StudentSourceBean> filterResponse(String result) {
		// Returns null when API.filterJson rejects the response; otherwise API.parseJson maps it
		// to the bean list.
		return API.filterJson(result) ? API.parseJson(result, StudentSourceBean.class) : null;
	}

	@Override
	public void onCallback(int type, Object... obj) {
		// This local shadows the base mActivity field, so the dialog listener below gets the host
		// typed as AbsBaseActivity.
		final AbsBaseActivity mActivity = (AbsBaseActivity) getActivity();
		// Taking an order needs at least one approval flag equal to 1; with both flags at any
		// other value, the method shows the dialog, returns and sends no request.
		if (mActivity.HwjSysTeacherApply != 1 && mActivity.LanguagePartnerApply != 1) {
			new DefaultHintDialog(mActivity).showHintDialog2(getString(R.string.can_not_add_order), new ConfirmHintDialogListener() {

				@Override
				public void clickConfirmButton() {
					startActivity(new Intent(mActivity, CertificationCenterActivity.class));
				}
			});
			return;
		}
		// The type argument is never read; obj[0] must be a StudentSourceBean, or this cast
		// throws.
		StudentSourceBean dataBean = (StudentSourceBean) obj[0];
		final String id = dataBean.id;
		showLoading(getString(R.string.take_order_ing));
		Map<String, String> maps = API.getParams("appointId", id);
		maps.put("teacherId", API.getUserId());
		ZmStringRequest zsr = new ZmStringRequest("http://api.example/haowaijiao/app/teacherCommon/robTask", maps, new VolleySuccessListener(this, "抢单", 3) {

			@Override
			public void onSuccessResponse(String result) {
				// OrderState(1, id) goes onto the bus before the refresh and before the detail
				// screen opens.
				BusProvider.getInstance().post(new OrderState(1, id));
				refresh();
				startActivity(new Intent(getActivity(), OrderDetailActivity.class).putExtra("id", id));
			}
		}, new VolleyErrorListener(this, "抢单", getString(R.string.take_order_failed)));
		// Sent under REQUEST_TAG, the tag provided by the base fragment.
		ZmVolley.request(zsr, REQUEST_TAG);
	}
}
