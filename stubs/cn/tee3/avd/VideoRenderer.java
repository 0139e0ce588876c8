// Stand-in for the vendor RTC SDK's video renderer, not served: a plain View that records the
// device it shows (Room.attachRender); no pixels are drawn.
package cn.tee3.avd;

import android.content.Context;
import android.view.View;

public class VideoRenderer extends View {
    Room room;
    String deviceId;

    public VideoRenderer(Context c) {
        super(c);
    }

    /** The bound device while its room still publishes it, else null. */
    public String getDeviceId() {
        return room != null && room.getDevice(deviceId) != null ? deviceId : null;
    }
}
