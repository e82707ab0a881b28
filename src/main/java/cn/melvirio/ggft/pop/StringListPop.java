/*
 * Full-width popup that lists strings and reports the tapped one. The constructor stores a
 * caller-chosen type code and an optional CheckBox. initPop builds a match-size popup with a
 * top-in animation and unchecks that CheckBox whenever the popup closes. showStringListPop
 * installs a fresh adapter for the list and shows the popup below the anchor; a row tap sends the
 * type, position and text to the callback and dismisses.
 */
package cn.melvirio.ggft.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.ggft.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StringListPop extends BasePopWin {

    private RecyclerView rv_list;
    private int type;
    private CheckBox cb;

    public StringListPop(Context context, OnCallbackListener onCallbackListener, int type, CheckBox cb) {
        super(context, onCallbackListener);
        this.type = type;
        this.cb = cb;
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_string_list, null);
        // Only the pop_bottom area closes the popup on tap; rows handle their own clicks.
        view.findViewById(R.id.pop_bottom).setOnClickListener(this);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        pop = initMatchPop(view);
        pop.setAnimationStyle(R.style.PopAnimTopIn);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // cb may be null; otherwise it is unchecked after every dismissal, however it was
                // triggered.
                if (cb != null) {
                    cb.setChecked(false);
                }
            }
        });
        return pop;
    }

    @Override
    public void onClick(View v) {
        dismissPop();
    }

    public void showStringListPop(View view, List<String> list) {
        // A null or empty list neither replaces the adapter nor shows the popup, so the call does
        // nothing.
        if (list != null && list.size() > 0) {
            rv_list.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pop_string_list, list) {
                @Override
                protected void convert(BaseViewHolder helper, final String item) {
                    // Position is captured at bind time; for example, the third string binds with
                    // position 2 and reports that index.
                    final int position = helper.getLayoutPosition();
                    helper.setText(R.id.tv_name, item);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCallbackListener != null) {
                                onCallbackListener.onCallback(type, position, item);
                            }
                            dismissPop();
                        }
                    });
                }
            });
            // The popup is shown only after the adapter is set, so it opens with the rows already
            // bound.
            showAsDown(view);
        }
    }
}
