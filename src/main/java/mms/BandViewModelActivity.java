package mms;

import com.torsazo.ticwear.wristband.ui.base.BandBaseViewModel;

/** BandBaseActivity under the name the heart rate and message pages use. */
public class BandViewModelActivity<VM extends BandBaseViewModel> extends BandBaseActivity<VM> {
}
