/*
 * Shows a two-sided conversion result with a button that swaps which side is shown on top.
 * bindData draws the current orientation and then installs a click listener that flips the shared
 * reversed flag and redraws the same holder with the same data. bindConversion fills the top row
 * from one side of the result and the bottom row from the other side, chosen by that flag.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import java.util.Locale;

import mms.BusLine;
import mms.ConversionData;
import mms.MenuIconTinter;
import mms.LogBuilder;

public class ConversionTemplate extends OnlineBaseTemplate {
  /**
   * Swap state shared by every bind of this template. It is not reset when new data is bound, so a
   * swapped view stays swapped.
   */
  private boolean reversed;

  @Override
  public void bindData(@NonNull OnlineBaseViewHolder holder, @NonNull Object data) {
    bindData((ViewHolder) holder, (ConversionData) data);
  }

  @Override
  public OnlineBaseViewHolder wrapViewHolder(@NonNull View view) {
    return createViewHolder(view);
  }

  public ConversionTemplate(@NonNull Context context, @NonNull BusLine busLine) {
    super(context, busLine);
  }

  protected ViewHolder createViewHolder(@NonNull View view) {
    return new ViewHolder(view);
  }

  protected void bindData(@NonNull ViewHolder holder, @NonNull ConversionData conversion) {
    bindConversion(holder, conversion, reversed);
    // Each bind replaces the previous listener. The listener captures this holder and this data,
    // so a click redraws what was bound last.
    holder.swap.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reversed = !reversed;
        bindConversion(holder, conversion, reversed);
      }
    });
  }

  private void bindConversion(@NonNull ViewHolder holder, @NonNull ConversionData conversion, boolean reverse) {
    String common = reverse ? conversion.result.getToCode() : conversion.result.getFromCode();
    String code = reverse ? conversion.result.getToSymbol() : conversion.result.getFromSymbol();
    String unit = reverse ? conversion.result.getToUnit() :  conversion.result.getFromUnit();
    // The top amount is always the source amount, whichever side is on top.
    String unitNum = conversion.result.getFromAmount();
    MenuIconTinter.setText(holder.fromCode, common);
    MenuIconTinter.setText(holder.fromSymbol, code);
    holder.fromNumber.setText(unitNum);
    holder.fromUnit.setText(unit);
    common = !reverse ? conversion.result.getToCode() : conversion.result.getFromCode();
    code = !reverse ? conversion.result.getToSymbol() : conversion.result.getFromSymbol();
    unit = !reverse ? conversion.result.getToUnit() :  conversion.result.getFromUnit();
    // When reversed, the bottom row shows the source side's code, symbol and unit. Its amount is
    // the result's reverse amount rather than its to amount.
    unitNum = !reverse ? conversion.result.getToAmount() :  conversion.result.getReverseAmount();
    // Results with a target symbol are shown with four decimals.
    if (!TextUtils.isEmpty(conversion.result.getToSymbol())) {
      try {
        // For example, "7.1" becomes "7.1000", and Locale.US keeps a dot as the decimal separator.
        // Text that is not a number is logged and shown unchanged.
        double num = Double.valueOf(unitNum);
        unitNum = String.format(Locale.US, "%.4f", num);
      } catch (NumberFormatException e) {
        LogBuilder.tag("ConversionTemplate").error(e, "to Number string convert to double error");
      }
    }
    MenuIconTinter.setText(holder.toCode, common);
    MenuIconTinter.setText(holder.toSymbol, code);
    holder.toNumber.setText(unitNum);
    holder.toUnit.setText(unit);
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.layout_template_conversion;
  }

  static class ViewHolder extends OnlineBaseViewHolder {

    @BindView(R.id.from_symbol)
    TextView fromSymbol;
    @BindView(R.id.from_number)
    TextView fromNumber;
    @BindView(R.id.from_unit)
    TextView fromUnit;
    @BindView(R.id.from_code)
    TextView fromCode;

    @BindView(R.id.to_symbol)
    TextView toSymbol;
    @BindView(R.id.to_number)
    TextView toNumber;
    @BindView(R.id.to_unit)
    TextView toUnit;
    @BindView(R.id.to_code)
    TextView toCode;

    @BindView(R.id.swap)
    ImageView swap;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
