/*
 * Base popup with a text field and a submit button. Subclasses implement submit(text) to send the
 * text and pass this object as the callback, so the reply comes back to OnAnalyzeBackBlock here. A
 * blank entry never reaches submit; a toast shows instead. On any reply other than NETWORK_FAILURE
 * the popup closes and the optional web fragment reloads. On failure the popup stays open with the
 * typed text unchanged, so the user can submit again.
 */
package com.zalbezo.needs.app.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalbezo.needs.app.utils.UIHelper;
import com.zalbezo.needs.base.NDCommonResult;
import com.zalbezo.needs.logic.NDCourseImpl;
import com.zalbezo.needs.logic.service_.NDAnalyzeBackBlock;

/**
 * 笔记和评价弹窗的共同部分：输入框和提交按钮
 */
public abstract class InputPopWindow extends PopupWindow implements NDAnalyzeBackBlock<Object> {
    protected final String courseId;
    protected final String lessonId;
    protected final Activity activity;
    protected final NDCourseImpl impl = new NDCourseImpl();
    private final WebFragment webFragment;

    /**
     * webFragment may be null, and then a successful submit only dismisses the popup. hint is the
     * placeholder text shown while the field is empty.
     */
    protected InputPopWindow(String courseId, String lessonId, WebFragment webFragment, final Activity activity, String hint) {
        super(activity);
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.webFragment = webFragment;
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText edit = new EditText(activity);
        edit.setHint(hint);
        Button submit = new Button(activity);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an entry of only spaces counts as empty, and leading or trailing
                // spaces are never sent.
                String text = edit.getText().toString().trim();
                if (text.length() == 0) {
                    UIHelper.ToastMessage(activity, "请输入内容");
                } else {
                    submit(text);
                }
            }
        });
        layout.addView(edit);
        layout.addView(submit);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable lets the EditText take keyboard input inside the popup. ADJUST_RESIZE resizes
        // the window so the soft keyboard does not cover the popup.
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** 把text提交到服务器，结果回到OnAnalyzeBackBlock */
    protected abstract void submit(String text);

    @Override
    public void OnAnalyzeBackBlock(NDCommonResult commonResult, Object data) {
        //服务器已接受（code 0，有无data）即为成功
        if (commonResult.getResultCode() != NDCommonResult.NDResultCode.ND_RESULT_CODE_NETWORK_FAILURE) {
            dismiss();
            if (webFragment != null) {
                webFragment.reFlash();
            }
        } else {
            UIHelper.ToastMessage(activity, "提交失败");
        }
    }
}
