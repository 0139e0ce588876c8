package com.zalbezo.needs.app.view;

import cn.tee3.avd.User;

import com.eNeeds.MeetingEvent.MeetingManager;
import com.eNeeds.MeetingEvent.MeetingUserCountChangedEvent;

/** The names of the room's users; refreshed when shown and when the user count changes. */
public class LiveUserFragment extends LivePanelFragment {

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) refresh();
    }

    public void onEventMainThread(MeetingUserCountChangedEvent event) {
        refresh();
    }

    @Override
    protected void refresh() {
        adapter.clear();
        for (User u : MeetingManager.getInstance().getUsers()) adapter.add(u.getUserName());
    }
}
