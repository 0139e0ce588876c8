/*
 * Fills the screen with one text view holding the login title, built in code instead of from a
 * layout.
 */
package com.zalbezo.needs.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 登录页（占位）
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("登录");
        setContentView(title);
    }
}
