package cn.melvirio.ggft.tch.ui.first.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.ggft.base.AbsBaseFragment;
import cn.melvirio.ggft.constant.AbsConstant;
import cn.melvirio.ggft.tch.R;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.WhiteboardView;
import com.tencent.boardsdk.config.PaintType;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ticsdk.TICManager;

/**
 * Video panel of the live room: the room's video view with the whiteboard over it. The "pause"
 * image covers the video while this side is not in the room (nothing is published). The
 * whiteboard's tools go into the room's tool row (ll_tools_whiteboard), which the room shows
 * together with the whiteboard.
 */
public class LiveRoomFragment extends AbsBaseFragment implements View.OnClickListener {

	private int pauseImage;
	private boolean isShowWhiteboard;
	private ImageView iv_pause;
	private WhiteboardView whiteboardView;
	private TextView[] paintTools;
	/** The paint type of each view in paintTools, by position. */
	private PaintType[] paintTypes = { PaintType.PATH, PaintType.LINE, PaintType.RECT, PaintType.CIRCLE,
			PaintType.TEXT, PaintType.LINE_ERASER, PaintType.BOX_SELECTOR, PaintType.LASER };

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The board works in the classroom the room joins (TICManager gives it the room and syncs it).
		BoardSDK.getInstance().init(mActivity, ILiveSDK.getInstance().getAppId());
		return inflater.inflate(R.layout.fragment_live_room, container, false);
	}

	@Override
	public void initView(View view) {
		iv_pause = (ImageView) view.findViewById(R.id.iv_pause);
		whiteboardView = (WhiteboardView) view.findViewById(R.id.whiteboardView);
		if (pauseImage != 0) {
			iv_pause.setImageResource(pauseImage);
		}
		whiteboardView.setVisibility(isShowWhiteboard ? View.VISIBLE : View.GONE);
		initTools();
	}

	@Override
	public void initData() {
		// Brings the board online and draws what the class's board already holds.
		WhiteboardManager.getInstance().getBoardData(null);
	}

	private void initTools() {
		ViewGroup ll_tools_whiteboard = (ViewGroup) mActivity.findViewById(R.id.ll_tools_whiteboard);
		if (ll_tools_whiteboard == null) {
			return;
		}
		ll_tools_whiteboard.removeAllViews();
		View tools = LayoutInflater.from(mActivity).inflate(R.layout.layout_whiteboard_tools, ll_tools_whiteboard, false);
		ll_tools_whiteboard.addView(tools, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		paintTools = new TextView[] { (TextView) tools.findViewById(R.id.tv_wb_pen),
				(TextView) tools.findViewById(R.id.tv_wb_line), (TextView) tools.findViewById(R.id.tv_wb_rect),
				(TextView) tools.findViewById(R.id.tv_wb_oval), (TextView) tools.findViewById(R.id.tv_wb_text),
				(TextView) tools.findViewById(R.id.tv_wb_eraser), (TextView) tools.findViewById(R.id.tv_wb_select),
				(TextView) tools.findViewById(R.id.tv_wb_laser) };
		for (TextView tool : paintTools) {
			tool.setOnClickListener(this);
		}
		tools.findViewById(R.id.tv_wb_undo).setOnClickListener(this);
		tools.findViewById(R.id.tv_wb_redo).setOnClickListener(this);
		tools.findViewById(R.id.tv_wb_clear).setOnClickListener(this);
		selectTool(0);
	}

	/** Marks the paint tool at index as the one in use. */
	private void selectTool(int index) {
		for (int i = 0; i < paintTools.length; i++) {
			paintTools[i].setTextColor(ContextCompat.getColor(mActivity, i == index ? R.color.colorTheme : R.color.colorText));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wb_undo:
			WhiteboardManager.getInstance().undo();
			break;
		case R.id.tv_wb_redo:
			WhiteboardManager.getInstance().redo();
			break;
		case R.id.tv_wb_clear:
			WhiteboardManager.getInstance().clearDraws();
			break;
		default:
			for (int i = 0; i < paintTools.length; i++) {
				if (paintTools[i] == v) {
					WhiteboardManager.getInstance().setPaintType(paintTypes[i]);
					selectTool(i);
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		iv_pause.setVisibility(ILiveRoomManager.getInstance().isEnterRoom() ? View.GONE : View.VISIBLE);
	}

	/**
	 * The image shown over the video while nothing is published; may be set before the view
	 * exists.
	 */
	public void setPauseImage(int drawableRes) {
		pauseImage = drawableRes;
		if (iv_pause != null) {
			iv_pause.setImageResource(drawableRes);
		}
	}

	public void showHideWhiteboard(boolean isShow) {
		isShowWhiteboard = isShow;
		if (whiteboardView != null) {
			whiteboardView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Tells the classroom's members whether the whiteboard is shown (AbsConstant.WHITE_BOARD_SHOW
	 * or WHITE_BOARD_HIDE as custom data).
	 */
	public void sendWhiteboardMsg() {
		String msg = isShowWhiteboard ? AbsConstant.WHITE_BOARD_SHOW : AbsConstant.WHITE_BOARD_HIDE;
		TICManager.getInstance().sendGroupCustomMessage(msg.getBytes(), new ILiveCallBack() {
			@Override
			public void onSuccess(Object data) {
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
			}
		});
	}

	/** Clears the current board: its drawings and its background. */
	public void clearWhiteboard() {
		WhiteboardManager.getInstance().clear();
	}
}
