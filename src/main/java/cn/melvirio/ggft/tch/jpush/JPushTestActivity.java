/*
 * Activity that shows the title, alert text and extra data of a push notification, read from the
 * launching intent's extras, in one full-screen TextView built in code.
 */
package cn.melvirio.ggft.tch.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

public class JPushTestActivity extends Activity{

    private TextView mTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextView = new TextView(this);
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = getIntent().getExtras();
            // started without extras: nothing to show
            if (bundle != null) {
                // A missing key gives null from getString, and string concatenation then prints it
                // as "null".
                String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                String content = bundle.getString("cn.jpush.android.ALERT");
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                mTextView.setText("推送通知标题 : " + title + "\n推送通知内容 : " + content + "\n推送通知扩展信息: " + extra);
            }
        }
        // Runs in every case, so without extras the screen shows an empty TextView.
        setContentView(mTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
