/*
 * Shows one page of a guide flow: an image page when imageResId is non-zero, or a language chooser
 * when it is 0. Tapping the English or the Chinese row stores 1 or 2 in savedLanguageType and
 * shows only that row's check image. The choose-language button applies the choice through
 * MultiLanguageUtil and reports the page type and language type to the OnCallbackListener. A tap
 * on the guide image reports the same two values without applying a language. Type and image id
 * are kept in the arguments; after re-creation the listener is taken from the host activity if it
 * implements OnCallbackListener.
 */
package cn.melvirio.ggft.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseFragment;
import cn.melvirio.ggft.language.MultiLanguageUtil;

public class GuideFragment extends AbsBaseFragment implements View.OnClickListener {
    /**
     * Caller-defined page id, only passed back as the first callback argument.
     */
    private int type;
    /**
     * 0 selects the language page; any other value is drawn in iv_guide.
     */
    private int imageResId;
    /**
     * May be null; every callback call checks for it first.
     */
    private OnCallbackListener onCallbackListener;
    public GuideFragment() {
    }

    public GuideFragment(int type, int imageResId, OnCallbackListener onCallbackListener) {
        super();
        this.type = type;
        this.imageResId = imageResId;
        this.onCallbackListener = onCallbackListener;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putInt("imageResId", imageResId);
        setArguments(arguments);
    }

    /**
     * The system re-creates this fragment through the no-argument constructor: type and imageResId
     * come back from the arguments, and the host screen is the listener.
     */
    @Override
    public void initArguments(Bundle arguments) {
        type = arguments.getInt("type");
        imageResId = arguments.getInt("imageResId");
        // Only fills in a missing listener, so one given to the constructor is kept. If the
        // activity does not implement the interface, taps report nothing.
        if (onCallbackListener == null && mActivity instanceof OnCallbackListener) {
            onCallbackListener = (OnCallbackListener) mActivity;
        }
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, null);
    }

    private LinearLayout ll_language;
    private LinearLayout ll_english;
    private ImageView iv_english;
    private LinearLayout ll_chinese;
    private ImageView iv_chinese;
    private TextView tv_choose_language;
    private ImageView iv_guide;

    /**
     * 1 is English and 2 is Chinese, as set in onClick; it starts at 2, so Chinese is reported if
     * the user picks nothing.
     */
    private int savedLanguageType = 2;

    @Override
    public void initView(View view) {
        ll_language = (LinearLayout) view.findViewById(R.id.ll_language);
        ll_english = (LinearLayout) view.findViewById(R.id.ll_english);
        iv_english = (ImageView) view.findViewById(R.id.iv_english);
        ll_chinese = (LinearLayout) view.findViewById(R.id.ll_chinese);
        iv_chinese = (ImageView) view.findViewById(R.id.iv_chinese);
        tv_choose_language = (TextView) view.findViewById(R.id.tv_choose_language);

        iv_guide = (ImageView) view.findViewById(R.id.iv_guide);
    }

    @Override
    public void initData() {
        // Exactly one of the language block and the guide image is visible.
        ll_language.setVisibility(imageResId == 0 ? View.VISIBLE : View.GONE);
        iv_guide.setVisibility(imageResId != 0 ? View.VISIBLE : View.GONE);
        // With 0 the hidden image view is given no drawable.
        iv_guide.setImageResource(imageResId);
        ll_english.setOnClickListener(this);
        ll_chinese.setOnClickListener(this);
        tv_choose_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换语言
                MultiLanguageUtil.getInstance().updateLanguage(savedLanguageType);
                // The language is already updated above, and the same savedLanguageType value goes
                // to the listener.
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(type, savedLanguageType);
                }
            }
        });
        iv_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(type, savedLanguageType);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_english:
                // Any other view id leaves the value unchanged but still refreshes both check
                // images below.
                savedLanguageType = 1;
                break;
            case R.id.ll_chinese:
                savedLanguageType = 2;
                break;
        }
        // Shows only the check image of the selected language.
        iv_english.setVisibility(savedLanguageType == 1 ? View.VISIBLE : View.GONE);
        iv_chinese.setVisibility(savedLanguageType == 2 ? View.VISIBLE : View.GONE);
    }
}
