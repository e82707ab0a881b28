/*
 * Lets the user pick English or simplified Chinese with two radio buttons and applies the choice
 * through MultiLanguageUtil. The stored type decides which button starts checked: type 1 maps to
 * English and any other value to Chinese. After a change, if setMainClass has supplied a target
 * class, that activity is started 300 ms later with the clear-top and clear-task flags.
 */
package cn.melvirio.ggft.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.language.MultiLanguageUtil;

/**
 * 语言设置界面
 */
public class SetLanguageActivity extends AbsBaseActivity implements CompoundButton.OnCheckedChangeListener {

    private int savedLanguageType;
    private RadioButton btn_language_english, btn_language_chinese_simple;

    /**
     * Static target for the restart; while it is null because setMainClass was never called, no
     * activity is started after a change.
     */
    private static Class<Activity> clazz;

    /**
     * 设置主类，切换语言后跳转至该类
     */
    @SuppressWarnings("unchecked")
    public static void setMainClass(Class cls) {
        clazz = cls;
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
                .setTitle(getString(R.string.setting_language)).setTitleBold().create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_set_language);
    }

    @Override
    public void initView() {
        btn_language_english = (RadioButton) findViewById(R.id.btn_language_english);
        btn_language_chinese_simple = (RadioButton) findViewById(R.id.btn_language_chinese_simple);
    }

    @Override
    public void initData() {
        savedLanguageType = MultiLanguageUtil.getInstance().getLanguageType();
        // Buttons are checked before the listeners are attached, so setting the initial state does
        // not call updateLanguage.
        if (savedLanguageType == 1) {
            btn_language_english.setChecked(true);
        } else {
            btn_language_chinese_simple.setChecked(true);
        }

        btn_language_english.setOnCheckedChangeListener(this);
        btn_language_chinese_simple.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Only the newly checked button acts; calls with isChecked false are ignored.
        if (isChecked) {
            //找到选中的语言
            switch (view.getId()) {
                case R.id.btn_language_english:
                    savedLanguageType = 1;
                    break;
                case R.id.btn_language_chinese_simple:
                    savedLanguageType = 2;
                    break;
            }
            MultiLanguageUtil.getInstance().updateLanguage(savedLanguageType);
            // The restart waits 300 ms on the button's handler and is skipped when no main class
            // was set.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clazz != null) {
                        Intent intent = new Intent(SetLanguageActivity.this, clazz);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }, 300);
        }
    }
}
