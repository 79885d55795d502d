/*
 * A switch for one kind of message the band can tell of.
 */
package mms;

import com.lifesense.ble.bean.constant.MessageType;

import java.util.ArrayList;
import java.util.List;

/** Whether the band tells of one kind of phone message. */
public class MessageReminder {
    public MessageType type;
    public boolean isReceive;

    public MessageReminder(MessageType type, boolean isReceive) {
        this.type = type;
        this.isReceive = isReceive;
    }

    /** One entry a kind of message, all off. */
    public static List<MessageReminder> defaultList() {
        // Entries follow MessageType's declaration order, one per value, all with isReceive false.
        // Each call builds a new list.
        List<MessageReminder> list = new ArrayList<>();
        for (MessageType type : MessageType.values()) {
            list.add(new MessageReminder(type, false));
        }
        return list;
    }
}
