/*
 * Binds bank-card rows: logo, bank name and a masked card number on a background that alternates
 * by position. The item layout is fixed to item_bank_card_list, and the layoutResId argument is
 * not passed on.
 */
package cn.melvirio.ggft.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.BankCardList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BankCardListAdapter extends BaseQuickAdapter<BankCardList, BaseViewHolder> {

	public BankCardListAdapter(int layoutResId, List<BankCardList> data) {
		super(R.layout.item_bank_card_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final BankCardList item) {
		int position = helper.getLayoutPosition();
		LinearLayout ll_card = helper.getView(R.id.ll_card);
		ImageView iv_bank_logo = helper.getView(R.id.iv_bank_logo);
		TextView tv_bank_name = helper.getView(R.id.tv_bank_name);
		TextView tv_card_no = helper.getView(R.id.tv_card_no);
		// Even positions get the red background and odd positions get the blue one, so position 0
		// is red, 1 is blue and 2 is red.
		ll_card.setBackgroundResource(position % 2 == 0 ? R.drawable.bank_card_bg_red : R.drawable.bank_card_bg_blue);
		if (item != null) {
			AfApplication.imageLoader.loadImage("http://app.example" + item.bank_logo, iv_bank_logo, R.drawable.default_bank_logo);
			tv_bank_name.setText(item.bankName);
			try {
				// Keeps only the last four digits, so a number ending in 1234 shows as "****  ****
				// ****  1234". A number shorter than four characters throws here and is shown
				// unmasked.
				String card_no = item.cardNo.substring(item.cardNo.length() - 4);
				tv_card_no.setText("****  ****  ****  " + card_no);
			} catch (Exception e) {
				tv_card_no.setText(item.cardNo);
			}
		}
	}
}
