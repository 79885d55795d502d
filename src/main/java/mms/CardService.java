/*
 * Forwards a property change to CardConfigService.pushConfig, the POST to card/config, creating a
 * new service object on each call.
 */
package mms;

import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardConfigResponse;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfigRequest;

import rx.Observable;

/** Saves the values a user chose for a card's property (see {@link CardConfigService}). */
public class CardService {
    public Observable<CustomCardConfigResponse> updateUserCardConfig(
            UserCustomCardConfigRequest request) {
        return new CardConfigService().pushConfig(request);
    }
}
