package com.eNeeds.MeetingEvent;

/** The displayed (subscribed) devices changed. */
public class DeviceBeanChangedEvent {
}
