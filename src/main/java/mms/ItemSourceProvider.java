/*
 * Singleton that gives cold observables over the phone's agenda and alarm tables. Each
 * subscription runs a fresh query through ApiClient.getDatabase(), so subscribing again reloads
 * the data. load and observeItems return the same observables as agendas and alarms.
 */
package mms;

import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;

import java.util.List;

import rx.Observable;

/**
 * The agendas and alarms kept on the phone, each list read from its table when subscribed (on the
 * subscriber's thread). The argument names the account; the phone keeps one account's items.
 */
public class ItemSourceProvider {
    private static final ItemSourceProvider INSTANCE = new ItemSourceProvider();

    private ItemSourceProvider() {
    }

    public static ItemSourceProvider getInstance() {
        return INSTANCE;
    }

    public Observable<List<AgendaBean>> agendas(String userId) {
        // fromCallable puts off the query until subscription, emits the list once and then
        // completes; an exception thrown by the database arrives as onError.
        return Observable.fromCallable(() -> ApiClient.getDatabase().agendas());
    }

    public Observable<List<AgendaBean>> load(String userId) {
        return agendas(userId);
    }

    public Observable<List<AlarmBean>> alarms(String userId) {
        return Observable.fromCallable(() -> ApiClient.getDatabase().alarms());
    }

    public Observable<List<AlarmBean>> observeItems(String userId) {
        return alarms(userId);
    }
}
