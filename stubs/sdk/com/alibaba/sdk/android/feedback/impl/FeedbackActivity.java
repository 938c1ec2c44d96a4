/*
 * Stand-in for the feedback page of Alibaba's cloud feedback SDK (see FeedbackAPI): a text field and
 * a submit button. Submitted text is kept in the "feedback" SharedPreferences, in place of the
 * vendor's service, under the time it was sent; the page then closes.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        EditText text = new EditText(this);
        text.setHint("请输入您的意见或建议");
        text.setMinLines(5);
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(v -> {
            String feedback = text.getText().toString().trim();
            if (!TextUtils.isEmpty(feedback)) {
                getSharedPreferences("feedback", MODE_PRIVATE).edit()
                        .putString(String.valueOf(System.currentTimeMillis()), feedback).apply();
                finish();
            }
        });
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(text);
        page.addView(submit);
        setContentView(page);
    }
}
