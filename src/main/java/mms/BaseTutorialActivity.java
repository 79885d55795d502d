package mms;

/**
 * A speaker screen (DeviceActivity) under the name its subclasses use.
 */
public abstract class BaseTutorialActivity extends DeviceActivity {
}
