package com.zalbezo.needs.app.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eNeeds.MeetingEvent.ReceivePublicMessageEvent;
import com.eNeeds.MeetingEvent.STRoomService;
import com.zalbezo.needs.logic.Model.TalkListData;

import de.greenrobot.event.EventBus;

/** The public messages of the room, those received before it opened included. */
public class LiveTalkFragment extends Fragment {
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        ListView lv = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        lv.setAdapter(adapter);
        lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        refresh();
        EventBus.getDefault().register(this);
        return lv;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** STRoomService keeps the message before posting it. */
    public void onEventMainThread(ReceivePublicMessageEvent event) { refresh(); }

    private void refresh() {
        adapter.clear();
        for (TalkListData t : STRoomService.instance().getTalks())
            adapter.add((t.getName() == null || t.getName().isEmpty() ? "匿名用户" : t.getName()) + ":" + t.getMessage());
    }
}
