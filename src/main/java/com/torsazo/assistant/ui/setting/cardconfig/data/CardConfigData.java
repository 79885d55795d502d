/*
 * A serializable pair of a card key and that card's custom property, used by the config templates
 * and by SelectMultiValueActivity.
 */
package com.torsazo.assistant.ui.setting.cardconfig.data;

import com.torsazo.android.common.json.JsonBean;
import com.torsazo.assistant.proto.CardStreamRecProto;

import java.io.Serializable;

public class CardConfigData implements JsonBean, Serializable {

  public String cardKey;
  public CardStreamRecProto.CustomCardProperty property;
}
