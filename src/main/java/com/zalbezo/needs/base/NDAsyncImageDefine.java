/*
 * Holds the image-type enum passed into NDImageView.setImageUrl; it has one constant.
 */
package com.zalbezo.needs.base;

public class NDAsyncImageDefine {

    public enum ImageType {
        RECTANGULAR_IMAGE
    }
}
