package com.eNeeds.MeetingEvent;

/** A remote user closed the local video (not posted by the in-process room). */
public class RemoteCloseLocalVideoEvent {
}
