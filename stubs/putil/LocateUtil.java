// Replacement for a helper of the bundled location SDK (not served by any registry): turns what
// Android reports about cells and the connected access point into the SDK's beans. Cell groups,
// by type: 1 GSM [3] mcc [4] mnc [5] lac [6] cid; 2 LTE [3] mcc [4] mnc [5] ci; 3 CDMA [3] system
// id [4] network id [5] station id; 4 WCDMA [3] mcc [4] mnc [5] lac [6] cid. [1] is 1 for the
// serving cell, [2] the signal level 0 to 4.
package putil;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pdomain.AllCellListVO;
import pdomain.WifiVO;

public class LocateUtil {

    public static AllCellListVO adapterAllCells(TelephonyManager manager) {
        List<int[]> gsm = new ArrayList<>();
        List<int[]> lte = new ArrayList<>();
        List<int[]> cdma = new ArrayList<>();
        List<int[]> wcdma = new ArrayList<>();
        List<CellInfo> cells = null;
        try {
            cells = manager.getAllCellInfo();
        } catch (SecurityException e) {
            LogUtil.log("adapterAllCells: " + e.getMessage());
        }
        if (cells != null) {
            for (CellInfo cell : cells) {
                int registered = cell.isRegistered() ? 1 : 0;
                if (cell instanceof CellInfoGsm) {
                    CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                    gsm.add(new int[] {1, registered,
                            ((CellInfoGsm) cell).getCellSignalStrength().getLevel(),
                            id.getMcc(), id.getMnc(), id.getLac(), id.getCid()});
                } else if (cell instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                    lte.add(new int[] {2, registered,
                            ((CellInfoLte) cell).getCellSignalStrength().getLevel(),
                            id.getMcc(), id.getMnc(), id.getCi()});
                } else if (cell instanceof CellInfoCdma) {
                    CellIdentityCdma id = ((CellInfoCdma) cell).getCellIdentity();
                    cdma.add(new int[] {3, registered,
                            ((CellInfoCdma) cell).getCellSignalStrength().getLevel(),
                            id.getSystemId(), id.getNetworkId(), id.getBasestationId()});
                } else if (cell instanceof CellInfoWcdma) {
                    CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
                    wcdma.add(new int[] {4, registered,
                            ((CellInfoWcdma) cell).getCellSignalStrength().getLevel(),
                            id.getMcc(), id.getMnc(), id.getLac(), id.getCid()});
                }
            }
        }
        AllCellListVO all = new AllCellListVO();
        for (List<int[]> group : Arrays.asList(gsm, lte, cdma, wcdma)) {
            if (!group.isEmpty()) {
                all.getAllCellLs().add(group);
            }
        }
        return all;
    }

    /** The access point the phone is connected to, or null without a connection. */
    public static WifiVO adaptLinkedWifi(WifiManager manager, long now) {
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null || info.getBSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return new WifiVO(info.getBSSID(), ssid, info.getRssi(), now);
    }
}
