/*
 * Popup holding one share button. Tapping it sends the course title to the system share chooser
 * and then closes the popup. When a lesson is given, a space and the lesson title follow the
 * course title. linfo may be null; cinfo and activity are used without checks.
 */
package com.zalbezo.needs.app.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zalbezo.needs.logic.Model.course;
import com.zalbezo.needs.logic.Model.lesson;

/**
 * 分享弹窗：通过系统分享发送课程（和课时）标题
 */
public class ShareViewPopWindow extends PopupWindow {
    public ShareViewPopWindow(final course cinfo, final lesson linfo, final Activity activity) {
        super(activity);
        Button share = new Button(activity);
        share.setText("分享");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: course "Java" with lesson "Intro" sends "Java Intro"; with linfo null
                // it sends just "Java".
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                        cinfo.getTitle() + (linfo != null ? " " + linfo.getTitle() : ""));
                activity.startActivity(Intent.createChooser(send, "分享"));
                // The popup is dismissed right after the chooser starts, so it is gone when the
                // user returns from the share sheet.
                dismiss();
            }
        });
        setContentView(share);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
    }
}
