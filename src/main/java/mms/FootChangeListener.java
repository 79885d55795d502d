package mms;

/**
 * Told when a pull-up footer changes its state or visible height.
 */
public interface FootChangeListener {
    void onFootChanged(int status, int height);
}
