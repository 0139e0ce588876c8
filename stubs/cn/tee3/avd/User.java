// Stand-in for the vendor RTC SDK (cn.tee3.avd), not served: a user of the in-process Room.
package cn.tee3.avd;

public class User {
    private final String id;
    private final String name;
    private final Status status = new Status();

    public User(String userId, String userName) {
        id = userId;
        name = userName;
    }

    public String getUserId() {
        return id;
    }

    public String getUserName() {
        return name;
    }

    public Status getStatus() {
        return status;
    }

    public static class Status {
        boolean audio;
        boolean video;

        public boolean isAudioOn() {
            return audio;
        }

        public boolean isVideoOn() {
            return video;
        }
    }
}
