/*
 * Server stand-in routes (see server.StandInServer): the account's speakers on the assistant API
 * server — which are bound (bind(..) adds one), unbinding and QQ Music on them. Messages to
 * them go through the relay of SpeakerDeviceRoutes.
 */
package server.routes;

import com.torsazo.be.ticassistant.DeviceQqMusicProto.DeviceQqMusicResponse;
import com.torsazo.be.ticassistant.DeviceQqMusicProto.QqMusicInfo;
import com.torsazo.be.ticassistant.DeviceQqMusicProto.QqMusicStatus;
import com.torsazo.be.ticassistant.DeviceQqMusicProto.QqMusicStatusCode;
import com.torsazo.be.ticassistant.DeviceQqMusicProto.QqVipInfo;
import com.torsazo.be.ticassistant.DeviceQqMusicProto.TicHomeInfo;
import com.torsazo.be.ticassistant.TicAssistantProto.BindInfo;
import com.torsazo.be.ticassistant.TicAssistantProto.BindInfoResponse;
import com.torsazo.be.ticassistant.TicAssistantProto.TicAssistantRequest;
import com.torsazo.be.ticassistant.TicAssistantProto.TicAssistantResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class SpeakerRoutes implements Route {
    /** The error code of a QQ Music call when the account has no QQ account linked. */
    public static final int NO_QQ_ACCOUNT = 119;

    private final List<BindInfo> devices = new ArrayList<>();
    /** The linked QQ account's nickname; null while none is linked. */
    public String qqNickname;
    public boolean qqVip;
    public long qqVipEndTime;

    /** Binds a speaker to the account (or replaces the one with its id). */
    public synchronized void bind(BindInfo device) {
        unbind(device.getDeviceId());
        devices.add(device);
    }

    public synchronized List<BindInfo> devices() {
        return new ArrayList<>(devices);
    }

    @Override
    public void register(StandInServer server) {
        String host = Hosts.API;
        server.on(host, "GET", "/ticassistant/bind_info", r -> Reply.proto(bindInfo()));
        server.on(host, "POST", "/ticassistant/request", this::request);
        server.on(host, "GET", "/qqmusic/info", r -> Reply.proto(qqInfo()));
        server.on(host, "POST", "/qqmusic/request", r -> setQq(r, true, false));
        server.on(host, "POST", "/qqmusic/unbind", r -> setQq(r, false, false));
        server.on(host, "GET", "/qqmusic/status", r -> Reply.proto(qqStatus()));
        server.on(host, "POST", "/qqmusic/bind", r -> setQq(r, true, true));
        server.on(host, "GET", "/qqmusic/license_code", r -> Reply.proto(
                DeviceQqMusicResponse.newBuilder().setLicenseCode(UUID.nameUUIDFromBytes(
                        r.param("deviceId").getBytes("UTF-8")).toString().substring(0, 8)).build()));
    }

    private synchronized TicAssistantResponse bindInfo() {
        return TicAssistantResponse.newBuilder().setOk(true)
                .setBindInfoResponse(BindInfoResponse.newBuilder().addAllBindInfo(devices)).build();
    }

    private synchronized Reply request(Exchange r) throws Exception {
        TicAssistantRequest request = r.proto(TicAssistantRequest.class);
        boolean ok = request.hasUnbindInfo() && unbind(request.getUnbindInfo().getDeviceId());
        return Reply.proto(TicAssistantResponse.newBuilder().setOk(ok).build());
    }

    private synchronized boolean unbind(String deviceId) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDeviceId().equals(deviceId)) {
                devices.remove(i);
                return true;
            }
        }
        return false;
    }

    private synchronized Reply setQq(Exchange r, boolean connected, boolean status) {
        if (qqNickname == null) {
            return Reply.proto(DeviceQqMusicResponse.newBuilder().setErrCode(NO_QQ_ACCOUNT).build());
        }
        String deviceId = r.param("deviceId");
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDeviceId().equals(deviceId)) {
                devices.set(i, devices.get(i).toBuilder().setConnectedQq(connected).build());
            }
        }
        return Reply.proto(status ? qqStatus() : qqInfo());
    }

    private synchronized DeviceQqMusicResponse qqInfo() {
        if (qqNickname == null) {
            return DeviceQqMusicResponse.newBuilder().setErrCode(NO_QQ_ACCOUNT).build();
        }
        QqMusicInfo.Builder info = QqMusicInfo.newBuilder().setQqVipInfo(
                QqVipInfo.newBuilder().setVipFlag(qqVip ? 1 : 0).setEndTime(qqVipEndTime));
        for (BindInfo device : devices) {
            info.addTicHomeInfos(TicHomeInfo.newBuilder().setDeviceId(device.getDeviceId())
                    .setName(device.getDeviceName()).setWwid(device.getWwid())
                    .setConnectedQq(device.getConnectedQq()));
        }
        return DeviceQqMusicResponse.newBuilder().setQqInfo(info).build();
    }

    private synchronized DeviceQqMusicResponse qqStatus() {
        QqMusicStatus.Builder status = QqMusicStatus.newBuilder()
                .setBindInfoResponse(BindInfoResponse.newBuilder().addAllBindInfo(devices));
        if (qqNickname != null) {
            status.setQqMusicStatusCode(QqMusicStatusCode.QQ_MUSIC_BOUND)
                    .setQqNickname(qqNickname).setQqVipEndTime(qqVipEndTime);
        }
        return DeviceQqMusicResponse.newBuilder().setQqMusicStatus(status).build();
    }
}
