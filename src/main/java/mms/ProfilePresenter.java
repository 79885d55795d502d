/*
 * One class that serves two screens depending on the constructor used. With a callback and a wwid,
 * load fetches a community profile. With a context and a view, it runs the account actions. Every
 * server call runs on ApiClient's IO scheduler, answers on its main-thread scheduler and sits in
 * one CompositeSubscription. The fields of the other constructor stay null, so load needs the
 * first form, and logout, editNickname and editPicture need the second.
 */
package mms;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.torsazo.assistant.community.data.UserBean;
import com.torsazo.baiding.R;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Two uses: loading a user's community profile for a screen ({@link #ProfilePresenter(
 * ProfileCallback, String)}, {@link #load()}), and the account screen's actions ({@link
 * #ProfilePresenter(Context, ProfileContract.View)}): signing out, a new nickname, a new picture.
 */
public class ProfilePresenter implements ProfileContract.Presenter {
    /**
     * Shared by both uses. Once destroy unsubscribes it, any subscription added later is ended at
     * once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ProfileCallback callback;
    private String wwid;
    private Context context;
    private ProfileContract.View view;
    /**
     * Created on the first picture edit or forwarded result, then reused, so later results reach
     * the instance that started the edit.
     */
    private PictureEditPresenter picturePresenter;

    public ProfilePresenter(ProfileCallback callback, String wwid) {
        this.callback = callback;
        this.wwid = wwid;
    }

    public ProfilePresenter(Context context, ProfileContract.View view) {
        this.context = context;
        this.view = view;
    }

    /** Fetches wwid's community profile and tells callback; the result is in the subscription. */
    static Subscription fetch(String wwid, final ProfileCallback callback) {
        // Static, so ProfileLoader can use it without a presenter. Every failure becomes code -1
        // with the throwable's message, which may be null.
        return ApiClient.<UserBean>get("community/user", UserBean.class, "wwid", wwid)
                .subscribeOn(ApiClient.getSchedulers().io()).observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(callback::onUserLoaded, error -> callback.onError(-1, error.getMessage()));
    }

    public void load() {
        subscriptions.add(fetch(wwid, callback));
    }

    public void destroy() {
        subscriptions.unsubscribe();
        // The picture flow is destroyed only if it was ever created.
        if (picturePresenter != null) {
            picturePresenter.destroy();
        }
    }

    @Override
    public void logout() {
        // Progress is shown before the request. Every outcome (success, a null or unsuccessful
        // result, or an error) answers with exactly one of onLogoutSuccess or onLogoutFailure.
        view.showLogoutProgress();
        subscriptions.add(ApiClient.<BindResult>post("account/logout", null, BindResult.class,
                "token", SessionInfo.getToken())
                .subscribeOn(ApiClient.getSchedulers().io()).observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(result -> {
                    if (result != null && result.isSuccess()) {
                        view.onLogoutSuccess();
                    } else {
                        view.onLogoutFailure();
                    }
                }, error -> view.onLogoutFailure()));
    }

    @Override
    public void editNickname() {
        final EditText input = new EditText(context);
        // The field starts with the current nickname. The typed text is trimmed, so input of only
        // spaces counts as empty.
        input.setText(SessionInfo.getNickname());
        new AlertDialog.Builder(context)
                .setView(input)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> saveNickname(input.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    void saveNickname(final String nickname) {
        // Empty input sends nothing and shows no message.
        if (TextUtils.isEmpty(nickname)) {
            return;
        }
        subscriptions.add(ApiClient.<BindResult>post("user/nickname", null, BindResult.class,
                "userId", SessionInfo.getUserId(), "nickname", nickname)
                .subscribeOn(ApiClient.getSchedulers().io()).observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(result -> {
                    if (result != null && result.isSuccess()) {
                        // Only after the server accepts is the nickname handed to the session, in
                        // a new UserInfo that sets no other field.
                        UserInfo info = new UserInfo();
                        info.nickName = nickname;
                        SessionInfo.setUserInfo(info);
                        view.onProfileUpdated(context.getString(R.string.modify_success));
                    } else {
                        view.showMessage(context.getString(R.string.modify_failure));
                    }
                }, error -> view.showMessage(context.getString(R.string.modify_failure))));
    }

    @Override
    public void editPicture() {
        pictures().editPicture();
    }

    private PictureEditPresenter pictures() {
        if (picturePresenter == null) {
            // The inner view passes only success and messages on to the account view. The loading,
            // empty and error states of picture editing show nothing.
            picturePresenter = new PictureEditPresenter(context, new PictureEditContract.View() {
                @Override
                public void showLoading() {
                }

                @Override
                public void hideLoading() {
                }

                @Override
                public void showEmpty() {
                }

                @Override
                public void showError() {
                }

                @Override
                public void onAvatarUpdated(String url) {
                    // The new picture URL is not passed on; the account view only gets the success
                    // text.
                    view.onProfileUpdated(context.getString(R.string.modify_success));
                }

                @Override
                public void showMessage(String message) {
                    view.showMessage(message);
                }
            });
        }
        return picturePresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Goes through pictures(), so a result can create the picture presenter if none exists
        // yet.
        pictures().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        pictures().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
