/*
 * Loads the list of band pages for a device address and saves an edited list back. Loading reads
 * the stored device info and falls back to the default pages. Saving sends the encoded list to the
 * band through bandApi, and only after the band reports success does it write the list into the
 * stored device info.
 */
package com.torsazo.ticwear.wristband.ui.settings.pref.pages;

import com.torsazo.ticwear.wristband.ui.base.BandBaseViewModel;

import java.util.ArrayList;
import java.util.List;

import mms.BandPage;
import mms.DeviceCallback;
import mms.DeviceInfo;
import rx.Observable;

/**
 * ViewModel for band pages.
 */

public class PagesViewModel extends BandBaseViewModel {

  Observable<List<BandPage>> loadPages(String address) {
    return deviceRepository.queryDevice(address)
        .map(PagesViewModel::pagesOrDefault);
  }

  /**
   * When the stored list is null or empty, this returns a new ArrayList copied from
   * BandPage.sDefaultPages, so the caller can reorder it without changing the shared defaults.
   */
  private static List<BandPage> pagesOrDefault(DeviceInfo deviceInfo) {
    return (deviceInfo.pages == null || deviceInfo.pages.isEmpty())
        ? new ArrayList<>(BandPage.sDefaultPages) : deviceInfo.pages;
  }

  void savePages(String address, List<BandPage> pages, DeviceCallback callback) {
    bandApi.setPages(address, BandPage.encode(pages),
        new BandCallback(this, callback) {
          @Override
          public void onSuccess(String address) {
            super.onSuccess(address);
            // Stored device info is read again after success and overwritten with the saved list,
            // so the repository changes only when the band accepted the pages.
            deviceRepository.queryDevice(address).subscribe(deviceInfo -> updatePages(pages, deviceInfo));
          }

          private void updatePages(List<BandPage> pages, DeviceInfo deviceInfo) {
            deviceInfo.pages = pages;
            deviceRepository.updateDeviceInfo(deviceInfo);
          }
        });
  }
}
