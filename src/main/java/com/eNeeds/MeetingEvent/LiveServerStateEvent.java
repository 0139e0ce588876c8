package com.eNeeds.MeetingEvent;

import cn.tee3.avd.Room;

/** Connection status of the room. */
public class LiveServerStateEvent {
    public Room.ConnectionStatus status;

    public LiveServerStateEvent(Room.ConnectionStatus s) {
        status = s;
    }
}
