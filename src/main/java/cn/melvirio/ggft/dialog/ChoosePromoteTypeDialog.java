/*
 * Centered dialog that loads promotion modes from the server and shows them as a grid of tappable
 * names. The request starts inside initDialog, so the grid fills asynchronously once the response
 * arrives. Tapping a mode returns the whole SpreadModel through the callback with code 0 and
 * closes the dialog.
 */
package cn.melvirio.ggft.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.SpreadModel;
import cn.melvirio.ggft.net.API;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 功能描述：选择推广类型
 */
public class ChoosePromoteTypeDialog extends BaseDialog {

    private GridView gv_promote_type;

    public ChoosePromoteTypeDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_choose_promote_type, null);
        gv_promote_type = (GridView) view.findViewById(R.id.gv_promote_type);
        // Fired while the view is being built, before the dialog is shown, so the dialog can
        // appear empty until the data arrives.
        getSpreadModel();
        return initCenterToastDialog(view, context);
    }

    private void getSpreadModel() {
        // The hosting context must implement IBaseView; both response listeners use it.
        final IBaseView mView = (IBaseView) context;
        Map<String, String> params = API.getParams();
        // The current user's id is sent as memberId alongside whatever API.getParams supplies.
        params.put("memberId", API.getUserId());
        ZmVolley.request(new ZmStringRequest("http://api.example/haowaijiao/app/spreadCommon/getSpreadModel", params, new VolleyDatasListener<SpreadModel>(mView, "推广模式", SpreadModel.class) {

            @Override
            public void onDatasResponse(List<SpreadModel> datas) {
                setSpreadModel(datas);
            }
        }, new VolleyErrorListener(mView, "推广模式")));
    }

    /**
     * 推广模式的展示
     */
    private void setSpreadModel(List<SpreadModel> datas) {
        // A null or empty result leaves the grid without an adapter, so the dialog shows no
        // options.
        if (datas != null && datas.size() > 0) {
            gv_promote_type.setAdapter(new ZmAdapter<SpreadModel>(context, datas,
                    R.layout.item_choose_promote_type) {
                @Override
                public void init(ZmHolder zmHolder, final SpreadModel item, int position) {
                    final TextView tv_promote_type = (TextView) zmHolder.getView(R.id.tv_promote_type);
                    tv_promote_type.setText(item.spreadName);
                    // Each cell's listener captures its own item, so the callback receives the
                    // exact mode object that was tapped.
                    tv_promote_type.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCallbackListener != null) {
                                onCallbackListener.onCallback(0, item);
                            }
                            dismissDialog();
                        }
                    });
                }
            });
        }
    }
}
