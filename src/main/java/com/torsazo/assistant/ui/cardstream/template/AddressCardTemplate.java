/*
 * Renders a card with home and company entries for an AddressCardItem. The preview image is
 * circle-cropped and corner-rounded. Each set address shows its title and a tip: "nearby" when the
 * distance parses to 400 or less, otherwise travel minutes. A missing address shows a prompt to
 * configure it. Tapping an entry opens ConfigAddressActivity with 1 for home or 2 for company,
 * going through the login screen first when there is no session token.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.ui.cardstream.ConfigAddressActivity;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.AccountSession;
import mms.AddressCardItem;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;

public class AddressCardTemplate extends CardStreamBaseTemplate<AddressCardItem, AddressCardTemplate.ViewHolder> {
  static class ViewHolder extends CardStreamBaseTemplate.StreamBaseViewHolder {

    @BindView(R.id.preview)
    ImageView preview;

    @BindView(R.id.company_title)
    TextView mCompanyTitle;

    @BindView(R.id.company_tip)
    TextView mCompanyTips;

    @BindView(R.id.home_title)
    TextView mHomeTitle;

    @BindView(R.id.home_tip)
    TextView mHomeTips;

    @BindView(R.id.layout_home)
    View mHomeItem;

    @BindView(R.id.layout_company)
    View mCompanyItem;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Both transforms are built once per template and reused on every bind.
   */
  private RoundedCornersTransformation cornerTransform;
  private CropCircleTransformation cropTransform;

  public AddressCardTemplate(Context context, AddressCardItem viewModel) {
    super(context, viewModel);
    cornerTransform = ImageTransforms.roundedCorners(context, context.getResources().getDimensionPixelSize(R.dimen.common_card_corner_radius), 2);
    // Uses Glide's shared bitmap pool for the cropped bitmaps.
    cropTransform = new CropCircleTransformation(Glide.get(context).getBitmapPool());
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.layout_card_template_address;
  }

  @Override
  protected ViewHolder newViewHolder(@NonNull View itemView) {
    return new ViewHolder(itemView);
  }

  @Override
  protected void bindItem(@NonNull ViewHolder holder, @NonNull AddressCardItem item) {
    super.bindItem(holder, item);

    holder.bindTitle(R.drawable.ic_card_address, R.string.title_card_address, 0xFF4A8CF0, item);

    Glide.with(context)
        .load(item.imageUrl)
        .asBitmap()
        .transform(cropTransform, cornerTransform)
        .into(holder.preview);

    // getAddress returns null for an address that is not set, which selects the configure prompt
    // below.
    final AddressCardItem.Address homeAddress = item.getAddress("home");
    if (homeAddress != null) {
      holder.mHomeTitle.setText(homeAddress.title);
      try {
        // Close enough counts as already being there.
        int distance = Integer.parseInt(homeAddress.distance);
        // "400" shows nearby and "401" shows travel minutes.
        if (distance <= 400) {
          holder.mHomeTips.setText(context.getString(R.string.at_nearby));
        } else {
          holder.mHomeTips.setText(formatTravelMinutes(homeAddress.travelTime));
        }
      } catch (Exception e) {
        holder.mHomeTips.setText(formatTravelMinutes(homeAddress.travelTime));
      }

    } else {
      holder.mHomeTitle.setText(R.string.address_go_home);
      holder.mHomeTips.setText(R.string.click_to_config);
    }

    final AddressCardItem.Address companyAddress = item.getAddress("company");
    if (companyAddress != null) {
      holder.mCompanyTitle.setText(companyAddress.title);
      try {
        int distance = Integer.parseInt(companyAddress.distance);
        if (distance <= 400) {
          holder.mCompanyTips.setText(context.getString(R.string.at_nearby));
        } else {
          holder.mCompanyTips.setText(formatTravelMinutes(companyAddress.travelTime));
        }
      } catch (Exception e) {
        holder.mCompanyTips.setText(formatTravelMinutes(companyAddress.travelTime));
      }
    } else {
      holder.mCompanyTitle.setText(R.string.address_go_company);
      holder.mCompanyTips.setText(R.string.click_to_config);
    }

    // The click lambdas capture the possibly null addresses, and both handlers check for null
    // before reading them.
    holder.mHomeItem.setOnClickListener(v -> onHomeClicked(homeAddress, v));

    holder.mCompanyItem.setOnClickListener(v -> onCompanyClicked(companyAddress, v));

  }

  private void onHomeClicked(AddressCardItem.Address homeAddress, View v) {
    Intent intent = new Intent(context, ConfigAddressActivity.class);
    intent.putExtra("params", 1);
    if (homeAddress != null && !TextUtils.isEmpty(homeAddress.from)) {
      intent.putExtra("from", homeAddress.from);
    }
    // The context may not be an Activity, and starting an activity from a non-Activity context
    // needs FLAG_ACTIVITY_NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    // A null or empty token sends the user to login first, carrying the config intent with it.
    if (TextUtils.isEmpty(AccountSession.getToken())) {
      startLoginThenIntent(context, intent);
    } else {
      context.startActivity(intent);
    }

  }

  private void onCompanyClicked(AddressCardItem.Address companyAddress, View v) {
    Intent intent = new Intent(context, ConfigAddressActivity.class);
    intent.putExtra("params", 2);
    if (companyAddress != null && !TextUtils.isEmpty(companyAddress.from)) {
      intent.putExtra("from", companyAddress.from);
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    if (TextUtils.isEmpty(AccountSession.getToken())) {
      startLoginThenIntent(context, intent);
    } else {
      context.startActivity(intent);
    }

  }

  // Converts a travel time in seconds to a minutes label; empty if unparsable.
  private String formatTravelMinutes(String travelTime) {
    try {
      int time = Integer.parseInt(travelTime);
      // Integer division drops the remainder: "125" gives 2 and "59" gives 0.
      return context.getString(R.string.time_in_minute, time / 60);
    } catch (Exception e) {
      // A null or non-numeric travel time yields an empty tip instead of an error.
      return "";
    }
  }

  /**
   * The target intent rides along under "follow_intent", and "key_type" is set to "key_login"; a
   * null intent still opens the login screen.
   */
  private static void startLoginThenIntent(Context context, Intent intent) {
    Intent accountIntent = new Intent(context, AccountHomeActivity.class);
    accountIntent.putExtra("key_type", "key_login");
    if (intent != null) {
      accountIntent.putExtra("follow_intent", intent);
    }
    accountIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    context.startActivity(accountIntent);
  }

  @Override
  public String getTemplateType() {
    return "usual_adress";
  }
}
