package com.zalbezo.needs.app.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.tee3.avd.User;

import com.eNeeds.MeetingEvent.MeetingManager;
import com.eNeeds.MeetingEvent.MeetingUserCountChangedEvent;

import de.greenrobot.event.EventBus;

/** The names of the room's users; refreshed when shown and when the user count changes. */
public class LiveUserFragment extends Fragment {
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        ListView lv = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        lv.setAdapter(adapter);
        refresh();
        EventBus.getDefault().register(this);
        return lv;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) { if (!hidden) refresh(); }

    public void onEventMainThread(MeetingUserCountChangedEvent event) { refresh(); }

    private void refresh() {
        adapter.clear();
        for (User u : MeetingManager.getInstance().getUsers()) adapter.add(u.getUserName());
    }
}
