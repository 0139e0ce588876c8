package com.zalbezo.needs.app.view;

import com.eNeeds.MeetingEvent.ReceivePublicMessageEvent;
import com.eNeeds.MeetingEvent.STRoomService;
import com.zalbezo.needs.logic.Model.TalkListData;

/** The public messages of the room, those received before it opened included. */
public class LiveTalkFragment extends LivePanelFragment {

    /** STRoomService keeps the message before posting it. */
    public void onEventMainThread(ReceivePublicMessageEvent event) {
        refresh();
    }

    @Override
    protected void refresh() {
        adapter.clear();
        for (TalkListData t : STRoomService.instance().getTalks())
            adapter.add((t.getName() == null || t.getName().isEmpty() ? "匿名用户" : t.getName()) + ":" + t.getMessage());
    }
}
