// Stand-in for the vendor RTC SDK (cn.tee3.avd), not served: a camera or screen published in a Room.
package cn.tee3.avd;

public class VideoDevice {
    private final String id;
    private final String owner;
    private final boolean screen;

    VideoDevice(String id, String owner, boolean screen) {
        this.id = id;
        this.owner = owner;
        this.screen = screen;
    }

    public String getId() {
        return id;
    }

    public String getOwnerId() {
        return owner;
    }

    public boolean isScreen() {
        return screen;
    }

    public String toString() {
        return id;
    }
}
