package com.zalbezo.needs.app.view;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 拨打电话确认
 */
public class SureCaptchaVerifyView extends LinearLayout {
    public interface IConfimListener {
        void confim();

        void cancel();
    }

    private final TextView text;
    private IConfimListener listener;

    public SureCaptchaVerifyView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        text = new TextView(activity);
        addView(text);
        LinearLayout row = new LinearLayout(activity);
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(v -> listener.confim());
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> listener.cancel());
        row.addView(ok);
        row.addView(cancel);
        addView(row);
    }

    public void setCallMoibleNum(String num) {
        text.setText("拨打 " + num + "?");
    }

    public void setConfirmListener(IConfimListener listener) {
        this.listener = listener;
    }
}
