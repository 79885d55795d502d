/*
 * One shared instance keeps a single pending control; send replaces it under the instance lock, so
 * concurrent callers leave exactly one, the last written.
 */
package mms;

import com.torsazo.speech.QaControlParam;

/**
 * Holds the dialogue control that goes to the voice cloud with the next query (for example the
 * phrases that pick an entry of a multiple choice answer). A new control replaces the pending one.
 */
public class QaControlManager {
    private static final QaControlManager INSTANCE = new QaControlManager();

    private QaControlParam pending;

    public static QaControlManager getInstance() {
        return INSTANCE;
    }

    public synchronized void send(QaControlParam param) {
        pending = param;
    }
}
