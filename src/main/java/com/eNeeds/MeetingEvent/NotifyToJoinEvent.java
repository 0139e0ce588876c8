package com.eNeeds.MeetingEvent;

/** Posted sticky by MeetingManager.Init once the room is prepared. */
public class NotifyToJoinEvent {
}
