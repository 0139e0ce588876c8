/*
 * Fields have no setters and are filled by Gson by field name, so renaming a field breaks its
 * mapping to the JSON key. Serializable, so a lesson can be passed between screens in an Intent.
 */
package com.zalbezo.needs.logic.Model;

import java.io.Serializable;

/** A lesson as the H5 page and the mapi server describe it. */
public class lesson implements Serializable {
    private String id;
    private String courseId;
    private String title;
    private String mediaId;
    private String mediaUri;
    private String mediaProxyUri;
    private String voiceType;
    /**
     * Declared as an int rather than a boolean, so Gson reads it from a JSON number.
     */
    private int isLiveMember;

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaUri() {
        return mediaUri;
    }

    public String getMediaProxyUri() {
        return mediaProxyUri;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public int getIsLiveMember() {
        return isLiveMember;
    }
}
