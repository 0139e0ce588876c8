/*
 * Calls PayTask.pay with the order string on this thread and posts the result to the UI thread. A
 * result containing resultStatus={9000} marks the WebFragment of an NDShowHtmlActivity as paid and
 * notifies its page; any other result shows a failure toast.
 */
package com.zalbezo.needs.trade;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zalbezo.needs.app.ui.NDShowHtmlActivity;
import com.zalbezo.needs.app.utils.UIHelper;
import com.zalbezo.needs.app.view.WebFragment;

/**
 * 支付线程：调用支付SDK，结果回到UI线程通知H5页面
 */
public class NDPayThread extends Thread {
    private final Activity activity;
    private final String order;

    public NDPayThread(Activity activity, String order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void run() {
        final String result = new PayTask(activity).pay(order, true);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result counts as a failure, the same as any status other than 9000.
                if (result != null && result.contains("resultStatus={9000}")) {//9000: 支付成功
                    // For any other activity, or when the fragment is null, a successful payment
                    // produces neither a notification nor a toast.
                    WebFragment web = activity instanceof NDShowHtmlActivity ? ((NDShowHtmlActivity) activity).getWebFragment() : null;
                    if (web != null) {
                        web.isPaySuccess = true;
                        web.NotifyH5PayResult();
                    }
                } else {
                    UIHelper.ToastMessage(activity, "支付失败");
                }
            }
        });
    }
}
