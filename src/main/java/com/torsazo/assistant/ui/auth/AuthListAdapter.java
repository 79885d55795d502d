/*
 * Lists authorization service categories, one row per category with a title and a nested list of
 * its OAuth entries. On a row's first bind, its nested RecyclerView gets an AuthSubListAdapter, a
 * layout manager and a divider. Later binds of a recycled row only swap in the new category's
 * entries. Entries are filtered by the app's version code before they are shown.
 */
package com.torsazo.assistant.ui.auth;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.data.network.model.AuthListResponse;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.AppContextProvider;
import mms.BaseViewHolder;
import mms.DividerItemDecoration2;

public class AuthListAdapter extends RecyclerView.Adapter<AuthListAdapter.ViewHolder> {

  @NonNull
  private Context context;

  /**
   * May be null, which getItemCount treats as an empty list.
   */
  private List<AuthListResponse.OauthServiceInfoBean> serviceInfos;

  AuthListAdapter(@NonNull Context context, List<AuthListResponse.OauthServiceInfoBean> serviceInfos) {
    this.context = context;
    this.serviceInfos = serviceInfos;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.auth_subtype_item, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    holder.subListTitle.setText(serviceInfos.get(position).title);

    // A recycled holder already has an adapter, layout manager and divider, so the else branch
    // avoids adding another item decoration on every bind.
    if (holder.authSubList.getAdapter() == null) {
      LinearLayoutManager layoutManager = new LinearLayoutManager(AppContextProvider.getContext());
      holder.authSubList.setLayoutManager(layoutManager);
      AuthSubListAdapter adapter
          = new AuthSubListAdapter(context, filterOauthInfos(serviceInfos.get(position).oauthInfo));

      holder.authSubList.setAdapter(adapter);

      final int dividerSize = context.getResources().getDimensionPixelSize(
          R.dimen.common_dialog_divider_size);
      final int cardMargin = context.getResources().getDimensionPixelSize(
          R.dimen.device_grid_padding);
      int dividerColor = ContextCompat.getColor(context, R.color.common_bg_card_white);
      // The divider uses the common dialog divider size and the card-white colour; its sixth
      // argument is screen width minus grid padding, for example 1080 - 24 = 1056 pixels.
      int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

      holder.authSubList.addItemDecoration(
          new DividerItemDecoration2(0, dividerColor,
                                     dividerSize, 0, 0, screenWidth - cardMargin, 0));
    } else {
      AuthSubListAdapter adapter
          = (AuthSubListAdapter) holder.authSubList.getAdapter();
      adapter.updateData(filterOauthInfos(serviceInfos.get(position).oauthInfo));
    }
  }

  @Override
  public int getItemCount() {
    return this.serviceInfos == null ? 0 : serviceInfos.size();
  }

  // keeps only the entries supported by this app version
  private List<AuthListResponse.OauthServiceInfoBean.OauthInfoBean> filterOauthInfos(
      List<AuthListResponse.OauthServiceInfoBean.OauthInfoBean> infos) {
    // Null and empty lists are returned as the same instance, so the sub-adapter may receive null
    // and then shows zero items.
    if  (infos == null || infos.isEmpty()) {
      return infos;
    }

    int buildNumber = AppContextProvider.getVersionCode();
    List<AuthListResponse.OauthServiceInfoBean.OauthInfoBean> result = new ArrayList<>();
    for (AuthListResponse.OauthServiceInfoBean.OauthInfoBean info : infos) {
      // An entry is kept when its minVersion is at most the installed version code: with code 120,
      // minVersion 120 stays and 121 is dropped. Order is preserved.
      if (info.minVersion <= buildNumber) {
        result.add(info);
      }
    }
    return result;
  }

  public static class ViewHolder extends BaseViewHolder {
    @BindView(R.id.sub_list_title)
    TextView subListTitle;
    @BindView(R.id.auth_sub_list)
    RecyclerView authSubList;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

}
