/*
 * Fetches authorisation infos for the stored session id from the Database on the io scheduler and
 * delivers them on the main thread. It then shows the list or a failure toast. An attached flag
 * and a CompositeSubscription together keep late results away from a detached page.
 */
package mms;

import android.content.Context;

import com.torsazo.baiding.R;

import rx.subscriptions.CompositeSubscription;

/**
 * Loads the account's smart-home brands (authorisation infos) from the cloud and hands them to the
 * page; a failed load shows a toast.
 */
public class AccessibleDevicePresenter implements AccessibleDeviceContract.Presenter {
    private final Context context;
    private final Database database;
    private final AccessibleDeviceContract.View2 view;
    private final SchedulerProvider schedulers;
    /**
     * Holds every load's subscription. clear() on detach unsubscribes them but keeps the composite
     * usable for later loads.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private String sessionId;
    private boolean attached;

    public AccessibleDevicePresenter(Context context, Database database,
            AccessibleDeviceContract.View2 view, SchedulerProvider schedulers) {
        this.context = context;
        this.database = database;
        this.view = view;
        this.schedulers = schedulers;
    }

    @Override
    public void attach() {
        attached = true;
        view.setPresenter(this);
    }

    @Override
    public void detach() {
        attached = false;
        subscriptions.clear();
    }

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void loadDevices() {
        // sessionId is read at call time, so setSessionId must come first; a null id is passed on
        // unchanged.
        subscriptions.add(database.getAuthInfos(sessionId)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(response -> {
                    // Drops a result that arrives after detach but before the unsubscribe takes
                    // effect.
                    if (!attached) {
                        return;
                    }
                    // A null reply, a failed reply or a missing list all show the same failure
                    // toast; an empty list is still shown.
                    if (response != null && response.isSuccess() && response.authInfos != null) {
                        view.showDevices(response.authInfos);
                    } else {
                        view.showToast(context.getString(R.string.toast_sync_failure));
                    }
                }, error -> {
                    Logger.logError("AccessibleDevicePresenter", "error load auth infos", error);
                    if (attached) {
                        view.showToast(context.getString(R.string.toast_sync_failure));
                    }
                }));
    }
}
