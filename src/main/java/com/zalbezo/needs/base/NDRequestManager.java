package com.zalbezo.needs.base;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/** The one Volley queue of the app (no disk cache, so no Context is needed). */
public class NDRequestManager {

    private static RequestQueue queue;

    public static synchronized RequestQueue getRequestQueue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }
}
