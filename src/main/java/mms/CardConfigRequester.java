/*
 * Posts a card configuration change through CardConfigService and reacts on the main thread. A
 * null or unsuccessful response, or an error, shows a server error toast. A success sends the
 * local broadcast only when asked to. The public send always asks; subclasses choose through the
 * package-level overload.
 */
package mms;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfigRequest;
import com.torsazo.baiding.R;

import rx.Subscription;

/**
 * Saves a change of a card's configuration; once the server took it, the card lists hear of it
 * (the broadcast "action.CARD_MANAGER_CONFIG_CHANGED"); a refusal or failure is shown.
 */
public class CardConfigRequester {
    static final String ACTION_CONFIG_CHANGED = "action.CARD_MANAGER_CONFIG_CHANGED";

    protected final Context context;
    private final CardConfigService service = new CardConfigService();

    public CardConfigRequester(Context context) {
        this.context = context;
    }

    public Subscription send(UserCustomCardConfigRequest.Builder request) {
        return send(request, true);
    }

    Subscription send(UserCustomCardConfigRequest.Builder request, final boolean announce) {
        // The request runs on the io scheduler and the result is observed on the main thread,
        // where the toast and the broadcast are made; the returned Subscription lets the caller
        // cancel it.
        return service.pushConfig(request.build())
                .subscribeOn(ApiClient.getSchedulers().io()).observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(response -> {
                    if (response == null || !response.getSuccess()) {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    } else if (announce) {
                        LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(new Intent(ACTION_CONFIG_CHANGED));
                    }
                }, error -> Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT)
                        .show());
    }
}
