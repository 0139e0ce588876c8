package com.eNeeds.MeetingEvent;

/** Not posted by the in-process room. */
public class VideoCloseEvent {
}
