/*
 * Pairs an action name with its text resource.
 */
package mms;

/** An action on a post from its sheet (report, delete ...), and the session actions. */
public class ActionInfo {
    /**
     * A textRes of 0 is not a valid resource id, so these two carry a name but no text.
     */
    public static final ActionInfo LOGIN = new ActionInfo("login", 0);
    public static final ActionInfo LOGOUT = new ActionInfo("logout", 0);

    public final String name;
    public final int textRes;

    public ActionInfo(String name, int textRes) {
        this.name = name;
        this.textRes = textRes;
    }
}
