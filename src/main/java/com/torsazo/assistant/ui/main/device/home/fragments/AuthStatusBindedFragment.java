/*
 * Shows one OAuth service that is already linked to the account and lets the user unlink it.
 * onViewCreated reads the service info from the fragment arguments, fills the title, status and
 * tip text, and loads the service icon. A click on the unbind note goes through showUnbindConfirm,
 * then a confirm dialog, then unbindDevice. Every later step reads the service info kept in
 * oauthInfo, so the arguments must hold a parcel under the key "oauthinfo" before the view is
 * created. The unbind request runs on an IO scheduler and reports back on the main thread, where
 * the host activity is finished on success.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.data.network.model.AuthListResponse;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.ApiClient;
import mms.AccountSession;
import rx.functions.Action1;
import mms.BaseFragment;
import mms.BindResult;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.TipDialog;

public class AuthStatusBindedFragment extends BaseFragment{

    @BindView(R.id.auth_status_tips1)
    TextView mAuthStatusTips1;

    @BindView(R.id.icon)
    ImageView mIcon;

    @BindView(R.id.next)
    ImageView mNext;

    @BindView(R.id.title)
    TextView mNoteTitle;

    @BindView(R.id.need_auth_tips)
    TextView mNoteTips;
    AuthListResponse.OauthServiceInfoBean.OauthInfoBean oauthInfo;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_auth_status_binded;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // INVISIBLE rather than GONE hides the arrow but keeps its space in the layout.
        mNext.setVisibility(View.INVISIBLE);
        // The key must match the one the caller used when building the arguments; a missing entry
        // leaves oauthInfo null, and the text calls below then throw.
        oauthInfo = getArguments().getParcelable("oauthinfo");
        Resources r = getActivity().getResources();
        int cornerRadius = r.getDimensionPixelSize(R.dimen.common_card_image_radius);
        RoundedCornersTransformation radiusTransformation =
                ImageTransforms.roundedCorners(getActivity(), cornerRadius);

        // The circle crop is used only for remote icons below; the bundled default image gets the
        // rounded corners alone.
        CropCircleTransformation corpTransformation = new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool());



        mNoteTitle.setText(oauthInfo.name);
        mNoteTips.setText(oauthInfo.authorized ? R.string.have_auth : R.string.no_auth);

        mAuthStatusTips1.setText(getString(R.string.auth_status_tips1,oauthInfo.name));

        // A null or empty icon URL loads the bundled default drawable directly, so no network
        // request is made.
        if (TextUtils.isEmpty(oauthInfo.iconUrl)) {
            Glide.with(getActivity())
                    .load(R.drawable.restaurant_default_preview)
                    .centerCrop()
                    .bitmapTransform(radiusTransformation)
                    .into(mIcon);
        }else{
            // For a remote icon the default drawable serves as both placeholder and error image,
            // and the circle crop runs before the rounded corners.
            Glide.with(getActivity())
                    .load(oauthInfo.iconUrl)
                    .centerCrop().placeholder(R.drawable.restaurant_default_preview)
                    .error(R.drawable.restaurant_default_preview)
                    .bitmapTransform(corpTransformation, radiusTransformation)
                    .into(mIcon);
        }
    }

    @OnClick
    public void onClick(View view){
        switch (view.getId()){
            case R.id.unbind_note:
                showUnbindConfirm();
                break;
        }
    }

    private void showUnbindConfirm() {
        // Nothing happens unless the service is authorized, enabled and has a non-empty unbind id,
        // since the request below sends that id.
        if(!oauthInfo.authorized){
            return;
        }
        if(!oauthInfo.enabled || TextUtils.isEmpty(oauthInfo.unbindId)){
            return;
        }

        final TipDialog dialog = new TipDialog(getActivity());
        dialog.setMessage(getString(R.string.unbind_tips,oauthInfo.name,oauthInfo.name));
        dialog.setButtons(getString(R.string.cancel),getString(R.string.ok));
        dialog.setClickListener(new TipDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                unbindDevice();
            }
        });
        dialog.show();
    }

    private void unbindDevice() {
        showLoading();
        ApiClient.getInstance().unbindOauth(AccountSession.getUserId(), oauthInfo.unbindId)
                .subscribeOn(ApiClient.schedulers().io())
                .observeOn(ApiClient.schedulers().mainThread())
                .subscribe(new Action1<BindResult>() {
                    @Override
                    public void call(BindResult bindResult) {
                        handleUnbindResult(bindResult);
                    }

                    private void handleUnbindResult(BindResult result) {
                        // The response can arrive after the fragment has been detached;
                        // getActivity then returns null and the result is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        hideLoading();
                        // A null result is treated as a failure, so the user sees the failure
                        // toast and the page stays open.
                        if(result != null && result.isSuccess()){
                            Toast.makeText(getActivity(), R.string.unbind_success, Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }else{
                            Toast.makeText(getActivity(), R.string.unbind_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleUnbindError(throwable);
                    }

                    private void handleUnbindError(Throwable throwable) {
                        if (getActivity() == null) {
                            return;
                        }
                        hideLoading();
                        Toast.makeText(getActivity(), R.string.unbind_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
