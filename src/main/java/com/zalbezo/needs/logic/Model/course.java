/*
 * Course id and title, read by the join and share popups.
 */
package com.zalbezo.needs.logic.Model;

public class course {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
