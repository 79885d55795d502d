/*
 * Builds styled text for community posts: "#topic#" runs that match a known topic become colored
 * links to the topic stream, and URL-like runs become spans that open the in-app browser.
 * linkifyTopics marks a whole builder. ellipsizeWithLinks cuts a sentence to maxChars, clips its
 * spans to the kept part and makes the ellipsis clickable. linkifyUrls adds URL spans to an
 * existing string. All three share two precompiled patterns.
 */
package com.torsazo.assistant.community;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torsazo.assistant.community.stream.TopicStreamActivity;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mms.AppContextProvider;
import mms.Topic;

public class SpannableStringUtils {

  /**
   * Matches an optional scheme, then an IPv4 address or a host ending in one of the listed
   * top-level domains with an optional port, then an optional path.
   */
  private static final Pattern urlPattern = Pattern.compile(
      "((https?|s?ftp|irc[6s]?|git|afp|telnet|smb)://)?((\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})|((www\\.|[a-zA-Z0-9.\\-]+\\.)?[a-zA-Z0-9\\-]+\\.(com|net|cn|me|tw|fr|hk|uk|us)(:[0-9]{1,5})?))((/[a-zA-Z0-9./,;?'+&%$#=~_\\-]*)|([^\\u4e00-\\u9fa5\\s0-9a-zA-Z./,;?'+&%$#=~_\\-]*))"
  );

  /**
   * The lookahead leaves the closing '#' out of the match: in "#cats# hi" the match is "#cats" at
   * 0..5, and callers extend the end by one to cover the closing '#'.
   */
  private static final Pattern topicPattern = Pattern.compile("#[^#]+(?=#)");

  public static class ClickableColorSpan extends ClickableSpan {
    View.OnClickListener listener;
    @ColorInt int color;

    public ClickableColorSpan(@ColorInt int color, View.OnClickListener listener) {
      this.color = color;
      this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(color);
      // Keeps the span's color but drops the underline a link would otherwise get.
      ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
      if (listener != null) {
        listener.onClick(widget);
      }
    }
  }

  public static Spanned linkifyTopics(SpannableStringBuilder cs, List<Topic> topics,
      @ColorInt int color,
      final View.OnClickListener clickListener) {
    Matcher matcher = topicPattern.matcher(cs);
    while (matcher.find()) {
      final Topic t = findTopic(topics, matcher.group());
      if (t == null) continue;
      ClickableColorSpan clickableColorSpan = new ClickableColorSpan(color,
          v -> onTopicClicked(t, v));

      if (matcher.start() >= cs.length() || matcher.end() + 1 > cs.length()) {
        break;
      }
      // Spans 0..6 in the pattern's example, covering "#cats#".
      cs.setSpan(clickableColorSpan, matcher.start(), matcher.end() + 1,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    matcher = urlPattern.matcher(cs);
    while (matcher.find()) {
      MyUrlSpan myUrlSpan = new MyUrlSpan(matcher.group());
      if (matcher.start() >= cs.length() || matcher.end() > cs.length()) {
        break;
      }
      cs.setSpan(myUrlSpan, matcher.start(), matcher.end(),
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    return cs;
  }

  private static void onTopicClicked(Topic topic, View v) {
    TopicStreamActivity.start(v.getContext(), topic, -1);
  }

  public static CharSequence ellipsizeWithLinks(String sentence, List<Topic> topics,
      String ellipsizeText,
      int maxChars,
      @ColorInt int color,
      View.OnClickListener clickListener) {
    String truncated;
    String tmp;
    if (sentence.length() > maxChars) {
      truncated = sentence.substring(0, maxChars);
      tmp = truncated + ellipsizeText;
    } else {
      truncated = sentence;
      tmp = truncated;
    }
    SpannableString ss = new SpannableString(tmp);
    // Matching runs on the full sentence, so a topic or URL that starts inside the kept part but
    // runs past it is still found; its span is then clipped to truncated's length.
    Matcher matcher = topicPattern.matcher(sentence);
    while (matcher.find() && matcher.start() <= truncated.length()) {
      final Topic t = findTopic(topics, matcher.group());
      if (t == null) continue;
      ClickableColorSpan clickableColorSpan =
          new ClickableColorSpan(AppContextProvider.getContext().getResources()
              .getColor(R.color.light_blue), v -> openTopicStream(t, v));

      if (matcher.start() >= truncated.length()) {
        break;
      }

      int end = matcher.end() + 1;
      // With maxChars 4 and sentence "#cat# x", the match 0..4 gives end 5, clipped to 4, so
      // "#cat" is linked and the ellipsis is not.
      if (end >= truncated.length()) {
        end = truncated.length();
      }

      ss.setSpan(clickableColorSpan, matcher.start(), end,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    matcher = urlPattern.matcher(sentence);
    while (matcher.find() && matcher.start() <= truncated.length()) {
      MyUrlSpan myUrlSpan = new MyUrlSpan(matcher.group());

      if (matcher.start() >= truncated.length()) {
        break;
      }

      int end = matcher.end();
      if (matcher.end() >= truncated.length()) {
        end = truncated.length();
      }
      ss.setSpan(myUrlSpan, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    // With a non-empty ellipsizeText this holds only when truncation happened, since only then is
    // tmp exactly maxChars plus the ellipsis long; the final two characters then get the caller's
    // color and click listener.
    if (tmp.length() == maxChars + ellipsizeText.length()
        && tmp.endsWith(ellipsizeText)) {
      ClickableColorSpan clickableColorSpan = new ClickableColorSpan(color, clickListener);
      ss.setSpan(clickableColorSpan, ss.length() - 2, ss.length(),
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    return ss;
  }

  private static void openTopicStream(Topic t, View v) {
    TopicStreamActivity.start(v.getContext(), t, -1);
  }

  public static SpannableString linkifyUrls(SpannableString ss, int maxChars) {

    Matcher matcher = urlPattern.matcher(ss);
    while (matcher.find()) {
      // Matches starting at or before maxChars are skipped, so only URLs beginning after that
      // offset get a span.
      if (matcher.start() <= maxChars) {
        continue;
      }

      MyUrlSpan myUrlSpan = new MyUrlSpan(matcher.group());
      if (matcher.start() >= ss.length() || matcher.end() > ss.length()) {
        break;
      }
      ss.setSpan(myUrlSpan, matcher.start(), matcher.end(),
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    return ss;
  }

  private static Topic findTopic(List<Topic> topics, @NonNull String topicName) {
    if (topics == null || topics.size() == 0) {
      return null;
    }
    for (Topic topic : topics) {
      // Compares the match without its leading '#', so "#cats" matches a topic named "cats".
      if (topicName.length() > 1 && topicName.substring(1, topicName.length()).equals(topic
          .name)) {
        return topic;
      }
    }
    return null;
  }

  /**
   * A click opens the URL in BrowserActivity instead of the default URLSpan handling.
   */
  static class MyUrlSpan extends android.text.style.URLSpan {
    MyUrlSpan(String url) {
      super(url);
    }

    @Override
    public void onClick(View widget) {
      BrowserActivity.start(widget.getContext(), getURL());
    }
  }
}
