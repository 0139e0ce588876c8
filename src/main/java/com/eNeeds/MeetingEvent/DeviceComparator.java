/*
 * Gives lists of VideoDevice a sort order for display, with screens ahead of cameras and ids in
 * String order.
 */
package com.eNeeds.MeetingEvent;

import cn.tee3.avd.VideoDevice;

import java.util.Comparator;

/** Screen shares first, then by device id. */
public class DeviceComparator implements Comparator<VideoDevice> {
    @Override
    public int compare(VideoDevice a, VideoDevice b) {
        // A screen comes before a camera whatever the ids are, so "u2_screen" sorts before
        // "u1_camera".
        if (a.isScreen() != b.isScreen()) return a.isScreen() ? -1 : 1;
        return a.getId().compareTo(b.getId());
    }
}
