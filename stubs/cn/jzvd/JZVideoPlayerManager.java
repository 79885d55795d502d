/*
 * Stand-in for cn.jzvd.JZVideoPlayerManager (JiaoZi video player, not served) under its short name:
 * the player in the page (first floor) and its fullscreen copy (second floor). c() is the current
 * one, d() completes both, a(..)/b(..) set the floors.
 */
package cn.jzvd;

public final class JZVideoPlayerManager {
    private static JZVideoPlayer firstFloor;
    private static JZVideoPlayer secondFloor;

    private JZVideoPlayerManager() {
    }

    public static void a(JZVideoPlayer player) {
        firstFloor = player;
    }

    public static void b(JZVideoPlayer player) {
        secondFloor = player;
    }

    static JZVideoPlayer first() {
        return firstFloor;
    }

    static JZVideoPlayer second() {
        return secondFloor;
    }

    public static JZVideoPlayer c() {
        return secondFloor != null ? secondFloor : firstFloor;
    }

    public static void d() {
        if (secondFloor != null) {
            secondFloor.B();
            secondFloor = null;
        }
        if (firstFloor != null) {
            firstFloor.B();
            firstFloor = null;
        }
    }
}
