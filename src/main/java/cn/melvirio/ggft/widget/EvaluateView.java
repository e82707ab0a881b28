/*
 * Five-star rating widget: it inflates a layout holding a title and five star images, reads title,
 * editability, the two star drawables and an initial star count from XML attributes, and paints
 * stars 1 to star with the selected drawable and the rest with the normal one. When editing is
 * enabled, tapping the nth star sets the rating to n through the same setStar path, and getStar
 * reads the value back.
 */
package cn.melvirio.ggft.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.ggft.R;

public class EvaluateView extends RelativeLayout implements View.OnClickListener {

	private ImageView iv_star1,iv_star2,iv_star3,iv_star4,iv_star5;
	private TextView tv_star;
	/**
	 * Current rating, 0 to 5; setStar rejects anything outside that range and leaves the old
	 * value.
	 */
	private int star;
	/**
	 * When false, star taps are ignored; the rating can still be set in code.
	 */
	private boolean isEdited;
	/**
	 * Images for unlit and lit stars; until they are set they are null, so stars painted before
	 * then show no image.
	 */
	private Drawable drawableNormal,drawableSelected;

	public EvaluateView(Context context) {
		super(context);
		init(context, null);
	}

	public EvaluateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public EvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		inflate(context, R.layout.layout_evaluate_view, this);
		tv_star = (TextView) findViewById(R.id.tv_star);
		iv_star1 = (ImageView) findViewById(R.id.iv_star1);
		iv_star2 = (ImageView) findViewById(R.id.iv_star2);
		iv_star3 = (ImageView) findViewById(R.id.iv_star3);
		iv_star4 = (ImageView) findViewById(R.id.iv_star4);
		iv_star5 = (ImageView) findViewById(R.id.iv_star5);
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EvaluateView);
			setTitle(array.getString(R.styleable.EvaluateView_evaluate_view_title));
			setEdited(array.getBoolean(R.styleable.EvaluateView_evaluate_view_edited, false));
			setNormalDrawable(array.getDrawable(R.styleable.EvaluateView_evaluate_normal_image));
			setSelectedDrawable(array.getDrawable(R.styleable.EvaluateView_evaluate_selected_image));
			// The drawables are applied before the star count because setStar paints with
			// whichever drawables are set at that moment; reversed, the initial stars would be
			// drawn with null images.
			setStar(array.getInt(R.styleable.EvaluateView_evaluate_view_star, 0));
			array.recycle();
		}
		// Listeners are attached whether or not attributes were given; if a star id is missing
		// from the layout the NullPointerException is only logged, and the stars after it get no
		// listener.
		try {
			iv_star1.setOnClickListener(this);
			iv_star2.setOnClickListener(this);
			iv_star3.setOnClickListener(this);
			iv_star4.setOnClickListener(this);
			iv_star5.setOnClickListener(this);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null title is ignored, keeping the current text and visibility; a non-null one also makes
	 * the title visible.
	 */
	public void setTitle(CharSequence cs) {
		if (tv_star != null && cs != null) {
			tv_star.setText(cs);
			tv_star.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(int resid) {
		if (tv_star != null) {
			tv_star.setText(resid);
			tv_star.setVisibility(View.VISIBLE);
		}
	}

	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}

	/**
	 * Null is ignored, so a missing XML attribute keeps the previous drawable; a new drawable is
	 * not shown until setStar runs again.
	 */
	public void setNormalDrawable(Drawable drawable) {
		if (drawable != null) {
			drawableNormal = drawable;
		}
	}

	public void setSelectedDrawable(Drawable drawable) {
		if (drawable != null) {
			drawableSelected = drawable;
		}
	}

	public void setNormalImage(int resid) {
		setNormalDrawable(ContextCompat.getDrawable(getContext(), resid));
	}

	public void setSelectedImage(int resid) {
		setSelectedDrawable(ContextCompat.getDrawable(getContext(), resid));
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		// Out-of-range values return early with nothing repainted; setStar(6), for example, keeps
		// both the stored rating and the images.
		if (star < 0 || star > 5)
			return;
		this.star = star;
		// Star n is lit when star >= n: for star = 3, stars 1 to 3 get the selected drawable and
		// stars 4 and 5 the normal one.
		if (iv_star1 != null) {
			iv_star1.setImageDrawable(star >= 1 ? drawableSelected : drawableNormal);
		}
		if (iv_star2 != null) {
			iv_star2.setImageDrawable(star >= 2 ? drawableSelected : drawableNormal);
		}
		if (iv_star3 != null) {
			iv_star3.setImageDrawable(star >= 3 ? drawableSelected : drawableNormal);
		}
		if (iv_star4 != null) {
			iv_star4.setImageDrawable(star >= 4 ? drawableSelected : drawableNormal);
		}
		if (iv_star5 != null) {
			iv_star5.setImageDrawable(star >= 5 ? drawableSelected : drawableNormal);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing unless editing was enabled by attribute or by setEdited.
		if (!isEdited)
			return;
		// A tap sets the rating to the star's position, so tapping the current star again keeps
		// the same value rather than clearing it.
		switch (v.getId()) {
		case R.id.iv_star1:
			setStar(1);
			break;
		case R.id.iv_star2:
			setStar(2);
			break;
		case R.id.iv_star3:
			setStar(3);
			break;
		case R.id.iv_star4:
			setStar(4);
			break;
		case R.id.iv_star5:
			setStar(5);
			break;
		}
	}
}
