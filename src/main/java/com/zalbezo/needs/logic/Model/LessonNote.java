/*
 * Plain data that Gson fills from the note list reply by matching field names; there are no
 * setters. Serializable, so a note can be put in an Intent or Bundle. createdTime stays a String,
 * so callers parse the seconds themselves.
 */
package com.zalbezo.needs.logic.Model;

import java.io.Serializable;

/** One note of a lesson; createdTime is seconds since the epoch. */
public class LessonNote implements Serializable {
    private String content;
    private String nickname;
    private String avatar;
    private String createdTime;
    private String courseTitle;
    private String chapterNumber;
    private String lessonNumber;

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getChapterNumber() {
        return chapterNumber;
    }

    public String getLessonNumber() {
        return lessonNumber;
    }
}
