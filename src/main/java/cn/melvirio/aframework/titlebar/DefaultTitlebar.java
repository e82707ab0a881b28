/*
 * Builds the title bar from the af_titlebar_default layout: the private constructor inflates it
 * into this view and finds its parts, and the Builder then changes that one instance call by call
 * before create returns it. Clicks on the back and menu groups both land in onClick, which picks
 * the listener by the clicked view.
 */
package cn.melvirio.aframework.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.ggft.R;

/**
 * Title bar with an optional back control (image and/or text) on the left, a centred title and an
 * optional menu control (image or text) on the right, over a bottom line. Built with
 * {@link Builder}. Without a back listener the back control finishes the Activity it lives in.
 */
public class DefaultTitlebar extends BaseTitlebar implements View.OnClickListener {

	/**
	 * Public so callers can change the title after create.
	 */
	public TextView tv_title;

	private View bar;
	private View ll_back;
	private ImageView iv_back_image;
	private TextView tv_back_text;
	private View ll_menu;
	private ImageView iv_menu_image;
	private TextView tv_menu_text;
	private View v_line;

	private OnClickBackListener onClickBackListener;
	private OnClickMenuListener onClickMenuListener;

	private DefaultTitlebar(Context context) {
		super(context);
		View.inflate(context, R.layout.af_titlebar_default, this);
		bar = findViewById(R.id.af_titlebar_bar);
		ll_back = findViewById(R.id.af_titlebar_back);
		iv_back_image = (ImageView) findViewById(R.id.af_titlebar_back_image);
		tv_back_text = (TextView) findViewById(R.id.af_titlebar_back_text);
		tv_title = (TextView) findViewById(R.id.af_titlebar_title);
		ll_menu = findViewById(R.id.af_titlebar_menu);
		iv_menu_image = (ImageView) findViewById(R.id.af_titlebar_menu_image);
		tv_menu_text = (TextView) findViewById(R.id.af_titlebar_menu_text);
		v_line = findViewById(R.id.af_titlebar_line);
		// Both groups share this one listener; onClick tells them apart by the clicked view.
		ll_back.setOnClickListener(this);
		ll_menu.setOnClickListener(this);
		// Neither control shows or takes clicks until the builder gives it an image or a text.
		ll_back.setVisibility(View.INVISIBLE);
		ll_menu.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Without a back listener, a back click in a context that is not an Activity does nothing;
		// a menu click without a listener also does nothing.
		if (v == ll_back) {
			if (onClickBackListener != null) {
				onClickBackListener.onClickBack(v);
			} else if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
		} else if (v == ll_menu) {
			if (onClickMenuListener != null) {
				onClickMenuListener.onClickMenu(v);
			}
		}
	}

	public static class Builder {

		/**
		 * Every setter changes this single titlebar at once, so create returns the same instance
		 * each time and later setter calls still change it.
		 */
		private final DefaultTitlebar titlebar;

		public Builder(Context context) {
			titlebar = new DefaultTitlebar(context);
		}

		public Builder setBackImage(int resId) {
			titlebar.iv_back_image.setImageResource(resId);
			titlebar.iv_back_image.setVisibility(View.VISIBLE);
			// Image and text may both show in the back group; setting either one makes the group
			// visible.
			titlebar.ll_back.setVisibility(View.VISIBLE);
			return this;
		}

		public Builder setBackText(String text) {
			titlebar.tv_back_text.setText(text);
			titlebar.tv_back_text.setVisibility(View.VISIBLE);
			titlebar.ll_back.setVisibility(View.VISIBLE);
			return this;
		}

		public Builder setBackListener(OnClickBackListener listener) {
			titlebar.onClickBackListener = listener;
			return this;
		}

		public Builder setTitle(String title) {
			titlebar.tv_title.setText(title);
			return this;
		}

		public Builder setTitle(int resId) {
			titlebar.tv_title.setText(resId);
			return this;
		}

		public Builder setTitleBold() {
			titlebar.tv_title.setTypeface(Typeface.DEFAULT_BOLD);
			return this;
		}

		public Builder setMenuImage(int resId) {
			titlebar.iv_menu_image.setImageResource(resId);
			titlebar.iv_menu_image.setVisibility(View.VISIBLE);
			// The menu shows an image or a text, never both: each setter hides the other, so the
			// last call wins.
			titlebar.tv_menu_text.setVisibility(View.GONE);
			titlebar.ll_menu.setVisibility(View.VISIBLE);
			return this;
		}

		public Builder setMenuText(String text) {
			titlebar.tv_menu_text.setText(text);
			titlebar.tv_menu_text.setVisibility(View.VISIBLE);
			titlebar.iv_menu_image.setVisibility(View.GONE);
			titlebar.ll_menu.setVisibility(View.VISIBLE);
			return this;
		}

		public Builder setMenuText(int resId) {
			// The resource is resolved at once through the titlebar's context.
			return setMenuText(titlebar.getContext().getString(resId));
		}

		public Builder setMenuListener(OnClickMenuListener listener) {
			titlebar.onClickMenuListener = listener;
			return this;
		}

		/**
		 * Height of the bottom line in pixels; 0 hides it.
		 */
		public Builder setLineHeight(int height) {
			// A negative height also hides the line.
			if (height <= 0) {
				titlebar.v_line.setVisibility(View.GONE);
			} else {
				// The line's existing layout params are changed in place and set again so the new
				// height is laid out.
				ViewGroup.LayoutParams params = titlebar.v_line.getLayoutParams();
				params.height = height;
				titlebar.v_line.setLayoutParams(params);
				titlebar.v_line.setVisibility(View.VISIBLE);
			}
			return this;
		}

		public Builder setTitlebarColor(int color) {
			// Colours the inner bar view rather than this FrameLayout.
			titlebar.bar.setBackgroundColor(color);
			return this;
		}

		public DefaultTitlebar create() {
			return titlebar;
		}
	}
}
