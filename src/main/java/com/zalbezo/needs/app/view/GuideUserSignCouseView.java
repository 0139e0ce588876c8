/*
 * Builds a vertical view with the course title and a join/cancel button row made by
 * SureCaptchaVerifyView.buttonRow. Tapping join posts course_join for the course id and reports
 * the outcome through the listener's confirm. Tapping cancel calls the listener's cancel.
 * setNotifyClickListener must be called before any tap, because both clicks call the listener
 * without a null check.
 */
package com.zalbezo.needs.app.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.needs.app.utils.UIHelper;
import com.zalbezo.needs.base.NDCommonResult;
import com.zalbezo.needs.logic.Model.course;
import com.zalbezo.needs.logic.NDCourseImpl;
import com.zalbezo.needs.logic.service_.NDAnalyzeBackBlock;

/**
 * 引导用户加入课程
 */
public class GuideUserSignCouseView extends LinearLayout {
    public interface INotifyClickListener {
        void confirm(Boolean bOk);

        void cancel();
    }

    private INotifyClickListener listener;

    public GuideUserSignCouseView(final Context context, final course cinfo) {
        super(context);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText("加入课程《" + cinfo.getTitle() + "》");
        addView(title);
        addView(SureCaptchaVerifyView.buttonRow(context, "加入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NDCourseImpl().course_join(cinfo.getId(), new NDAnalyzeBackBlock<Object>() {
                    @Override
                    public void OnAnalyzeBackBlock(NDCommonResult commonResult, Object data) {
                        //服务器已接受（code 0，有无data）即为成功
                        boolean ok = commonResult.getResultCode() != NDCommonResult.NDResultCode.ND_RESULT_CODE_NETWORK_FAILURE;
                        // Both SUCCESS and EMPTY give ok true. Only NETWORK_FAILURE gives false,
                        // and call() also returns it for a non-zero code or an unreadable reply.
                        // In that case the toast shows before confirm(false).
                        if (!ok) {
                            UIHelper.ToastMessage(context, "加入课程失败");
                        }
                        listener.confirm(ok);
                    }
                }, context);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
            }
        }));
    }

    public void setNotifyClickListener(INotifyClickListener listener) {
        this.listener = listener;
    }
}
