/*
 * Reads one card's configuration with a GET and saves a change with a POST, both on the
 * card/config path; the GET is keyed by wwid, session id and the card's key.
 */
package mms;

import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardConfigResponse;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfig;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfigRequest;

import rx.Observable;

/** One card's configuration (whether it is on, and its properties) on the API server. */
public class CardConfigService {
    public Observable<UserCustomCardConfig> fetchConfig(String wwid, String sessionId,
            String cardKey) {
        return ApiClient.get("card/config", UserCustomCardConfig.class,
                "wwid", wwid, "sessionId", sessionId, "key", cardKey);
    }

    public Observable<CustomCardConfigResponse> pushConfig(UserCustomCardConfigRequest request) {
        return ApiClient.post("card/config", request, CustomCardConfigResponse.class);
    }
}
