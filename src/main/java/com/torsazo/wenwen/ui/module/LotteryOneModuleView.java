/*
 * Builds a lottery results card from a backend answer. The first body item supplies the title and
 * subtitle, and each of its children becomes one inflated row of numbered balls. When the header
 * options hold an enabled "ranking_condition" entry, a spinner lists that option's items and
 * preselects the one flagged is_selected. A later user choice merges that item's params into the
 * header params and hands the built request to HomeActivity. createLotteryItem reads each child's
 * first content string, where "#" separates a red group from a blue group. It sets text, ball
 * colour and visibility by how many values it finds.
 */
package com.torsazo.wenwen.ui.module;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.be.PcItem;
import com.torsazo.wenwen.core.entity.be.PcItemOption;
import com.torsazo.wenwen.core.entity.be.PcRequest;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class LotteryOneModuleView extends AbstractModuleView {
    private static final String TAG = "LotteryOneModuleView";
    /**
     * Key returned by getType for this card kind.
     */
    static final String TYPE = "lottery_one";

    /**
     * Set to true by the first onItemSelected callback and never reset afterwards. Only callbacks
     * after that one build a request.
     */
    private boolean initializedView = false;


    public LotteryOneModuleView() {
        super();
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        final Spinner spinner = (Spinner) relativeLayout.findViewById(R.id.spinner);
        TextView titleTextView = (TextView) relativeLayout.findViewById(R.id.title_textview);
        TextView subTitleTextView = (TextView) relativeLayout.findViewById(R.id.sub_title_textview);
        LinearLayout lotterysContainer = (LinearLayout) relativeLayout.findViewById(R.id.lotterys_container);

        // The options list is iterated without a null check, so header.pc_option.options must be
        // present.
        List<PcItemOption> pcItemOptionList = answer.header.pc_option.options;
        // Placeholder only: when isSortEnable is true, the loop below always finds at least one
        // match and replaces it before pc_items is read.
        PcItemOption sortItemOption = new PcItemOption();
        List<String> sortNames = new ArrayList<String>();
        if (isSortEnable(pcItemOptionList)) {
            // If several enabled ranking options exist, the last one wins, because the loop does
            // not break.
            for (PcItemOption pcItemOption : pcItemOptionList) {
                if (pcItemOption.type.equals("ranking_condition") && pcItemOption.is_enable) {
                    sortItemOption = pcItemOption;
                }
            }

            for (PcItem pcItem : sortItemOption.pc_items) {
                sortNames.add(pcItem.name);
            }
            final List<PcItem> sortPCItems = sortItemOption.pc_items;

            SpinnnerListAdapter adapter = new SpinnnerListAdapter(sortPCItems);
            spinner.setAdapter(adapter);
            // Preselects the first item flagged is_selected. If none is flagged, the spinner keeps
            // its default position 0.
            for (int i = 0; i < sortPCItems.size(); i++) {
                if (sortPCItems.get(i).is_selected) {
                    spinner.setSelection(i);
                    break;
                }
            }
            // The spinner reports one selection after setup without any user action, and the flag
            // swallows that first call. Later choices build a request from the chosen item's
            // params and pass it to activity, which must therefore be a HomeActivity.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Prevent sort Spinner auto click when pre initialized call back
                    if (!initializedView) {
                        initializedView = true;
                    } else {
                        ((HomeActivity) activity).launchPcRequestToBe(creaeteSortPcRequest(sortPCItems.get(position).params));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // Without an enabled ranking option, the sort control is removed from the layout
            // entirely (GONE, not just hidden).
            spinner.setVisibility(View.GONE);
        }

        // Only the first body item is used. Its title and first content string are rendered as
        // HTML, so body and its content list must each have at least one entry.
        AnswerItem answerItem = answer.body.get(0);
        titleTextView.setText(Html.fromHtml(answerItem.title));
        subTitleTextView.setText(Html.fromHtml(answerItem.content.get(0)));

        // Rows are appended to the container in child order.
        for (AnswerItem answerItemChild : answerItem.children) {
            createLotteryItem(lotterysContainer, answerItemChild);
        }
    }

    /**
     * Inflates one row and fills up to seven number views from content.get(0). With "#", e.g.
     * "01,02,03,04,05,06#07": the six reds go to num1–num6. The blue part "07" has two characters
     * or fewer, so num6 shows redValue[5] painted red, num7 shows "07", and both circles are
     * visible. Without "#", e.g. "1,2,3": the fall-through switch fills num3, num2 and num1, then
     * num4, num5 and circles 4–7 are hidden.
     */
    private void createLotteryItem(LinearLayout lotterysContainer, AnswerItem answerItemChild) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View lotteryView = layoutInflater.inflate(R.layout.lottery_item, null);

        TextView lineTextView = (TextView) lotteryView.findViewById(R.id.line_textview);
        TextView num1 = (TextView) lotteryView.findViewById(R.id.num1);
        TextView num2 = (TextView) lotteryView.findViewById(R.id.num2);
        TextView num3 = (TextView) lotteryView.findViewById(R.id.num3);
        TextView num4 = (TextView) lotteryView.findViewById(R.id.num4);
        TextView num5 = (TextView) lotteryView.findViewById(R.id.num5);
        TextView num6 = (TextView) lotteryView.findViewById(R.id.num6);
        TextView num7 = (TextView) lotteryView.findViewById(R.id.num7);
        ImageView img4 = (ImageView) lotteryView.findViewById(R.id.circle4);
        ImageView img5 = (ImageView) lotteryView.findViewById(R.id.circle5);
        ImageView img6 = (ImageView) lotteryView.findViewById(R.id.circle6);
        ImageView img7 = (ImageView) lotteryView.findViewById(R.id.circle7);
        lineTextView.setText(answerItemChild.title);
        String content = answerItemChild.content.get(0);
        LogUtil.i(TAG, content);
        if (content.contains("#")) {
            // The -1 limit keeps a trailing empty piece, so "1,2,3#" yields ["1,2,3", ""].
            // contents[1] then exists as an empty blue value instead of being dropped.
            String[] contents = content.split("#", -1);
            String[] redValue = contents[0].split(",");
            String blueValue = contents[1];
            // A blue part longer than two characters is taken as two values: "06,07" puts 06 in
            // num6 and 07 in num7. A long value without a comma changes nothing here.
            if (blueValue.length() > 2) {
                if (blueValue.contains(",")) {
                    String[] blueAreas = blueValue.split(",");
                    num6.setText(blueAreas[0]);
                    num7.setText(blueAreas[1]);
                    img6.setVisibility(View.VISIBLE);
                    img7.setVisibility(View.VISIBLE);
                }
            } else {
                // A one- or two-character blue value moves the sixth red into num6 with a red
                // circle and shows the blue in num7. This reads redValue[5], so the red part needs
                // at least six values. An empty blue value hides both circles.
                if (StringUtil.notNullOrEmpty(blueValue)) {
                    num6.setText(redValue[5]);
                    num7.setText(blueValue);
                    img6.setImageResource(R.drawable.lottery_circle_red);
                    img6.setVisibility(View.VISIBLE);
                    img7.setVisibility(View.VISIBLE);
                } else {
                    img6.setVisibility(View.INVISIBLE);
                    img7.setVisibility(View.INVISIBLE);
                }
            }
            int lengthRedValue = redValue.length;
            LogUtil.i(TAG,lengthRedValue+"length");
            // Runs after the blue handling, so with six or more reds it writes redValue[5] into
            // num6 again, over any blue value set above. It switches on count minus one: counts 6
            // to 9 fill num1–num6, counts 5 down to 1 fill that many views, and larger counts set
            // nothing.
            switch (lengthRedValue - 1) {
                case 8:
                case 7:
                case 6:
                case 5:
                    num1.setText(redValue[0]);
                    num2.setText(redValue[1]);
                    num3.setText(redValue[2]);
                    num4.setText(redValue[3]);
                    num5.setText(redValue[4]);
                    num6.setText(redValue[5]);
                    break;
                case 4:
                    num1.setText(redValue[0]);
                    num2.setText(redValue[1]);
                    num3.setText(redValue[2]);
                    num4.setText(redValue[3]);
                    num5.setText(redValue[4]);
                    break;
                case 3:
                    num1.setText(redValue[0]);
                    num2.setText(redValue[1]);
                    num3.setText(redValue[2]);
                    num4.setText(redValue[3]);
                    break;

                case 2:
                    num1.setText(redValue[0]);
                    num2.setText(redValue[1]);
                    num3.setText(redValue[2]);
                    break;
                case 1:
                    num1.setText(redValue[0]);
                    num2.setText(redValue[1]);
                    break;
                case 0:
                    num1.setText(redValue[0]);
                    break;
                default:
                    break;
            }
        } else {
            // With no "#", every value is red. String.split drops trailing empty pieces, so "1,2,"
            // counts as two values.
            String[] redValue = content.split(",");
            int lengthRedValue1 = redValue.length;
            LogUtil.i(TAG,lengthRedValue1+"length");
            // Cases fall through without break, so a count of n fills the nth number view down to
            // num1. Counts 7 to 9 put redValue[6] in num7 and turn both the sixth and seventh
            // circles red. Count 6 turns only the sixth circle red, and counts above 9 set
            // nothing.
            switch (lengthRedValue1 - 1) {
                case 6:
                case 7:
                case 8:
                    num7.setText(redValue[6]);
                    img7.setImageResource(R.drawable.lottery_circle_red);
                case 5:
                    num6.setText(redValue[5]);
                    img6.setImageResource(R.drawable.lottery_circle_red);
                case 4:
                    num5.setText(redValue[4]);
                case 3:
                    num4.setText(redValue[3]);
                case 2:
                    num3.setText(redValue[2]);
                case 1:
                    num2.setText(redValue[1]);
                case 0:
                    num1.setText(redValue[0]);
                    break;
                default:
                    break;
            }
            // A three-value draw hides the fourth and fifth numbers with their circles. INVISIBLE
            // is used so the row keeps its width.
            if (lengthRedValue1 == 3) {
                num5.setVisibility(View.INVISIBLE);
                num4.setVisibility(View.INVISIBLE);
                img4.setVisibility(View.INVISIBLE);
                img5.setVisibility(View.INVISIBLE);
            }
            // Six values hide only the seventh circle. Five or fewer hide both the sixth and
            // seventh, while counts 4 and 5 leave num4 and num5 showing.
            if (lengthRedValue1 == 6) {
                img7.setVisibility(View.INVISIBLE);
            }
            if (lengthRedValue1 <= 5) {
                img6.setVisibility(View.INVISIBLE);
                img7.setVisibility(View.INVISIBLE);
            }
        }

        lotterysContainer.addView(lotteryView);
    }

    /**
     * Returns true as soon as any option has type "ranking_condition" and is enabled. An empty
     * list gives false.
     */
    private boolean isSortEnable(List<PcItemOption> pcItemOptionList) {
        for (PcItemOption pcItemOption : pcItemOptionList) {
            if (pcItemOption.type.equals("ranking_condition") && pcItemOption.is_enable) {
                return true;
            } else {
                continue;
            }
        }
        return false;
    }

    /**
     * Merges the chosen sort params into answer.header.params in place, so each later request
     * starts from the already merged list. Each sort param that equals an existing entry (per
     * ParamItem.equals) has its first match removed and is then appended. For example, [q, s] with
     * sort param s stays [q, s], while a param matching no entry is simply appended.
     */
    private PcRequest creaeteSortPcRequest(List<ParamItem> sortParams) {
        List<ParamItem> queryParamsTobe = answer.header.params;

        for (ParamItem currentSortParam : sortParams) {
            if (queryParamsTobe.contains(currentSortParam)) {
                queryParamsTobe.remove(currentSortParam);
            }
            queryParamsTobe.add(currentSortParam);
        }

        PcRequest pcRequestTobe = RequestFactory.createPcRequestForBodyAnswer(queryParamsTobe, answer.header.task, answer.header.method);
        pcRequestTobe.query_type = "";

        return pcRequestTobe;
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_lotteryone;
    }

    /**
     * The card fills the parent's width and takes only the height its content needs.
     */
    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        return lp;
    }

    /**
     * Adapter over the ranking option's items. It shows each item's name, colours the is_selected
     * item with web_bar_progress and the rest white, and uses the position as the item id.
     */
    private class SpinnnerListAdapter extends BaseAdapter {
        List<PcItem> sortPcItems;

        public SpinnnerListAdapter(List<PcItem> items) {
            this.sortPcItems = items;
        }

        @Override
        public int getCount() {
            return sortPcItems.size();
        }

        @Override
        public Object getItem(int position) {
            return sortPcItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses its cached TextView through the view tag. A new row is
            // inflated only when convertView is null.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater mInflater = activity.getLayoutInflater();
                convertView = mInflater.inflate(R.layout.wenwen_spinner_item, null);
                holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The colour is set in both branches on every bind, so a recycled row never keeps the
            // previous item's highlight.
            holder.contentTextView.setText(sortPcItems.get(position).name);
            if (sortPcItems.get(position).is_selected) {
                holder.contentTextView.setTextColor(activity.getResources().getColor(R.color.web_bar_progress));
            } else {
                holder.contentTextView.setTextColor(activity.getResources().getColor(R.color.white));
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView contentTextView;
        }
    }

}
