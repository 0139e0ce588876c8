/*
 * Confirm view with a prompt line over a confirm/cancel row. setCallMoibleNum fills in the prompt.
 * The confirm listener must be set before either button is tapped, because both clicks call it
 * directly. The static buttonRow builds the two-button row for any caller.
 */
package com.zalbezo.needs.app.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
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
        addView(buttonRow(activity, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confim();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
            }
        }));
    }

    /** 一行两个按钮：okText按钮和“取消”按钮（也用于GuideUserSignCouseView） */
    static LinearLayout buttonRow(Context context, String okText, View.OnClickListener ok, View.OnClickListener cancel) {
        // A LinearLayout defaults to horizontal, so the confirm button sits left of cancel. The
        // caller supplies both listeners and places the returned row.
        LinearLayout row = new LinearLayout(context);
        Button okButton = new Button(context);
        okButton.setText(okText);
        okButton.setOnClickListener(ok);
        Button cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(cancel);
        row.addView(okButton);
        row.addView(cancelButton);
        return row;
    }

    /**
     * Replaces the whole prompt: for "12345" it shows "拨打 12345?". Before this is called the
     * prompt stays empty.
     */
    public void setCallMoibleNum(String num) {
        text.setText("拨打 " + num + "?");
    }

    public void setConfirmListener(IConfimListener listener) {
        this.listener = listener;
    }
}
