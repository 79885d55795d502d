/*
 * A single flag, whether weather pushes are on, is all it holds.
 */
package mms;

/**
 * A speaker's proactive push switches.
 */
public class PushToggles {
    public boolean weatherEnabled;
}
