/*
 * Stand-in for cn.jzvd.JZVideoPlayerManager (JiaoZi video player, not served) under its short name:
 * the player in the page (first floor) and its fullscreen copy (second floor). c() is the current
 * one, d() completes both, a(..)/b(..) set the floors.
 */
package mms;

public final class ew {
    private static ev firstFloor;
    private static ev secondFloor;

    private ew() {
    }

    public static void a(ev player) {
        firstFloor = player;
    }

    public static void b(ev player) {
        secondFloor = player;
    }

    static ev first() {
        return firstFloor;
    }

    static ev second() {
        return secondFloor;
    }

    public static ev c() {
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
