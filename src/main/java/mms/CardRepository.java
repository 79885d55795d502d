/*
 * Talks to the API server for the card switch screen, both calls returning Observables: a GET of
 * card/list for a wwid and client, and a POST of a batch of card settings to card/config/batch.
 */
package mms;

import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardConfigResponse;
import com.torsazo.assistant.proto.CardStreamRecProto.MulUserCustomCardConfigRequest;
import com.torsazo.assistant.proto.LaboratoryProto.CardListResponse;

import rx.Observable;

/** The cards of the card stream a user can switch on and off, on the API server. */
public class CardRepository {
    public Observable<CardListResponse> getCardList(String wwid, String client) {
        return ApiClient.get("card/list", CardListResponse.class, "wwid", wwid, "client", client);
    }

    /** Switches several cards on or off at once. */
    public Observable<CustomCardConfigResponse> updateCardConfig(
            MulUserCustomCardConfigRequest request) {
        return ApiClient.post("card/config/batch", request, CustomCardConfigResponse.class);
    }
}
