package mms;

/**
 * A speaker screen (DeviceActivity) under the name its subclasses use.
 */
public abstract class TutorialBaseActivity extends DeviceActivity {
}
