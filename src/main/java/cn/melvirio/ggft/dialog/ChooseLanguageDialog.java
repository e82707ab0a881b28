/*
 * Bottom dialog offering a multi-select list of lesson languages. showChooseLanguageDialog stores
 * the caller's type and list, sets the title and binds a fresh adapter whose rows toggle each
 * item's isSelected flag in place, so selections live in the caller's objects and persist between
 * showings. On confirm, the selected ids and names are joined into comma-separated strings and
 * handed to the callback together with the stored type. Cancel simply closes the dialog.
 */
package cn.melvirio.ggft.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.LessonLanguage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;

/**
 * 功能描述：选择语种
 */
public class ChooseLanguageDialog extends BaseDialog {

    private int type;// 回调时返回的类型
    /**
     * The caller's own list is kept, so toggling rows writes isSelected straight back into the
     * caller's objects.
     */
    private List<LessonLanguage> datas;

    private TextView tv_dialog_cancel, tv_dialog_title, tv_dialog_confirm;
    private RecyclerView rv_language;

    public ChooseLanguageDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_choose_language, null);
        tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);

        rv_language = (RecyclerView) view.findViewById(R.id.rv_language);
        rv_language.setLayoutManager(new LinearLayoutManager(context));
        rv_language.addItemDecoration(new ListItemDecoration(context));

        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_confirm.setOnClickListener(this);

        return initBottomInputMethodDialog(view, context);
    }

    public void showChooseLanguageDialog(int type, List<LessonLanguage> datas, String title) {
        this.type = type;
        this.datas = datas;
        tv_dialog_title.setText(title);

        // A new adapter for each showing binds the rows to the latest list; rows render their
        // current isSelected state, so pre-selected items appear checked.
        rv_language.setAdapter(new BaseQuickAdapter<LessonLanguage, BaseViewHolder>(R.layout.item_choose_language, this.datas) {
            @Override
            protected void convert(BaseViewHolder helper, final LessonLanguage item) {
                final TextView tv_name = helper.getView(R.id.tv_name);
                final ImageView iv_selected = helper.getView(R.id.iv_selected);
                tv_name.setText(item.name);
                iv_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag and redraws only this row's icon instead of refreshing
                        // the whole adapter.
                        item.isSelected = !item.isSelected;
                        iv_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
                    }
                });
            }
        });
        showDialog();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_dialog_confirm) {
            // With a null or empty list nothing is reported and the dialog just closes.
            if (datas != null && datas.size() > 0) {
                if (onCallbackListener != null) {
                    String ids = "";
                    String names = "";
                    // Example: with A (id 3), B and C (id 7), selecting A and C builds ids "3,7,"
                    // and names "A,C," before the trailing commas are trimmed.
                    for (int i = 0; i < datas.size(); i++) {
                        LessonLanguage data = datas.get(i);
                        if (data.isSelected) {
                            ids += data.id + ",";
                            names += data.name + ",";
                        }
                    }
                    // When nothing is selected, the title text is shown as a toast and the return
                    // skips dismissDialog, so the dialog stays open for another choice.
                    if (TextUtils.isEmpty(ids)) {
                        AtyUtils.showShort(context, AtyUtils.getText(tv_dialog_title), false);
                        return;
                    } else {
                        if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
                            ids = ids.substring(0, ids.length() - 1);
                        }
                        if (!TextUtils.isEmpty(names) && names.endsWith(",")) {
                            names = names.substring(0, names.length() - 1);
                        }
                        onCallbackListener.onCallback(type, ids, names);
                    }
                }
            }
        } else if (id == R.id.tv_dialog_cancel) {
        }
        // Reached on cancel, after a successful confirm, and when the list is empty or no listener
        // is set.
        dismissDialog();
    }
}
