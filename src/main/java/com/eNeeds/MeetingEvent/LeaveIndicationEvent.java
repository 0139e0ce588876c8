package com.eNeeds.MeetingEvent;

/** This user was kicked out of the room by fromId. */
public class LeaveIndicationEvent {
    public int reason;
    public String fromId;

    public LeaveIndicationEvent(int r, String id) {
        reason = r;
        fromId = id;
    }
}
