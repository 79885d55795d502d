/*
 * Fills a transport result card from the first item of a TransportData response: the date, its
 * weekday name, and the from and to cities. Both bindData(OnlineBaseViewHolder, Object) and
 * applyCardBackground cast their arguments and route to the protected bindData. That method first
 * runs the parent's applyCardBackground and then sets the ViewHolder's four TextViews.
 * wrapViewHolder returns whatever createViewHolder builds, and createViewHolder is protected, so a
 * subclass can change it. The item's date string is parsed with a shared yyyy-MM-dd format and
 * turned into a display date plus a weekday string resource.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mms.BusLine;
import mms.TransportData;
import mms.DateUtils2;
import mms.LogBuilder;

public abstract class TransportDataTemplate<Entry extends TransportData.Item, Data extends TransportData<Entry>>
    extends ClientDataTemplate {
  /**
   * Locale.ENGLISH keeps parsing the same on any device locale. The instance is static and shared
   * by every template, and SimpleDateFormat holds mutable state, so parsing must happen on one
   * thread at a time.
   */
  private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

  protected TransportDataTemplate(@NonNull Context context, @NonNull BusLine busLine) {
    super(context, busLine);
  }

  @Override
  public DisplayOptions createOptions() {
    DisplayOptions opt = super.createOptions();
    opt.flushTop = true;
    opt.withDivider = true;
    opt.showMore = true;
    return opt;
  }

  @Override
  public int getContentLayoutRes() { return R.layout.layout_template_transport; }

  @Override
  public void bindData(@NonNull OnlineBaseTemplate.OnlineBaseViewHolder holder, @NonNull Object data) {
    // Unchecked casts: the holder must come from this template and the data must be the subclass's
    // Data type, or a ClassCastException follows.
    bindData((ViewHolder)holder, (Data) data);
  }

  @Override
  public void applyCardBackground(@NonNull ClientDataTemplate.ViewHolder holder,
      @NonNull BusLine.BusLineSegment segment) {
    // Here applyCardBackground performs a full bind with the segment treated as Data.
    bindData((ViewHolder)holder, (Data) segment);
  }

  @Override
  public OnlineBaseTemplate.OnlineBaseViewHolder wrapViewHolder(@NonNull View view) {
    return createViewHolder(view);
  }

  protected void bindData(@NonNull ViewHolder holder, @NonNull Data data) {
    // This calls the parent's applyCardBackground rather than this class's override, which would
    // call bindData again and recurse without end.
    super.applyCardBackground(holder, data);

    // Only the first item is shown, and at least one must exist or the index throws.
    TransportData.Item entry = ((TransportData.Item[]) data.response.getItems())[0];

    holder.fromCity.setText(entry.getFromCity());
    holder.toCity.setText(entry.getToCity());

    try {
      // If parsing fails, the date and weekday views keep their previous text, and the raw string
      // is logged.
      Date date = dateFormat.parse(entry.getDate());
      holder.dateView.setText(DateUtils2.formatDate(context, date));

      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // DAY_OF_WEEK is read in the default time zone of Calendar.getInstance(), and the returned
      // int is passed to setText as a string resource id.
      holder.weekDayView.setText(shareScreenshot(calendar.get(Calendar.DAY_OF_WEEK)));
    } catch (ParseException e) {
      LogBuilder.tag("TransportDataTemplate").log(e, "bad date format [%s]", entry.getDate());
    }
  }

  protected ViewHolder createViewHolder(@NonNull View view) {
    return new ViewHolder(view);
  }

  /**
   * The fields are package-private so the binding class in this package can assign and clear them.
   */
  static class ViewHolder extends ClientDataTemplate.ViewHolder {
    @BindView(R.id.transport_header_date) TextView dateView;
    @BindView(R.id.transport_header_weekday) TextView weekDayView;

    @BindView(R.id.transport_from_station) TextView fromCity;
    @BindView(R.id.transport_to_station) TextView toCity;

    public ViewHolder(View view) {
      super(view);
    }
  }

  /**
   * Maps Calendar.SUNDAY through Calendar.SATURDAY (1 to 7) to weekday string resources and
   * returns 0 for any other value.
   */
  @StringRes
  private int shareScreenshot(int dayOfWeek) {
    switch (dayOfWeek) {
      case Calendar.SUNDAY:
        return R.string.sunday;
      case Calendar.MONDAY:
        return R.string.monday;
      case Calendar.TUESDAY:
        return R.string.tuesday;
      case Calendar.WEDNESDAY:
        return R.string.wednesday;
      case Calendar.THURSDAY:
        return R.string.thursday;
      case Calendar.FRIDAY:
        return R.string.friday;
      case Calendar.SATURDAY:
        return R.string.saturday;
    }

    return 0;
  }
}
