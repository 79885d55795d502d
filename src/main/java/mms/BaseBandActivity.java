/*
 * Lets every subclass open with no band paired by answering true to the band base activity's
 * skipDeviceCheck.
 */
package mms;

import com.torsazo.ticwear.wristband.ui.base.BandBaseViewModel;

/**
 * BandBaseActivity for the pairing and preference pages: they stay open with no band paired
 * (pairing makes one; a preference checks its band when it saves).
 */
public class BaseBandActivity<VM extends BandBaseViewModel> extends BandBaseActivity<VM> {
    @Override
    public boolean skipDeviceCheck() {
        return true;
    }
}
