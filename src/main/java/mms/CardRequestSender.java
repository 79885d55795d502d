/*
 * Public entry to CardConfigRequester's package-level send, so a caller chooses whether a saved
 * change is broadcast; failures still show the server error toast either way.
 */
package mms;

import android.content.Context;

import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfigRequest;

import rx.Subscription;

/**
 * The sender of a card configuration screen's rows ({@link ViewTemplate#sender}): saves a row's
 * change, and with {@code refresh} has the card lists reload once it is saved.
 */
public class CardRequestSender extends CardConfigRequester {
    public CardRequestSender(Context context) {
        super(context);
    }

    public Subscription sendRequest(UserCustomCardConfigRequest.Builder request, boolean refresh) {
        return send(request, refresh);
    }
}
