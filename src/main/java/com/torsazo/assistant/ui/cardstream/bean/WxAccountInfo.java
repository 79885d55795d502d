/*
 * A serializable account from a search result, whose equality and hash depend only on id; the
 * check is null-safe, so two accounts without ids are equal.
 */
package com.torsazo.assistant.ui.cardstream.bean;

import java.io.Serializable;

public class WxAccountInfo implements Serializable{
  public String id;
  public String name;
  public String keyword;
  public String image;
  public String introduction;
  public String kid;
  /**
   * This is the only field that changes after mapping, through KeywordInfo.followAccount.
   */
  public boolean isFollow;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    WxAccountInfo info = (WxAccountInfo) o;

    return id != null ? id.equals(info.id) : (info.id == null);

  }

  @Override
  public int hashCode() {
    return id != null ? id.hashCode() : 0;
  }
}
