package com.zalbezo.needs.app.view;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.needs.app.utils.UIHelper;
import com.zalbezo.needs.base.NDCommonResult;
import com.zalbezo.needs.logic.Model.course;
import com.zalbezo.needs.logic.NDCourseImpl;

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
        LinearLayout row = new LinearLayout(context);
        Button join = new Button(context);
        join.setText("加入");
        //服务器已接受（code 0，有无data）即为成功
        join.setOnClickListener(v -> new NDCourseImpl().course_join(cinfo.getId(), (result, data) -> {
            boolean ok = result.getResultCode() != NDCommonResult.NDResultCode.ND_RESULT_CODE_NETWORK_FAILURE;
            if (!ok) {
                UIHelper.ToastMessage(context, "加入课程失败");
            }
            listener.confirm(ok);
        }, context));
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> listener.cancel());
        row.addView(join);
        row.addView(cancel);
        addView(row);
    }

    public void setNotifyClickListener(INotifyClickListener listener) {
        this.listener = listener;
    }
}
