package com.eNeeds.MeetingEvent;

/** Result of subscribing the device fromId: 0 is success. */
public class SubscribeResultEvent {
    public int iResult;
    public String fromId;

    public SubscribeResultEvent(int r, String id) {
        iResult = r;
        fromId = id;
    }
}
