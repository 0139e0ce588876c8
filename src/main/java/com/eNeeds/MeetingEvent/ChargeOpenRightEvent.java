package com.eNeeds.MeetingEvent;

/** The teacher's answer to a raised hand. */
public class ChargeOpenRightEvent {
    public boolean bAgree;

    public ChargeOpenRightEvent(boolean b) {
        bAgree = b;
    }
}
