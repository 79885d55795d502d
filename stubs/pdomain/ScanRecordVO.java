// Replacement for a bean of the bundled location SDK (not served by any registry): the access
// points one Wi-Fi scan found, and when.
package pdomain;

import java.util.List;

public class ScanRecordVO {

    public final List<WifiVO> wifiLs;
    public final long timestamp;

    public ScanRecordVO(List<WifiVO> wifiLs, long timestamp) {
        this.wifiLs = wifiLs;
        this.timestamp = timestamp;
    }
}
