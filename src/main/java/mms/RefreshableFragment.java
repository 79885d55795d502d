/*
 * Declares one method that a page implements so its content can be reloaded on request.
 */
package mms;

/**
 * A device tab page that can be asked to reload its content.
 */
public interface RefreshableFragment {
    void refresh();
}
