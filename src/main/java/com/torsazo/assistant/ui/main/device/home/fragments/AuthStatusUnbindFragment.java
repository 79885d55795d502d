/*
 * Shows one OAuth service that is not yet linked and lets the user start linking it in an in-app
 * browser. onViewCreated reads the service info from the arguments key "oauthinfo", fills the two
 * text views with its name and loads its icon. Clicking the bind note opens the service's bind URL
 * and then finishes the host activity.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.data.network.model.AuthListResponse;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.BaseFragment;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;

public class AuthStatusUnbindFragment extends BaseFragment {

    @BindView(R.id.auth_status_tips1)
    TextView mAuthoStatusTips1;
    @BindView(R.id.bind_note)
    TextView mBindTv;
    @BindView(R.id.note_icon)
    ImageView mNoteIcon;

    AuthListResponse.OauthServiceInfoBean.OauthInfoBean oauthInfo;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_auth_status_unbind;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // oauthInfo must be set here before the click handler runs, since onClick reads enabled
        // and bindUrl from it.
        oauthInfo = getArguments().getParcelable("oauthinfo");
        mBindTv.setText(getString(R.string.bind_note, oauthInfo.name));
        mAuthoStatusTips1.setText(getString(R.string.auth_status_tips1, oauthInfo.name));

        Resources r = getActivity().getResources();
        int cornerRadius = r.getDimensionPixelSize(R.dimen.common_card_image_radius);
        RoundedCornersTransformation radiusTransformation =
                ImageTransforms.roundedCorners(getActivity(), cornerRadius);

        CropCircleTransformation corpTransformation = new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool());

        // A null or empty icon URL loads the bundled default with rounded corners only. A remote
        // icon uses the same default as its placeholder and error image, and gets a circle crop
        // before the rounded corners.
        if (TextUtils.isEmpty(oauthInfo.iconUrl)) {
            Glide.with(getActivity())
                    .load(R.drawable.restaurant_default_preview)
                    .centerCrop()
                    .bitmapTransform(radiusTransformation)
                    .into(mNoteIcon);
        } else {
            Glide.with(getActivity())
                    .load(oauthInfo.iconUrl)
                    .centerCrop()
                    .placeholder(R.drawable.restaurant_default_preview)
                    .error(R.drawable.restaurant_default_preview)
                    .bitmapTransform(corpTransformation, radiusTransformation)
                    .into(mNoteIcon);
        }

    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_note:
                // A disabled service or an empty bind URL makes the click do nothing and leaves
                // this page open.
                if(oauthInfo.enabled && !TextUtils.isEmpty(oauthInfo.bindUrl)){
                    openBrowser(oauthInfo.bindUrl);
                    // The browser is started first, so finishing the host activity means that
                    // leaving the browser does not return to this page.
                    if(getActivity() != null){
                        getActivity().finish();
                    }
                }
                break;
        }
    }

    private void openBrowser(String bindUrl) {
        Intent it = new Intent(getActivity(), BrowserActivity.class);
        it.putExtra("url", bindUrl);
        startActivity(it);
    }

}
