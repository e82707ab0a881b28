/*
 * Edits a group's name. The text arrives in the "group_name" extra and pre-fills the field. On
 * save, a non-empty result is returned under the same key with RESULT_OK, and the activity closes.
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

public class UpdateGroupNameActivity extends AbsBaseActivity {

    private String group_name;

    @Override
    public void initIntent(Intent intent) {
        group_name = intent.getStringExtra("group_name");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle(getString(R.string.group_details_name))
                .setTitleBold()
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_group_name);
    }

    private EditText et_group_name;

    @Override
    public void initView() {
        et_group_name = (EditText) findViewById(R.id.et_group_name);
        et_group_name.setText(group_name);
        // Places the cursor at the end of the current name; with no extra the field is empty and
        // the cursor is at 0.
        et_group_name.setSelection(et_group_name.getText().length());

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                group_name = AtyUtils.getText(et_group_name);

                // An empty name only shows a hint and keeps the screen open, so the caller
                // receives a result only for a non-empty name.
                if (TextUtils.isEmpty(group_name)) {
                    AtyUtils.showShort(mActivity, R.string.group_details_name_hint, false);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("group_name", group_name));
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {

    }
}
