package com.eNeeds.MeetingEvent;

/** Result of MeetingManager.closeAudio: 0 is success. */
public class MicrophoneCloseEvent {
    public int result;

    public MicrophoneCloseEvent(int r) {
        result = r;
    }
}
