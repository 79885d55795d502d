/*
 * A serializable news card built from either of two proto content kinds. Both factories copy the
 * same fields, set the matching type constant and scale the publish time by 1000. Images and the
 * action map are copied into fresh collections. Equality and hash use only the id.
 */
package com.torsazo.assistant.ui.cardstream.bean;

import com.torsazo.assistant.proto.ContentRecProto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mms.Card;

public class NewsInfo extends Card implements Serializable {
  /**
   * Type values set by the factories, so callers can tell which source filled the card.
   */
  public static final int TYPE_WECHAT_ARTICLE = 0;

  public static final int TYPE_TENCENT_NEWS = 1;

  public static final int TYPE_LAB_RECCOMEND = 2;

  public String id;
  public int type;
  public String accountName;
  public String title;
  public String url;
  public long pubTime;
  public List<String> images;

  public HashMap<String, String> actionMap;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    NewsInfo newsInfo = (NewsInfo) o;

    // Both equals and hashCode need a non-null id, which the factories take from the article id.
    return id.equals(newsInfo.id);

  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  public static NewsInfo from(ContentRecProto.TencentNewsContent content) {
    NewsInfo newsInfo = new NewsInfo();
    newsInfo.id = content.getArticleId();
    newsInfo.type = TYPE_TENCENT_NEWS;
    newsInfo.accountName = content.getAccountName();
    newsInfo.title = content.getTitle();
    newsInfo.pubTime = toMillis(content.getPubTime());
    newsInfo.url = content.getUrl();
    // With no images the list stays null rather than empty, so readers must check for null.
    if (content.getImagesCount() > 0) {
      newsInfo.images = new ArrayList<>(content.getImagesList());
    }

    // The entries are copied into a new HashMap, so changing actionMap later does not touch the
    // proto content.
    if (content.getActionMap() != null) {
      newsInfo.actionMap = new HashMap<>();
      newsInfo.actionMap.putAll(content.getActionMap());
    }

    return newsInfo;
  }

  private static long toMillis(long pubTime) {
    // Treats the input as seconds: 1500 becomes 1500000 ms.
    return pubTime * 1000;
  }

  public static NewsInfo from(ContentRecProto.WeChatAccountContent content) {
    NewsInfo newsInfo = new NewsInfo();
    newsInfo.id = content.getArticleId();
    newsInfo.type = TYPE_WECHAT_ARTICLE;
    newsInfo.accountName = content.getAccountName();
    newsInfo.title = content.getTitle();
    newsInfo.pubTime = toMillis(content.getPubTime());
    newsInfo.url = content.getUrl();
    if (content.getImagesCount() > 0) {
      newsInfo.images = new ArrayList<>(content.getImagesList());
    }

    if (content.getActionMap() != null) {
      newsInfo.actionMap = new HashMap<>();
      newsInfo.actionMap.putAll(content.getActionMap());
    }

    return newsInfo;
  }
}
