/*
 * Shows the OAuth entries of one service category, each with an icon, a title and an authorization
 * status line, and routes taps by entry type and state. Authorized QQ entries open
 * QQMusicInfoActivity, unauthorized ones launch QQ authorization with request code 1, which
 * AuthActivity checks in onActivityResult. Other entries that need auth open AuthStatusActivity
 * with the entry as an extra. Entries with needAuth false are labelled as needing no authorization
 * and have no tap action.
 */
package com.torsazo.assistant.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.data.network.model.AuthListResponse;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.device.home.AuthStatusActivity;
import com.torsazo.assistant.ui.music.QQMusicInfoActivity;
import com.torsazo.baiding.R;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.BaseViewHolder;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.LogBuilder;
import mms.QqAuthLauncher;

 class AuthSubListAdapter extends RecyclerView.Adapter<AuthSubListAdapter.ViewHolder> implements View.OnClickListener {

  private Context context;
  private List<AuthListResponse.OauthServiceInfoBean.OauthInfoBean> infos;
  private RoundedCornersTransformation cornerTransform;
  private CropCircleTransformation transformation;

  AuthSubListAdapter(@NonNull Context context,
                     List<AuthListResponse.OauthServiceInfoBean.OauthInfoBean> infos) {
    this.context = context;
    this.infos = infos;
    // Both transforms are built once per adapter and reused for every icon load; the corner radius
    // comes from common_card_image_radius.
    cornerTransform = ImageTransforms.roundedCorners(context, this.context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
    transformation = new CropCircleTransformation(Glide.get(context).getBitmapPool());
  }

  /**
   * Replaces the list reference and redraws every row; null is allowed and gives zero items.
   */
  public void updateData(List<AuthListResponse.OauthServiceInfoBean.OauthInfoBean> infos) {
    this.infos = infos;
    notifyDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.auth_subtype_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final AuthListResponse.OauthServiceInfoBean.OauthInfoBean info = infos.get(position);
    String iconUrl = info.iconUrl;
    // Without an icon URL, the bundled default image is loaded with rounded corners only. With a
    // URL, that default serves as placeholder and error image, and the loaded bitmap is
    // circle-cropped and then rounded.
    if (TextUtils.isEmpty(iconUrl)) {
      Glide.with(context)
          .load(Integer.valueOf(R.drawable.restaurant_default_preview))
          .asBitmap()
          .transform(cornerTransform)
          .into(holder.icon);
    } else {
      Glide.with(context)
          .load(iconUrl)
          .asBitmap()
          .placeholder(R.drawable.restaurant_default_preview)
          .error(R.drawable.restaurant_default_preview)
          .transform(transformation, cornerTransform)
          .into(holder.icon);
    }
    holder.title.setText(info.title);

    // When no auth is needed the arrow becomes INVISIBLE, keeping its space; otherwise authorized
    // picks have_auth or no_auth and the arrow is shown.
    if (!info.needAuth) {
      holder.authTips.setText(R.string.no_need_auth);
      holder.next.setVisibility(View.INVISIBLE);
    } else {
      holder.authTips.setText(info.authorized ? R.string.have_auth : R.string.no_auth);
      holder.next.setVisibility(View.VISIBLE);
    }

    // Entries that need no auth have any click listener from an earlier bind cleared.
    if (!info.needAuth) {
      holder.itemView.setOnClickListener(null);
      return;
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The instanceof Activity check is part of QQ routing: a QQ entry with a non-Activity
        // context goes to AuthStatusActivity. info is the final local captured when the row was
        // bound.
        if ("qq".equals(info.type) && context instanceof Activity && info.authorized) {
          Intent intent = new Intent(context, QQMusicInfoActivity.class);
          context.startActivity(intent);
        } else if ("qq".equals(info.type) && context instanceof Activity && !info.authorized) {
          QqAuthLauncher.launchAuth((Activity) context, 1);
        } else {
          Intent intent = new Intent(context, AuthStatusActivity.class);
          intent.putExtra("oauthinfo", info);
          context.startActivity(intent);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return this.infos == null ? 0 : infos.size();
  }

  /**
   * Reads the holder from the clicked view's tag and opens the entry's promotionInfo url, so it
   * needs that tag to be set and promotionInfo to be non-null.
   */
  @Override
  public void onClick(View v) {
    ViewHolder holder = (ViewHolder) v.getTag();
    int position = holder.getAdapterPosition();
    AuthListResponse.OauthServiceInfoBean.OauthInfoBean info = infos.get(position);
    openPromotionUrl(info.promotionInfo.url);
  }

  private void openPromotionUrl(String url) {
    openUrl(context, url);
    LogBuilder.tag("AuthSubListAdapter").logMessage("openPromotionInfoUrl");
  }

  private void openUrl(Context context, String url) {
    Intent intent = new Intent(context, BrowserActivity.class);
    intent.putExtra("url", url);
    // From an Activity, the browser starts for result with request code 1, the same code
    // AuthActivity checks in onActivityResult; otherwise it is started normally.
    if (context instanceof Activity) {
      ((Activity) context).startActivityForResult(intent, 1);
    } else {
      context.startActivity(intent);
    }
  }

  public static class ViewHolder extends BaseViewHolder {
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.need_auth_tips)
    TextView authTips;
    @BindView(R.id.next)
    ImageView next;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
