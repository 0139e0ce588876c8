/*
 * NetworkImageView that takes the placeholder and error resource ids together with the URL in one
 * call.
 */
package com.zalbezo.needs.base;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class NDImageView extends NetworkImageView {

    public NDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url, ImageLoader loader, int defaultRes, int errorRes, boolean b,
            NDAsyncImageDefine.ImageType type, ImageLoader.ImageListener listener) {
        // A zero id skips its setter, so a previously set default or error resource stays in
        // place.
        if (defaultRes != 0) {
            setDefaultImageResId(defaultRes);
        }
        if (errorRes != 0) {
            setErrorImageResId(errorRes);
        }
        setImageUrl(url, loader);
    }
}
