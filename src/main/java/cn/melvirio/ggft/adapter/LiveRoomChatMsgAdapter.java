/*
 * Renders live-room chat lines as one TextView of two colored spans, the sender name plus a
 * full-width colon and then the message text. The isVertical flag picks the color pair: yellow and
 * white over a translucent black pill, or the regular text colors with no background set.
 */
package cn.melvirio.ggft.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.LiveRoomChatMsg;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LiveRoomChatMsgAdapter extends BaseQuickAdapter<LiveRoomChatMsg, BaseViewHolder> {

	private boolean isVertical;

	public LiveRoomChatMsgAdapter(int layoutResId, List<LiveRoomChatMsg> data, boolean isVertical) {
		// The row layout is always item_live_room_chat_msg, whatever layoutResId the caller
		// passes.
		super(R.layout.item_live_room_chat_msg, data);
		this.isVertical = isVertical;
	}

	@Override
	protected void convert(BaseViewHolder helper, LiveRoomChatMsg item) {
		TextView tv_msg = helper.getView(R.id.tv_msg);
		// An exception thrown while building the spanned text is printed, and the row keeps
		// whatever text it had before.
		try {
			// The name span and the text span each get their own foreground color through the
			// chained builder calls.
			if (isVertical) {
				tv_msg.setText(SpannableStringUtils.getBuilder(item.name + "：")
						.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextYellow)).append(item.text)
						.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorWhite)).create());
				tv_msg.setBackgroundResource(R.drawable.shape_solid_30black_50dp);
			} else {
				tv_msg.setText(SpannableStringUtils.getBuilder(item.name + "：")
						.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText)).append(item.text)
						.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray)).create());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
