/*
 * Each created view is a new ListView with a new adapter, so adapter is null until onCreateView
 * runs, and refresh must not be called before then. EventBus registration lasts from onCreateView
 * to onDestroyView, so subclass event handlers only run while the list exists.
 */
package com.zalbezo.needs.app.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

/** A panel of the live room: a list of lines, refilled by refresh() on the events its subclass takes. */
abstract class LivePanelFragment extends Fragment {
    protected ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        ListView lv = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        lv.setAdapter(adapter);
        // Scrolls to the newest line whenever items are added.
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

    protected abstract void refresh();
}
