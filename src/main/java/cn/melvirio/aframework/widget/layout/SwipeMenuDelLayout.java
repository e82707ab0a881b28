/*
 * Lays the content at full width and the menu children one after another to its right, then
 * reveals the menus by scrolling its own content left, with scrollX between 0 and menuWidth.
 * onInterceptTouchEvent takes over a gesture once it moves horizontally past the touch slop.
 * onTouchEvent then follows the finger within that range. On release, the Scroller animates the
 * row fully open or closed, and computeScroll advances it frame by frame.
 */
package cn.melvirio.aframework.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose first child is the content and whose other children are menu buttons hidden to
 * its right; a swipe to the left reveals them, a swipe to the right hides them again.
 */
public class SwipeMenuDelLayout extends ViewGroup {

	private final int touchSlop;
	private final Scroller scroller;
	private int menuWidth;
	/**
	 * downX and downY are where the gesture began; lastX is the last x already applied to the
	 * scroll.
	 */
	private float downX, downY, lastX;
	private boolean dragging;

	public SwipeMenuDelLayout(Context context) {
		this(context, null);
	}

	public SwipeMenuDelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeMenuDelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		// The summed width of the visible menus, which is the largest scroll allowed; it is
		// recomputed on every measure.
		menuWidth = 0;
		if (getChildCount() > 0) {
			View content = getChildAt(0);
			// Forcing the content to the row's full width leaves the menus just off the right
			// edge.
			measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = content.getMeasuredHeight();
		}
		// Every menu is given exactly the content's height.
		int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 1; i < getChildCount(); i++) {
			View menu = getChildAt(i);
			if (menu.getVisibility() == GONE) {
				continue;
			}
			menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width), menuHeightSpec);
			menuWidth += menu.getMeasuredWidth();
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any open or close animation still running, so the finger takes
			// over from the current position.
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// Only a move that is mostly horizontal and past the slop is taken, so vertical
			// scrolls still reach the parent list.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				startDrag(ev);
			}
			break;
		}
		// Returning true takes the rest of the gesture away from the child views.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev);
			}
			if (dragging) {
				// Moving the finger left raises scrollX. For example, scrollX 50, lastX 200 and a
				// new x of 180 give a target of 70, which is then clamped to 0..menuWidth.
				int target = (int) (getScrollX() + lastX - ev.getX());
				scrollTo(Math.max(0, Math.min(menuWidth, target)), 0);
				lastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Snaps open once more than half revealed. With menuWidth 160, a scrollX of 90
				// (over 80) opens to 160, while 70 closes to 0.
				smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void startDrag(MotionEvent ev) {
		dragging = true;
		lastX = ev.getX();
		if (getParent() != null) {
			// Stops the parent, such as a list, from intercepting the rest of the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void smoothScrollTo(int x) {
		// Runs a 200 ms animation from the current scrollX. The invalidate makes computeScroll run
		// and move the row each frame.
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}

	/**
	 * Hides the menu at once, without animation.
	 */
	public void quickClose() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		scrollTo(0, 0);
	}
}
