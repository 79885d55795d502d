/*
 * Shows a calculator answer card: bindData writes the expression and the formatted result, and a
 * tap records a tracking event and then opens a calculator app. It first looks for an installed
 * package whose name contains "Calculator" or "calculator" and launches it; if none matches or the
 * match has no launch intent, it tries the stock com.android.calculator2 activity and does nothing
 * if that cannot be resolved.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import java.util.List;

import mms.CalcData;
import mms.BusLine;
import mms.Tracker;

public class CalcDataTemplate extends OnlineBaseTemplate<CalcData, CalcDataTemplate.ViewHolder> {

  @Override
  protected void bindData(@NonNull ViewHolder holder,
      @NonNull CalcData data) {
    CalcData.Content content = data.content;
    holder.mExpr.setText(content.getExpression());
    // The result value fills the format argument of the calc_result string.
    holder.mResult.setText(context.getString(R.string.calc_result, content.getResult()));
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The launch event is tracked on every tap, before it is known whether any calculator
        // opens.
        Tracker.getInstance().track("onebox", "launch_calculator", "main", oneboxId, null);
        PackageInfo calculator = findInstalledPackage(v.getContext(), "Calculator", "calculator");
        if (calculator != null) {
          Intent intent = v.getContext().getPackageManager()
              .getLaunchIntentForPackage(calculator.packageName);
          if (intent != null) {
            v.getContext().startActivity(intent);
          } else {
            openCalculatorApp(v.getContext());
          }
        } else {
          openCalculatorApp(v.getContext());
        }
      }
    });
  }

  private void openCalculatorApp(Context context) {
    Intent intent = new Intent();
    intent.setClassName("com.android.calculator2", "com.android.calculator2.Calculator");
    // Resolving first means a device without this activity gets no launch and no
    // ActivityNotFoundException.
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      context.startActivity(intent);
    }
  }

  /**
   * Scans installed packages in the order PackageManager returns them and returns the first whose
   * package name contains either string; contains is case-sensitive, which is why two spellings
   * are passed. Returns null when nothing matches.
   */
  @Nullable
  private PackageInfo findInstalledPackage(Context context,
      String appName, String appNameAlternative) {
    PackageManager manager = context.getPackageManager();
    List<PackageInfo> packages = manager.getInstalledPackages(0);
    for (int i = 0; i < packages.size(); i++) {
      PackageInfo packageInfo = packages.get(i);
      if (packageInfo.packageName.contains(appName)
          || packageInfo.packageName.contains(appNameAlternative)) {
        return packageInfo;
      }
    }
    return null;
  }

  @Override public int getShareMode() {
    return 2;
  }

  @Override
  protected ViewHolder createViewHolder(@NonNull View convertView) {
    return new CalcDataTemplate.ViewHolder(convertView);
  }

  static class ViewHolder extends OnlineBaseViewHolder {
    @BindView(R.id.expr)
    TextView mExpr;
    @BindView(R.id.result)
    TextView mResult;

    public ViewHolder(View convertView) {
      super(convertView);
    }
  }

  public CalcDataTemplate(@NonNull Context context, @NonNull BusLine item) {
    super(context, item);
    enableHints();
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.layout_template_calc;
  }
}
