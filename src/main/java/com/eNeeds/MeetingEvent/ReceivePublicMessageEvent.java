package com.eNeeds.MeetingEvent;

/** A public message of the room. */
public class ReceivePublicMessageEvent {
    public String name;
    public String message;

    public ReceivePublicMessageEvent(String n, String m) {
        name = n;
        message = m;
    }
}
