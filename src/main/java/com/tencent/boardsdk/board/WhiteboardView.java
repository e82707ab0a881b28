/*
 * A FrameLayout that stacks a transparent SurfaceView for drawing and an EditText for typing text,
 * both inflated from one layout, and wires them to the WhiteboardManager singleton. Surface
 * callbacks hand the holder and size to the manager and register this view as its text editor
 * listener while the surface exists. Touches go to the manager either as drawing or as bitmap drag
 * and scale, depending on two flags. The manager drives text editing through the listener methods,
 * which show, move, restyle or hide the EditText on the main thread. Each edit is sent back
 * through addText under the current sequence.
 */
package com.tencent.boardsdk.board;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.MainThread;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.R;
import com.tencent.boardsdk.board.callback.TextEditorListener;
import com.tencent.boardsdk.config.TextConfig;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.Utils;

public class WhiteboardView extends FrameLayout implements SurfaceHolder.Callback, TextEditorListener {

    private static final String TAG = "WhiteboardView";

    private static final float DEFAULT_ASPECT_RATIO = 0.5625f;

    SurfaceView whiteboardView;

    InputMethodManager inputMethodManager;
    EditText textInputer;
    FrameLayout.LayoutParams textInputParams;
    /**
     * The sequence that the text watcher and hideTextInputer report edits under; showTextInputer
     * replaces it before each editing session.
     */
    long currentSeq = Utils.generateSequence();

    private SurfaceHolder surfaceHolder;

    /**
     * Height divided by width; the default 0.5625 is 9/16, the height of a 16:9 frame.
     */
    private float aspectRatio = DEFAULT_ASPECT_RATIO;

    private boolean whiteboardEnable = true;

    /**
     * When true, touches go to bitmap drag and scale instead of drawing.
     */
    private boolean dragEnable = false;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit sends the full current text with a false flag, while hideTextInputer
            // sends the final text with true.
            WhiteboardManager.getInstance().addText(currentSeq, editable.toString(), (int)textInputer.getX(), (int)textInputer.getY(), false);
        }
    };

    public WhiteboardView(Context context) {
        this(context, null);
    }

    public WhiteboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as the root, inflate attaches the layout to it and returns this view
        // itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.whiteboard_layout, this);
        rootView.setBackgroundDrawable(null);

        whiteboardView = rootView.findViewById(R.id.default_whiteboard_view);
        // The constructor copies the initial visibility once, and setVisibility mirrors later
        // changes.
        whiteboardView.setVisibility(getVisibility());
        surfaceHolder = whiteboardView.getHolder();
        // A transparent pixel format lets content behind the surface show through wherever nothing
        // is drawn.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(this);

        textInputer = rootView.findViewById(R.id.default_whiteboard_text_input);
        // The editor starts with the configured font style, colour and pixel text size, which
        // showTextInputer and onTextConfigChagne can later override.
        textInputer.setTypeface(textInputer.getTypeface(), WhiteboardManager.getInstance().getConfig().getFontStyle());
        textInputer.setTextColor(WhiteboardManager.getInstance().getConfig().getTextColor());
        textInputer.setTextSize(TypedValue.COMPLEX_UNIT_PX, WhiteboardManager.getInstance().getConfig().getTextSize());
        textInputParams = (LayoutParams) textInputer.getLayoutParams();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @MainThread
    private void hideTextInputer() {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only a visible editor commits its text, so a second hide sends nothing extra.
                if (textInputer.getVisibility() == View.VISIBLE) {
                    String text = textInputer.getText().toString();
                    WhiteboardManager.getInstance().addText(currentSeq, text, (int)textInputer.getX(), (int)textInputer.getY(), true);
                    // The watcher is removed before hiding, so later text changes on the hidden
                    // editor are not reported.
                    textInputer.removeTextChangedListener(textWatcher);
                    textInputer.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(textInputer.getWindowToken(), 0);
                    invalidate();
                }
            }
        });
    }

    @MainThread
    private void showTextInputer(final String text, final long seq, final int x, final int y, final TextConfig config) {
        // The sequence is set before the posted task runs, so the watcher and a later hide use the
        // new one.
        currentSeq = seq;
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                textInputer.setTypeface(textInputer.getTypeface(), config.getFontStyle());
                textInputer.setTextColor(config.getTextColor());
                textInputer.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getTextSize());
                textInputer.setText(text);
                // This puts the cursor after existing text when re-editing, and an empty text
                // needs no selection.
                if (!TextUtils.isEmpty(text)) {
                    textInputer.setSelection(text.length());
                }
                textInputer.setVisibility(View.VISIBLE);
                textInputer.setFocusable(true);
                textInputer.requestFocus();
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // The margins place the editor at the given x and y inside this layout.
                textInputParams.leftMargin = x;
                textInputParams.topMargin = y;
                textInputer.setLayoutParams(textInputParams);
                // The watcher is attached after setText, so loading existing text does not itself
                // send an addText.
                textInputer.addTextChangedListener(textWatcher);
                invalidate();
            }
        });
    }

    public SurfaceHolder getHolder() {
        return surfaceHolder;
    }

    @Deprecated
    public String getWhiteboardId() {
        return WhiteboardManager.getInstance().getCurrentWhiteboardId();
    }

    @Deprecated
    public boolean isDragEnable() {
        return dragEnable;
    }

    public boolean isWhiteboardEnable() {
        return whiteboardEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to aspectRatio times the measured width, so a width of 1080 px with
        // 0.5625 gives an exact height of 607 px after the int cast.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(aspectRatio * MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.EXACTLY));
    }

    @Override
    public void onTextConfigChagne(final TextConfig config) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
            Logger.i(TAG, config.toString());
            textInputer.setTypeface(textInputer.getTypeface(), config.getFontStyle());
            textInputer.setTextColor(config.getTextColor());
            textInputer.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getTextSize());
            }
        });
    }

    @Override
    public void onTextHide() {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                hideTextInputer();
            }
        });
    }

    @Override
    public void onTextInputLayoutChange(final int x, final int y, final TextConfig config) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Acts as a toggle: a gone editor opens empty under a fresh sequence, and a
                // visible one is committed and hidden; INVISIBLE matches neither branch.
                if (textInputer.getVisibility() == View.GONE) {
                    showTextInputer("", Utils.generateSequence(), x, y, config);
                } else if (textInputer.getVisibility() == View.VISIBLE) {
                    hideTextInputer();
                }
            }
        });
    }

    @Override
    public void onTextReEdit(final String text, final long seq, final int x, final int y, final TextConfig config) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Re-editing keeps the text's existing sequence, so its updates go out under the
                // same id.
                showTextInputer(text, seq, x, y, config);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, touches fall back to FrameLayout's default handling.
        if (!whiteboardEnable) {
            return super.onTouchEvent(event);
        }
        if (dragEnable) {
            WhiteboardManager.getInstance().onBitmapDragOrScale(event);
            return true;
        }
        // Only events whose first pointer has id 0 reach the manager, so if the first finger lifts
        // while another stays down, the remaining events of that gesture are not forwarded.
        if (event.getPointerId(0) == 0) {
            WhiteboardManager.getInstance().onTouchEvent(event);
        }
        // Returning true keeps the gesture's events coming to this view even when nothing was
        // forwarded.
        return true;
    }

    /**
     * 设置宽高比
     * @param aspectRatio 宽高比，高/宽
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // 在设置完比例之后，调用此函数，View才会重新去计算各自的宽高
        requestLayout();
    }

    @Deprecated
    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        whiteboardView.setVisibility(visibility);
    }

    public void setWhiteboardEnable(boolean whiteboardEnable) {
        this.whiteboardEnable = whiteboardEnable;
    }

    /**
     * SurfaceView's z-order settings take effect only when set before the surface's window is
     * attached.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        whiteboardView.setZOrderMediaOverlay(isMediaOverlay);
    }

    public void setZOrderOnTop(boolean onTop) {
        whiteboardView.setZOrderOnTop(onTop);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder is stored and handed to the manager before surfaceChanged, so the manager
        // draws on the current surface.
        surfaceHolder = holder;
        WhiteboardManager.getInstance().setSurfaceHolder(surfaceHolder);
        WhiteboardManager.getInstance().surfaceChanged(surfaceHolder, width, height, format);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This view receives text editor callbacks only between surface creation and destruction.
        WhiteboardManager.getInstance().setTextEditorEventListener(this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The manager is told first, and the listener is then cleared so that no text callbacks
        // reach a view without a surface.
        WhiteboardManager.getInstance().surfaceDestroy();
        WhiteboardManager.getInstance().setTextEditorEventListener(null);
    }

}
