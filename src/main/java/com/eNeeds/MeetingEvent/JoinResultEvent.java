package com.eNeeds.MeetingEvent;

/** Result of MeetingManager.Join: 0 is success. */
public class JoinResultEvent {
    public int iResult;

    public JoinResultEvent(int r) {
        iResult = r;
    }
}
