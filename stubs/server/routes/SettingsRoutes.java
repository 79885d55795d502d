/*
 * Server stand-in routes (see server.StandInServer): the settings pages' data on the assistant API
 * server — the card stream's cards (cards) and each card's configuration (configs, by card key),
 * T-coins (tcoin), daily tasks (tasks), their messages (taskMessages) and the shop's coupons
 * (products on sale, bought), the invitation code (invitation) and the codes that may be entered
 * (validCodes), the account's voice settings (userConfig), profile (profile; a community user's
 * profile is CommunityRoutes' user of that wwid) and achievements (achievementDetail,
 * latestAchieved). A write changes what is kept; changes of the account's details (health,
 * nickname, picture, address, phone) succeed and are kept like every request.
 */
package server.routes;

import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.torsazo.assistant.community.data.Product;
import com.torsazo.assistant.proto.AchievementProto.AchievementDetailResponse;
import com.torsazo.assistant.proto.AchievementProto.LatestAchievedResult;
import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardConfigResponse;
import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardProperty;
import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardPropertyRequest;
import com.torsazo.assistant.proto.CardStreamRecProto.MulUserCustomCardConfigRequest;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfig;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfigRequest;
import com.torsazo.assistant.proto.InvitationProto.InfoResponse;
import com.torsazo.assistant.proto.InvitationProto.InfoResult;
import com.torsazo.assistant.proto.InvitationProto.InviteRequest;
import com.torsazo.assistant.proto.InvitationProto.InviteResponse;
import com.torsazo.assistant.proto.LaboratoryProto.CardListResponse;
import com.torsazo.assistant.proto.LaboratoryProto.LaboratoryCard;
import com.torsazo.be.vpabounty.TaskProto.Task;
import com.torsazo.be.vpabounty.TaskProto.TaskListResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mms.BindResult;
import mms.ProfileResponse;
import mms.Result;
import mms.UserConfigResponse;
import mms.UserInfo;
import mms.UserInfoResponse;
import mms.UserSettings;
import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class SettingsRoutes implements Route {
    public final List<LaboratoryCard> cards = new ArrayList<>();
    public final Map<String, UserCustomCardConfig> configs = new LinkedHashMap<>();
    public final UserInfoResponse.TcoinInfo tcoin = new UserInfoResponse.TcoinInfo();
    public final List<Task> tasks = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    public final List<Product> bought = new ArrayList<>();
    public InfoResult invitation = InfoResult.getDefaultInstance();
    public final Set<String> validCodes = new HashSet<>();
    public final UserSettings userConfig = new UserSettings();
    public final UserInfo profile = new UserInfo();
    public AchievementDetailResponse achievementDetail = AchievementDetailResponse.getDefaultInstance();
    public final List<String> taskMessages = new ArrayList<>();
    public LatestAchievedResult latestAchieved = LatestAchievedResult.getDefaultInstance();
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(Hosts.API, "GET", "/card/list", r -> cardList());
        server.on(Hosts.API, "POST", "/card/config/batch", this::switchCards);
        server.on(Hosts.API, "GET", "/card/config", this::cardConfig);
        server.on(Hosts.API, "POST", "/card/config", this::saveCardConfig);
        server.on(Hosts.API, "GET", "/tcoin/info", r -> Reply.json(tcoin()));
        server.on(Hosts.API, "GET", "/user/info", r -> Reply.json(tcoin()));
        server.on(Hosts.API, "GET", "/task/list", r -> taskList());
        server.on(Hosts.API, "GET", "/task/products", this::products);
        server.on(Hosts.API, "GET", "/invitation/info", r -> invitationInfo());
        server.on(Hosts.API, "POST", "/invitation/invite", this::invite);
        server.on(Hosts.API, "GET", "/user/config", r -> userConfig());
        server.on(Hosts.API, "GET", "/user/profile", r -> userProfile());
        server.on(Hosts.API, "POST", "/profile/sync", r -> Reply.json(Hosts.success()));
        server.on(Hosts.API, "GET", "/achievement/detail", r -> Reply.proto(achievementDetail));
        server.on(Hosts.API, "POST", "/achievement/wear", r -> Reply.json(Hosts.success()));
        server.on(Hosts.API, "GET", "/achievement/latest", r -> Reply.proto(latestAchieved));
        server.on(Hosts.API, "POST", "/user/health", r -> Reply.json(Hosts.success()));
        server.on(Hosts.API, "POST", "/user/nickname", r -> Reply.json(Hosts.success()));
        server.on(Hosts.API, "POST", "/user/avatar", this::avatar);
        server.on(Hosts.API, "POST", "/account/logout", r -> Reply.json(Hosts.success()));
        server.on(Hosts.API, "GET", "/community/user", this::communityUser);
        server.on(Hosts.API, "POST", "/user/address", r -> Reply.json(Hosts.success()));
        server.on(Hosts.API, "POST", "/user/phone", r -> Reply.json(Hosts.success()));
        server.on(Hosts.API, "GET", "/task/messages", r -> messages(taskMessages));
    }

    private synchronized Reply cardList() {
        return Reply.proto(CardListResponse.newBuilder().addAllCardList(cards).build());
    }

    private synchronized Reply switchCards(Exchange r) throws Exception {
        for (UserCustomCardConfigRequest request
                : r.proto(MulUserCustomCardConfigRequest.class).getCardConfigRequestsList()) {
            apply(request);
        }
        return Reply.proto(CustomCardConfigResponse.newBuilder().setSuccess(true).build());
    }

    private synchronized Reply cardConfig(Exchange r) {
        UserCustomCardConfig config = configs.get(r.param("key"));
        return config == null ? Reply.status(404, "no card " + r.param("key"))
                : Reply.proto(config);
    }

    private synchronized Reply saveCardConfig(Exchange r) throws Exception {
        boolean known = apply(r.proto(UserCustomCardConfigRequest.class));
        return Reply.proto(CustomCardConfigResponse.newBuilder().setSuccess(known).build());
    }

    /** Switches the card on or off and keeps the property values the request gives. */
    private boolean apply(UserCustomCardConfigRequest request) {
        boolean known = false;
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getConfigKey().equals(request.getCardKey())) {
                cards.set(i, cards.get(i).toBuilder().setStatus(request.getEnable()).build());
                known = true;
            }
        }
        UserCustomCardConfig config = configs.get(request.getCardKey());
        if (config != null) {
            UserCustomCardConfig.Builder builder = config.toBuilder().setEnable(request.getEnable());
            for (CustomCardPropertyRequest value : request.getPropertiesList()) {
                for (int i = 0; i < builder.getPropertiesCount(); i++) {
                    CustomCardProperty property = builder.getProperties(i);
                    if (property.getKey().equals(value.getKey())) {
                        builder.setProperties(i, property.toBuilder()
                                .setUserStringValue(value.getUserStringValue())
                                .setUserMulValue(value.getUserMulValue())
                                .setUserJsonValue(value.getUserJsonValue()));
                    }
                }
            }
            configs.put(request.getCardKey(), builder.build());
            known = true;
        }
        return known;
    }

    private synchronized UserInfoResponse tcoin() {
        UserInfoResponse response = new UserInfoResponse();
        response.status = "success";
        response.result = tcoin;
        return response;
    }

    /** Built from the message's descriptor, as TaskProto's builders set no text or list. */
    private synchronized Reply taskList() {
        Descriptors.Descriptor type = TaskListResponse.getDescriptor();
        DynamicMessage.Builder response = DynamicMessage.newBuilder(type)
                .setField(type.findFieldByName("total_tb"), tcoin.totalTBs);
        for (Task task : tasks) {
            response.addRepeatedField(type.findFieldByName("task"), task);
        }
        return Reply.proto(response.build());
    }

    private synchronized Reply products(Exchange r) {
        Result result = new Result();
        result.status = "success";
        result.data = new ArrayList<>("0".equals(r.param("type")) ? bought : products);
        return Reply.json(result);
    }

    private synchronized Reply invitationInfo() {
        return Reply.proto(InfoResponse.newBuilder().setResult(invitation).build());
    }

    /** A code that may be entered counts once; any other is refused with a message. */
    private synchronized Reply invite(Exchange r) throws Exception {
        String code = r.proto(InviteRequest.class).getInvitationCode();
        if (!validCodes.remove(code)) {
            return Reply.proto(InviteResponse.newBuilder().setErrCode(1)
                    .setErrMsg("unknown code " + code).build());
        }
        return Reply.proto(InviteResponse.getDefaultInstance());
    }

    private synchronized Reply userConfig() {
        UserConfigResponse response = new UserConfigResponse();
        response.status = "success";
        response.settings = userConfig;
        return Reply.json(response);
    }

    private Reply communityUser(Exchange r) {
        CommunityRoutes community = server.route(CommunityRoutes.class);
        synchronized (community) {
            return Reply.json(community.users.get(r.param("wwid")));
        }
    }

    private synchronized Reply userProfile() {
        ProfileResponse response = new ProfileResponse();
        response.status = "success";
        response.result = profile;
        return Reply.json(response);
    }

    /** Answers an address for the picture sent (kept with the request). */
    private synchronized Reply avatar(Exchange r) {
        BindResult result = Hosts.success();
        result.data = "https://" + Hosts.API + "/avatar/" + r.param("userId") + "/"
                + r.body.length + ".jpg";
        return Reply.json(result);
    }

    private synchronized Reply messages(List<String> messages) {
        BindResult result = Hosts.success();
        result.data = new ArrayList<>(messages);
        return Reply.json(result);
    }
}
