package com.zalbezo.needs.logic.Model;

/** A public message of the live room: sender name and text. */
public class TalkListData {
    private String name;
    private String message;

    public TalkListData(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
