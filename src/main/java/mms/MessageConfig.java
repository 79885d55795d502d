/*
 * An immutable holder of a single MessageType, set once in the constructor.
 */
package mms;

import com.lifesense.ble.bean.constant.MessageType;

/** The kind of phone message whose forwarding to the band is set (BandManager.saveMessageConfig). */
public class MessageConfig {
    public final MessageType type;

    public MessageConfig(MessageType type) {
        this.type = type;
    }
}
