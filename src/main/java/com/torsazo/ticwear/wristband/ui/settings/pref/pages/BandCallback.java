/*
 * Package-private wrapper that forwards the band's answer to the given callback through
 * BandBaseViewModel.CallbackWrapper.
 */
package com.torsazo.ticwear.wristband.ui.settings.pref.pages;

import com.torsazo.ticwear.wristband.ui.base.BandBaseViewModel;

import mms.DeviceCallback;

/** The band's answer to a new order of pages, handed on to the page's callback. */
class BandCallback extends BandBaseViewModel.CallbackWrapper {
    BandCallback(BandBaseViewModel owner, DeviceCallback callback) {
        super(owner, callback);
    }
}
