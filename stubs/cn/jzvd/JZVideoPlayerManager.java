/*
 * Stand-in for cn.jzvd.JZVideoPlayerManager (JiaoZi video player, not served): the player in the
 * page (first floor) and its fullscreen copy (second floor). getCurrentJzvd() is the current one,
 * completeAll() completes both, setFirstFloor(..)/setSecondFloor(..) set the floors.
 */
package cn.jzvd;

public final class JZVideoPlayerManager {
    private static JZVideoPlayer firstFloor;
    private static JZVideoPlayer secondFloor;

    private JZVideoPlayerManager() {
    }

    public static void setFirstFloor(JZVideoPlayer player) {
        firstFloor = player;
    }

    public static void setSecondFloor(JZVideoPlayer player) {
        secondFloor = player;
    }

    static JZVideoPlayer first() {
        return firstFloor;
    }

    static JZVideoPlayer second() {
        return secondFloor;
    }

    public static JZVideoPlayer getCurrentJzvd() {
        return secondFloor != null ? secondFloor : firstFloor;
    }

    public static void completeAll() {
        if (secondFloor != null) {
            secondFloor.onCompletion();
            secondFloor = null;
        }
        if (firstFloor != null) {
            firstFloor.onCompletion();
            firstFloor = null;
        }
    }
}
