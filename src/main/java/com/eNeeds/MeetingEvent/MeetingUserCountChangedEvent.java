package com.eNeeds.MeetingEvent;

/** Users in the room, this user included. */
public class MeetingUserCountChangedEvent {
    public int iTotalCount;

    public MeetingUserCountChangedEvent(int n) {
        iTotalCount = n;
    }
}
