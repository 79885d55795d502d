// Replacement for the bundled location SDK's client (not in the tree; no registry serves it): what
// one client asks SGLocService for, its coordinate system, key, flag and strategy (1 GPS only, 4
// network first, 8 network only, others both), and whether it keeps GPS running between requests.
package com.evrovan.map.loc;

public class SGLocClient {

    public Coord coordinate = Coord.SG;
    public String key;
    public int flag;
    public byte strategry;
    private boolean gpsKept;

    public byte getStrategry() {
        return strategry;
    }

    void tryAddGpsKeeper() {
        gpsKept = true;
    }

    void tryRmvGpsKeeper() {
        gpsKept = false;
    }
}
