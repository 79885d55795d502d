/*
 * A serializable keyword with its account list, passed between screens as an intent extra.
 * Equality and hash use only the id, and its methods read or change the follow state of those
 * accounts.
 */
package com.torsazo.assistant.ui.cardstream.bean;

import java.io.Serializable;
import java.util.List;

public class KeywordInfo implements Serializable {
  public String id;
  public String keyword;
  public String image;

  public List<WxAccountInfo> accounts;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    KeywordInfo info = (KeywordInfo) o;

    // Equality ignores keyword, image and accounts, and both equals and hashCode need a non-null
    // id.
    return id.equals(info.id);

  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  public boolean isPredefined() {
    // "12" counts as predefined, "a-b" does not, and a null id gives false.
    return (id != null) && !id.contains("-");
  }

  public boolean isFollow() {
    if (accounts != null) {
      for (WxAccountInfo account: accounts) {
        if (account.isFollow) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Only the first account whose id matches is updated, and each account's id must be non-null.
   */
  public void followAccount(String accountId, boolean follow) {
    if (accounts != null) {
      for (WxAccountInfo account: accounts) {
        if (account.id.equals(accountId)) {
          account.isFollow = follow;
          break;
        }
      }
    }
  }
}
