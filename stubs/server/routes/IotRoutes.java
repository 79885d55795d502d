/*
 * Server stand-in routes (see server.StandInServer): the smart-home cloud on the assistant API
 * server. The real cloud commands other makers' devices; this one keeps the brands (third-party
 * accounts) with the devices each brand's account holds, the account's synced devices, its scenes,
 * the scenes offered to add, the supported devices and third-party scenes, and answers the pages'
 * calls from them. Binding a brand happens on the brand's own sign-in page (bind(type) stands for
 * it); syncing copies the devices of the bound brands into the account; revoking drops them.
 * Commands to devices and running a scene are kept like every request and succeed.
 */
package server.routes;

import com.google.gson.Gson;
import com.torsazo.assistant.data.network.model.AuthInfoItem;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.assistant.data.network.model.SceneItem;
import com.torsazo.assistant.data.network.model.SupportDeviceResponse;
import com.torsazo.assistant.data.network.model.ThirdPartySceneResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mms.AuthInfoResponse;
import mms.BindResult;
import mms.BrandDetail;
import mms.DeviceListResult;
import mms.ScenarioResponse;
import mms.ScenariosResponse;
import mms.ScenariosResult;
import mms.SceneListResponse;
import mms.SceneResult;
import mms.UpdateDeviceRequest;
import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class IotRoutes implements Route {
    /** A brand: how the account sees it, its page, and the devices its own account holds. */
    public static class Brand {
        public final AuthInfoItem info = new AuthInfoItem();
        public final BrandDetail detail = new BrandDetail();
        public final List<DeviceListItem> devices = new ArrayList<>();
        public final List<ScenariosItem> scenes = new ArrayList<>();
    }

    /** The brands by type. */
    public final Map<String, Brand> brands = new LinkedHashMap<>();
    /** The account's devices (as synced), and the brand each came from. */
    public final List<DeviceListItem> devices = new ArrayList<>();
    private final Map<Long, String> deviceBrands = new HashMap<>();
    /** The account's scenes. */
    public final List<ScenariosItem> scenarios = new ArrayList<>();
    /** The scenes offered to add. */
    public final List<SceneItem> offeredScenes = new ArrayList<>();
    public final List<SupportDeviceResponse.SupportDevice> supportDevices = new ArrayList<>();
    private int nextScenarioId = 1;

    public IotRoutes() {
        Brand lumen = addBrand("lumen", "Lumen Home", "Lumen Ltd.");
        lumen.detail.skill = "Turns Lumen lights and sockets on and off.";
        lumen.detail.voiceCommands = Arrays.asList("Turn on the light", "Turn off the socket");
        lumen.detail.supportDevice = Arrays.asList(supportItem("Light", "Lumen bulb"),
                supportItem("Socket", "Lumen plug"));
        addDevice(lumen, 101, "Lumen bulb", "Light");
        addDevice(lumen, 102, "Lumen plug", "Socket");
        Brand phantom = addBrand("huanteng", "Phantom", "Huanteng");
        phantom.detail.skill = "Runs the scenes of a Phantom hub.";
        addDevice(phantom, 201, "Phantom curtain", "Curtain");
        ScenariosItem film = new ScenariosItem();
        film.scenarioId = "huanteng-1";
        film.scenarioMeta = new ScenariosItem.Meta("", "Film night", "huanteng", "",
                new String[]{"FilmTime"});
        phantom.scenes.add(film);
        offeredScenes.add(offer("Back home", "home", "Home"));
        offeredScenes.add(offer("Leave home", "leave", "Leaving"));
        offeredScenes.add(offer("Good night", "sleep", "Goodnight"));
        supportDevices.add(supportKind("Light", "Lumen", "Lumen bulb"));
        supportDevices.add(supportKind("Socket", "Lumen", "Lumen plug"));
    }

    @Override
    public void register(StandInServer server) {
        server.on(Hosts.API, "POST", "/iot/devices/command", r -> Reply.json(Hosts.success()));
        server.on(Hosts.API, "POST", "/iot/scenarios/run", r -> {
            SceneResult result = new SceneResult();
            result.status = "success";
            return Reply.json(result);
        });
        server.on(Hosts.API, "GET", "/iot/auth_infos", r -> Reply.json(authInfos()));
        server.on(Hosts.API, "GET", "/iot/brands/detail", this::brandDetail);
        server.on(Hosts.API, "POST", "/iot/brands/revoke", r -> Reply.json(revoke(r.param("type"))));
        server.on(Hosts.API, "POST", "/iot/devices/sync", r -> Reply.json(sync(r.param("brand"))));
        server.on(Hosts.API, "GET", "/iot/devices", r -> Reply.json(deviceList(r.param("brand"))));
        server.on(Hosts.API, "POST", "/iot/devices/update",
                r -> Reply.json(update(r.json(UpdateDeviceRequest.class))));
        server.on(Hosts.API, "GET", "/iot/support_devices", r -> Reply.json(supportDevices()));
        server.on(Hosts.API, "GET", "/iot/scenarios", r -> Reply.json(scenarioList()));
        server.on(Hosts.API, "GET", "/iot/scenes", r -> Reply.json(offered()));
        server.on(Hosts.API, "POST", "/iot/scenarios/add",
                r -> Reply.json(add(r.json(ScenariosItem.class))));
        server.on(Hosts.API, "POST", "/iot/scenarios/update",
                r -> Reply.json(update(r.param("scenarioId"), r.json(ScenariosItem.class))));
        server.on(Hosts.API, "POST", "/iot/scenarios/delete",
                r -> Reply.json(delete(r.param("scenarioId"))));
        server.on(Hosts.API, "GET", "/iot/third_party/scenes",
                r -> Reply.json(thirdPartyScenes(r.param("type"))));
        server.on(Hosts.API, "POST", "/iot/third_party/scenes/sync",
                r -> Reply.json(thirdPartyScenes(r.param("type"))));
    }

    // ---- brands and devices ----

    public synchronized Brand addBrand(String type, String name, String firm) {
        Brand brand = new Brand();
        brand.info.type = type;
        brand.info.name = name;
        brand.info.firm = firm;
        brands.put(type, brand);
        return brand;
    }

    public synchronized DeviceListItem addDevice(Brand brand, long id, String name, String typeName) {
        DeviceListItem device = new DeviceListItem();
        device.deviceId = id;
        device.name = name;
        device.nameAlias = name;
        device.typeName = typeName;
        device.traits = new String[]{"turn_on", "turn_off"};
        brand.devices.add(device);
        return device;
    }

    /** The user signed in to the brand's account and allowed the assistant (its own page). */
    public synchronized void bind(String type) {
        brands.get(type).info.isBind = true;
    }

    private synchronized AuthInfoResponse authInfos() {
        AuthInfoResponse response = new AuthInfoResponse();
        response.status = "success";
        response.authInfos = new ArrayList<>();
        for (Brand brand : brands.values()) {
            int count = 0;
            for (String type : deviceBrands.values()) {
                count += type.equals(brand.info.type) ? 1 : 0;
            }
            brand.info.desc = String.valueOf(count);
            response.authInfos.add(brand.info);
        }
        return response;
    }

    private synchronized Reply brandDetail(Exchange r) {
        Brand brand = brands.get(r.param("type"));
        return brand == null ? Reply.status(404, "no brand " + r.param("type"))
                : Reply.json(brand.detail);
    }

    private synchronized BindResult revoke(String type) {
        Brand brand = brands.get(type);
        if (brand == null || !brand.info.isBind) {
            return error("not bound: " + type);
        }
        brand.info.isBind = false;
        dropDevices(type);
        return Hosts.success();
    }

    /** Copies the devices of the bound brands (or of the one given) into the account. */
    private synchronized BindResult sync(String only) {
        for (Brand brand : brands.values()) {
            String type = brand.info.type;
            if (!brand.info.isBind || only != null && !only.isEmpty() && !only.equals(type)) {
                continue;
            }
            Map<Long, DeviceListItem> kept = new HashMap<>();
            for (DeviceListItem device : devices) {
                kept.put(device.deviceId, device);
            }
            dropDevices(type);
            for (DeviceListItem device : brand.devices) {
                DeviceListItem old = kept.get(device.deviceId);
                DeviceListItem copy = copy(device);
                if (old != null) {
                    copy.nameAlias = old.nameAlias;
                    copy.tag = old.tag;
                }
                devices.add(copy);
                deviceBrands.put(copy.deviceId, type);
            }
        }
        return Hosts.success();
    }

    private void dropDevices(String type) {
        devices.removeIf(device -> type.equals(deviceBrands.get(device.deviceId)));
        deviceBrands.values().removeIf(type::equals);
    }

    private synchronized DeviceListResult deviceList(String brand) {
        DeviceListResult result = new DeviceListResult();
        result.status = "success";
        result.devices = new ArrayList<>();
        for (DeviceListItem device : devices) {
            if (brand == null || brand.isEmpty() || brand.equals(deviceBrands.get(device.deviceId))) {
                result.devices.add(device);
            }
        }
        return result;
    }

    private synchronized BindResult update(UpdateDeviceRequest request) {
        for (DeviceListItem device : devices) {
            if (device.deviceId == request.deviceId) {
                device.nameAlias = request.nameAlias;
                device.tag = request.tag;
                return Hosts.success();
            }
        }
        return error("no device " + request.deviceId);
    }

    private synchronized SupportDeviceResponse supportDevices() {
        SupportDeviceResponse response = new SupportDeviceResponse();
        response.status = "success";
        response.data = supportDevices;
        return response;
    }

    // ---- scenes ----

    private synchronized ScenariosResult scenarioList() {
        ScenariosResult result = new ScenariosResult();
        result.code = "0";
        result.data = new ScenariosResponse();
        result.data.scenarios = scenarios;
        return result;
    }

    private synchronized SceneResult offered() {
        SceneResult result = new SceneResult();
        result.status = "success";
        result.data = new SceneListResponse();
        result.data.scenes = offeredScenes;
        return result;
    }

    private synchronized ScenarioResponse add(ScenariosItem scene) {
        if (commandTaken(scene, null)) {
            return reply(-10, "voice command taken", null);
        }
        scene.scenarioId = String.valueOf(nextScenarioId++);
        scenarios.add(scene);
        return reply(0, "ok", scene);
    }

    private synchronized ScenarioResponse update(String id, ScenariosItem scene) {
        int index = indexOf(id);
        if (index < 0) {
            return reply(-1, "no scene " + id, null);
        }
        if (commandTaken(scene, id)) {
            return reply(-10, "voice command taken", null);
        }
        scene.scenarioId = id;
        scenarios.set(index, scene);
        return reply(0, "ok", scene);
    }

    private synchronized ScenarioResponse delete(String id) {
        int index = indexOf(id);
        if (index < 0) {
            return reply(-1, "no scene " + id, null);
        }
        return reply(0, "ok", scenarios.remove(index));
    }

    private int indexOf(String id) {
        for (int i = 0; i < scenarios.size(); i++) {
            if (scenarios.get(i).scenarioId.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether another scene than the one of id already answers to one of the scene's commands. */
    private boolean commandTaken(ScenariosItem scene, String id) {
        String[] commands = scene.scenarioMeta == null ? null : scene.scenarioMeta.voiceCommands;
        if (commands == null) {
            return false;
        }
        for (ScenariosItem other : scenarios) {
            if (other.scenarioId.equals(id) || other.scenarioMeta.voiceCommands == null) {
                continue;
            }
            for (String command : commands) {
                if (Arrays.asList(other.scenarioMeta.voiceCommands).contains(command)) {
                    return true;
                }
            }
        }
        return false;
    }

    private synchronized ThirdPartySceneResponse thirdPartyScenes(String type) {
        ThirdPartySceneResponse response = new ThirdPartySceneResponse();
        Brand brand = brands.get(type);
        if (brand == null || !brand.info.isBind) {
            response.status = "error";
            response.errorMsg = "not bound: " + type;
            return response;
        }
        response.status = "success";
        response.scenes = brand.scenes;
        return response;
    }

    // ---- helpers ----

    private static BindResult error(String message) {
        BindResult result = new BindResult();
        result.status = "error";
        result.errorMsg = message;
        return result;
    }

    private static ScenarioResponse reply(int code, String message, ScenariosItem scene) {
        ScenarioResponse response = new ScenarioResponse();
        response.code = code;
        response.message = message;
        response.data = scene;
        return response;
    }

    private static DeviceListItem copy(DeviceListItem device) {
        return new Gson().fromJson(new Gson().toJson(device), DeviceListItem.class);
    }

    private static SceneItem offer(String name, String type, String command) {
        SceneItem item = new SceneItem();
        item.setName(name);
        item.setType(type);
        item.setDesc(name);
        item.setVoiceCommand(new String[]{command});
        return item;
    }

    private static BrandDetail.BrandSupportItem supportItem(String type, String... devices) {
        BrandDetail.BrandSupportItem item = new BrandDetail.BrandSupportItem();
        item.type = type;
        item.device = Arrays.asList(devices);
        return item;
    }

    private static SupportDeviceResponse.SupportDevice supportKind(String type, String brand,
            String... devices) {
        SupportDeviceResponse.DescBean desc = new SupportDeviceResponse.DescBean();
        desc.brand = brand;
        desc.device = new ArrayList<>();
        for (String name : devices) {
            SupportDeviceResponse.DeviceBean device = new SupportDeviceResponse.DeviceBean();
            device.deviceName = name;
            device.deviceUrl = "https://iot.example/devices/" + name.replace(' ', '-');
            desc.device.add(device);
        }
        SupportDeviceResponse.SupportDevice kind = new SupportDeviceResponse.SupportDevice();
        kind.type = type;
        kind.desc = Arrays.asList(desc);
        return kind;
    }
}
