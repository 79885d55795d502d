// Stand-in for the Baidu map SDK (not served by any registry): a click on a popup.
package com.baidu.mapapi.map;

public interface PopupClickListener {

    void onClickedPopup(int index);
}
