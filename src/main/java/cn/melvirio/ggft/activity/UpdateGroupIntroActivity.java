/*
 * Edits a group's introduction. The text arrives in the "group_intro" extra and pre-fills the
 * field. On save, a non-empty result is returned to the caller under the same key with RESULT_OK,
 * and the activity closes.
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

public class UpdateGroupIntroActivity extends AbsBaseActivity {

    private String group_intro;

    @Override
    public void initIntent(Intent intent) {
        group_intro = intent.getStringExtra("group_intro");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle(getString(R.string.group_details_intro))
                .setTitleBold()
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_group_intro);
    }

    private EditText et_group_intro;

    @Override
    public void initView() {
        et_group_intro = (EditText) findViewById(R.id.et_group_intro);
        et_group_intro.setText(group_intro);
        // Puts the cursor after the existing text so typing appends to it; when the extra is
        // missing the field is empty and the cursor sits at 0.
        et_group_intro.setSelection(et_group_intro.getText().length());

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                group_intro = AtyUtils.getText(et_group_intro);

                // An empty intro is refused with a hint and the screen stays open, so a save never
                // hands back an empty value.
                if (TextUtils.isEmpty(group_intro)) {
                    AtyUtils.showShort(mActivity, R.string.group_details_intro_hint, false);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("group_intro", group_intro));
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {

    }
}
