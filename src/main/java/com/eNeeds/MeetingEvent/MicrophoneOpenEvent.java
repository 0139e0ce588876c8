package com.eNeeds.MeetingEvent;

/** Result of MeetingManager.openAudio: 0 is success. */
public class MicrophoneOpenEvent {
    public int result;

    public MicrophoneOpenEvent(int r) {
        result = r;
    }
}
