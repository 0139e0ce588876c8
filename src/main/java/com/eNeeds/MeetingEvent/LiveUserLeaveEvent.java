package com.eNeeds.MeetingEvent;

import cn.tee3.avd.User;

/** A user left the room. */
public class LiveUserLeaveEvent {
    public User user;

    public LiveUserLeaveEvent(User u) {
        user = u;
    }
}
