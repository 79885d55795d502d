// Replacement for a monitor of the bundled location SDK (not served by any registry): the cells
// the phone is registered on, from Android's TelephonyManager. Each look adds the serving cell to
// a history (newest first, HISTORY_SIZE at most) when it differs from the newest one.
package pmonitor;

import android.content.Context;
import android.telephony.CellIdentityCdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pdomain.CdmaCellVO;
import pdomain.CellInfoGroupVO;
import pdomain.GsmCellVO;
import putil.BaseUtil;
import putil.ExecutorContext;
import putil.LogUtil;

public class TeleMonitor {

    public static final int HISTORY_SIZE = 10;

    private final TelephonyManager manager;
    private final LinkedList<GsmCellVO> gsmHistory = new LinkedList<>();
    private final LinkedList<CdmaCellVO> cdmaHistory = new LinkedList<>();

    public TeleMonitor(ExecutorContext context) {
        this.manager = (TelephonyManager) context.getContext().getSystemService(
                Context.TELEPHONY_SERVICE);
    }

    public void start() {
        refresh();
    }

    public void stop() {
    }

    public TelephonyManager getTeleManager() {
        return manager;
    }

    public int getPhoneType() {
        return manager == null ? TelephonyManager.PHONE_TYPE_NONE : manager.getPhoneType();
    }

    public synchronized List<GsmCellVO> copyGsmCell() {
        refresh();
        return new ArrayList<>(gsmHistory);
    }

    public synchronized List<CdmaCellVO> copyCdmaCell() {
        refresh();
        return new ArrayList<>(cdmaHistory);
    }

    public CellInfoGroupVO gainCells(long time) {
        return new CellInfoGroupVO(time, copyGsmCell(), copyCdmaCell());
    }

    /** The newest cell is a valid one. */
    public synchronized boolean isValid() {
        refresh();
        return !gsmHistory.isEmpty() && gsmHistory.getFirst().isValid()
                || !cdmaHistory.isEmpty() && cdmaHistory.getFirst().isValid();
    }

    private synchronized void refresh() {
        List<CellInfo> cells = null;
        try {
            cells = manager == null ? null : manager.getAllCellInfo();
        } catch (SecurityException e) {
            LogUtil.log("TeleMonitor: " + e.getMessage());
        }
        if (cells == null) {
            return;
        }
        long now = BaseUtil.now();
        for (CellInfo cell : cells) {
            if (!cell.isRegistered()) {
                continue;
            }
            if (cell instanceof CellInfoGsm) {
                addGsm(new GsmCellVO(((CellInfoGsm) cell).getCellIdentity().getLac(),
                        ((CellInfoGsm) cell).getCellIdentity().getCid(), now));
            } else if (cell instanceof CellInfoWcdma) {
                addGsm(new GsmCellVO(((CellInfoWcdma) cell).getCellIdentity().getLac(),
                        ((CellInfoWcdma) cell).getCellIdentity().getCid(), now));
            } else if (cell instanceof CellInfoLte) {
                addGsm(new GsmCellVO(((CellInfoLte) cell).getCellIdentity().getTac(),
                        ((CellInfoLte) cell).getCellIdentity().getCi(), now));
            } else if (cell instanceof CellInfoCdma) {
                CellIdentityCdma id = ((CellInfoCdma) cell).getCellIdentity();
                // Android gives the station's position in quarter seconds of a degree.
                addCdma(new CdmaCellVO(id.getNetworkId(), id.getSystemId(),
                        id.getBasestationId(), (int) (id.getLongitude() * 1e6 / 14400),
                        (int) (id.getLatitude() * 1e6 / 14400), now));
            }
        }
    }

    private void addGsm(GsmCellVO cell) {
        GsmCellVO newest = gsmHistory.peekFirst();
        if (newest != null && newest.lac == cell.lac && newest.cid == cell.cid) {
            newest.timestamp = cell.timestamp;
            return;
        }
        gsmHistory.addFirst(cell);
        while (gsmHistory.size() > HISTORY_SIZE) {
            gsmHistory.removeLast();
        }
    }

    private void addCdma(CdmaCellVO cell) {
        CdmaCellVO newest = cdmaHistory.peekFirst();
        if (newest != null && newest.systemId == cell.systemId
                && newest.networkId == cell.networkId && newest.stationId == cell.stationId) {
            newest.timestamp = cell.timestamp;
            return;
        }
        cdmaHistory.addFirst(cell);
        while (cdmaHistory.size() > HISTORY_SIZE) {
            cdmaHistory.removeLast();
        }
    }
}
