/*
 * Edits a group's notice. The text arrives in the "group_notice" extra and pre-fills the field. On
 * save, a non-empty result is sent back under that key with RESULT_OK, and the activity closes.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;

public class UpdateGroupNoticeActivity extends AbsBaseActivity {

    private String group_notice;

    @Override
    public void initIntent(Intent intent) {
        group_notice = intent.getStringExtra("group_notice");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle(getString(R.string.group_details_notice))
                .setTitleBold()
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_group_notice);
    }

    private EditText et_group_notice;

    @Override
    public void initView() {
        et_group_notice = (EditText) findViewById(R.id.et_group_notice);
        et_group_notice.setText(group_notice);
        // Moves the cursor past the existing notice so new input appends; a missing extra leaves
        // an empty field with the cursor at 0.
        et_group_notice.setSelection(et_group_notice.getText().length());

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                group_notice = AtyUtils.getText(et_group_notice);

                // An empty notice is rejected with a hint and nothing is returned, so the screen
                // stays open for another try.
                if (TextUtils.isEmpty(group_notice)) {
                    AtyUtils.showShort(mActivity, R.string.group_details_notice_hint, false);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("group_notice", group_notice));
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {

    }
}
