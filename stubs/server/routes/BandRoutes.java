/*
 * Server stand-in routes (see server.StandInServer): the band server — which band a QR code or a
 * serial number is of (addBand(..) makes one known), firmware checks (offerFirmware(..) puts a
 * firmware up for a model) and firmware downloads.
 */
package server.routes;

import java.util.ArrayList;
import java.util.List;

import mms.HardwearInfo;
import mms.PairRepository;
import mms.PairResponse;
import mms.UpgradeInfo;
import okhttp3.HttpUrl;
import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class BandRoutes implements Route {
    static final String HOST = HttpUrl.get(PairRepository.ADDRESS).host();

    private final List<HardwearInfo> bands = new ArrayList<>();
    private final List<String> qrCodes = new ArrayList<>();
    private String firmwareModel;
    private String firmwareVersion;
    private String firmware;

    /** Makes a band known by its serial number, the address on its QR code, MAC and ticket. */
    public synchronized void addBand(String sn, String qrCode, String mac, String qrTicket) {
        HardwearInfo band = new HardwearInfo();
        band.sn = sn;
        band.mac = mac;
        band.qrTicket = qrTicket;
        bands.add(band);
        qrCodes.add(qrCode);
    }

    /** Puts up a firmware (its content) for the model: bands of it on another version get it. */
    public synchronized void offerFirmware(String model, String version, String content) {
        firmwareModel = model;
        firmwareVersion = version;
        firmware = content;
    }

    @Override
    public void register(StandInServer server) {
        server.on(HOST, "GET", "/pair/qr", this::pairByQr);
        server.on(HOST, "GET", "/pair/sn", this::pairBySn);
        server.on(HOST, "GET", "/firmware/check", this::checkFirmware);
        server.on(HOST, "GET", "/firmware/file", this::firmwareFile);
    }

    private synchronized Reply pairByQr(Exchange request) {
        PairResponse response = new PairResponse();
        int i = qrCodes.indexOf(request.param("qr"));
        response.hardwear = i < 0 ? null : bands.get(i);
        return Reply.json(response);
    }

    private synchronized Reply pairBySn(Exchange request) {
        PairResponse response = new PairResponse();
        for (HardwearInfo band : bands) {
            if (band.sn.equalsIgnoreCase(request.param("sn"))) {
                response.hardwear = band;
            }
        }
        return Reply.json(response);
    }

    private synchronized Reply checkFirmware(Exchange request) {
        UpgradeInfo info = new UpgradeInfo();
        if (firmware != null && firmwareModel.equals(request.param("model"))
                && !firmwareVersion.equals(request.param("version"))) {
            info.url = PairRepository.ADDRESS + "firmware/file?version=" + firmwareVersion;
            info.version = firmwareVersion;
        }
        return Reply.json(info);
    }

    private synchronized Reply firmwareFile(Exchange request) {
        if (firmware == null || !firmwareVersion.equals(request.param("version"))) {
            return Reply.status(404, "No such firmware");
        }
        return Reply.text(firmware);
    }
}
