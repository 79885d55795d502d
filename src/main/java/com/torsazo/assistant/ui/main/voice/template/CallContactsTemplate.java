/*
 * Shows the contacts that match a spoken name and lets the user dial one of their numbers by touch
 * or by voice. The constructor takes the first name from the bus line's call data and looks up
 * matching contacts once. bindContacts then fills either a number list or an empty-tips message
 * from that result. The spoken prompt, item texts, voice options and dialing all use one flat,
 * zero-based numbering of phone numbers across contacts in list order. Contacts with a null phone
 * list are skipped, and countContacts, getItemText and callItem each walk the list the same way.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.adapter.CallDialListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.AppContextProvider;
import mms.BusLine;
import mms.CallContactsData;
import mms.Contact;
import mms.ContactManager;
import mms.PhoneCaller;
import mms.DividerItemDecoration2;
import mms.TtsSettings;

public class CallContactsTemplate extends OnlineBaseTemplate {
  /**
   * First requested name. It stays null when the data has no names, and it fills the empty-tips
   * message.
   */
  private String queryName;
  /**
   * Lookup result, set once in the constructor; null when no name was given, which then counts as
   * zero numbers.
   */
  private List<Contact> contacts;

  @Override
  public void bindData(@NonNull OnlineBaseViewHolder holder, @NonNull Object data) {
    bindContacts((ViewHolder) holder, (CallContactsData) data);
  }

  @Override
  public OnlineBaseViewHolder wrapViewHolder(@NonNull View view) {
    return createViewHolder(view);
  }

  public CallContactsTemplate(@NonNull Context context, @NonNull BusLine busLine) {
    super(context, busLine);
    CallContactsData contacts = (CallContactsData) ((BusLine) getBusLine()).getData();
      if(contacts != null){
          String[] names = contacts.getNames();
          // Only the first name is looked up; a null or empty names array leaves both fields
          // unset.
          if (names != null && names.length > 0) {
              queryName = names[0];
              this.contacts = ContactManager.getInstance(AppContextProvider.getContext()).findByName(queryName);
          }
      }
  }

  protected ViewHolder createViewHolder(@NonNull View view) {
    return new ViewHolder(view);
  }

  protected void bindContacts(@NonNull ViewHolder holder, @NonNull CallContactsData callFix) {
    if (contacts == null || contacts.size() == 0) {
      holder.dialList.setVisibility(View.GONE);

      String tips = holder.itemView.getContext().getString(R.string.call_dial_empty_tips, queryName);
      holder.empty_tips.setText(tips);
      holder.empty_tips.setVisibility(View.VISIBLE);
    } else {
      holder.dialList.setVisibility(View.VISIBLE);
      holder.empty_tips.setVisibility(View.GONE);

      LinearLayoutManager layoutManager;
      // The adapter, layout manager and divider are set up only the first time. A reused holder
      // just receives the new items, so the divider decoration is not added twice.
      if (holder.dialList.getAdapter() == null) {
        holder.dialList.setAdapter(new CallDialListAdapter(contacts));
        layoutManager = new LinearLayoutManager(AppContextProvider.getContext());
        holder.dialList.setLayoutManager(layoutManager);
        int size = AppContextProvider.getContext().getResources().getDimensionPixelSize(R.dimen.common_divider_size);
        int color = ContextCompat.getColor(context, R.color.common_divider_color);
        DividerItemDecoration2 decoration = new DividerItemDecoration2(
            0, color, size, 0);
        holder.dialList.addItemDecoration(decoration);
      } else {
          CallDialListAdapter adapter = (CallDialListAdapter) holder.dialList.getAdapter();
          adapter.setItems(contacts);
      }
    }
  }

  @Override
  public String getSpeakText() {
    int n = countContacts();
    // With no numbers at all, the base prompt is spoken instead.
    if (n < 1) return super.getSpeakText();
    // Verbose mode reads each number after the count; otherwise only the count is spoken.
    if (TtsSettings.isVerbose(context)) {
      StringBuilder builder = new StringBuilder();
      builder.append(context.getString(R.string.tts_select_number, n));
      int index = 0;
      for(Contact contact : contacts) {
        if (contact.phones == null) continue;;
        // The spoken index runs on across contacts, matching the flat selection numbering.
        for (int i = 0; i < contact.phones.size(); i++) {
          builder.append(context.getString(R.string.tts_read_phone_number, ++index, contact.phones.get(i).number));
        }
      }
      return builder.toString();
    } else {
      return context.getString(R.string.tts_select_number, n);
    }
  }

  @Override
  public String getItemText(int pos) {
    String name = null;
    // Positions at or past the total fall back to the base text. Example: contact A has 2 numbers
    // and B has 1. For pos 2, A is passed over (2 - 0 is not below 2, so count becomes 2), and B
    // is chosen (2 - 2 = 0 < 1).
    if (pos >= countContacts()) return super.getItemText(pos);

    int count = 0;
    for(Contact contact : contacts) {
      if (contact.phones == null) continue;
      int n = contact.phones.size();
      if (pos - count < n) {
        name = contact.name;
        break;
      }
      count += n;
    }

    if (name != null) {
      return context.getString(R.string.call_contact, name);
    }

    return super.getItemText(pos);
  }

  @Override
  public boolean hasMultipleContacts() {
    return countContacts() > 1;
  }

  /**
   * call contact item
   * @param pos item index, 0-based
   */
  @Override
  public void callItem(int pos) {
    // Out-of-range positions do nothing. Otherwise the position is split into a contact and a
    // phone index as in getItemText; for example, pos 1 with A holding 2 numbers gives A's second
    // number.
    if (pos >= countContacts()) return;
    String phoneNumber = null;
    int count = 0;
    for(Contact contact : contacts) {
      if (contact.phones == null) continue;
      int n = pos - count;
      int m = contact.phones.size();
      if (n < m) {
        phoneNumber = contact.phones.get(n).number;
        break;
      }
      count += m;
    }

    // A null or empty number is not dialed.
    if (!TextUtils.isEmpty(phoneNumber)) {
      PhoneCaller.call(context, phoneNumber);
    }
  }

  /**
   * Total phone numbers across all contacts; a contact whose phone list is null adds nothing.
   */
  private int countContacts() {
    if (contacts == null || contacts.size() <= 0) return 0;
    int n = 0;
    for(Contact contact : contacts) {
      if (contact.phones == null) continue;
      n += contact.phones.size();
    }
    return n;
  }

  @Override
  public void prepareSelection() {
    super.prepareSelection();
    // A single number is dialed right away; otherwise one voice option is offered per number.
    if (countContacts() == 1) {
      // With exactly one number in total, only one contact can hold a single-entry phone list, so
      // the first match is dialed.
      for (Contact contact : contacts) {
        if (contact.phones != null && contact.phones.size() == 1) {
          PhoneCaller.call(context, contact.phones.get(0).number);
          break;
        }
      }
    } else {
      // Option labels are one-based (i + 1) while positions elsewhere are zero-based. With zero
      // numbers, an empty option list is sent.
      List<List<String>> qaList = new ArrayList<>();
      for (int i = 0; i < countContacts(); i++) {
        List<String> qa = new ArrayList<>();
        qa.add(context.getString(R.string.tts_call_number_selection, i + 1));
        qaList.add(qa);
      }
      sendQaControl(qaList);
    }
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.layout_template_call_dial;
  }

  /**
   * Holds the number list and the empty-tips text, which the matching ViewBinding class fills in
   * and clears.
   */
  static class ViewHolder extends OnlineBaseViewHolder {

    @BindView(R.id.call_dial_list)
    RecyclerView dialList;
    @BindView(R.id.empty_tips)
    TextView empty_tips;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
