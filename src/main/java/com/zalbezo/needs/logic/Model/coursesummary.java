/*
 * Course summary holding only largePicture, parsed from course_summary's data.
 */
package com.zalbezo.needs.logic.Model;

public class coursesummary {
    private String largePicture;

    public String getLargePicture() {
        return largePicture;
    }
}
