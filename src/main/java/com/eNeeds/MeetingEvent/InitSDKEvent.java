package com.eNeeds.MeetingEvent;

/** The RTC SDK is ready (not posted by the in-process room). */
public class InitSDKEvent {
}
