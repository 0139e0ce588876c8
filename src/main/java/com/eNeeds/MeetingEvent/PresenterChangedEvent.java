package com.eNeeds.MeetingEvent;

/** Not posted by the in-process room. */
public class PresenterChangedEvent {
    public String prevUserId;

    public PresenterChangedEvent(String id) {
        prevUserId = id;
    }
}
