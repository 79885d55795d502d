/*
 * Builds the request objects sent to the backend, filling each one at call time from process-wide
 * singletons: last known location address, package name, app version, user and device ids, device
 * model and channel. The question, parameter, paging and subscription requests also set output to
 * OUTPUT. All of those except the subscription request get a fresh msg_id. The push-user and
 * recommend-app objects carry only identity, version and channel fields. Short overloads delegate
 * to the longer ones, and createPcRequestForBodyAnswer builds on createPcRequest, so each request
 * kind keeps its defaults in one place.
 */
package com.torsazo.wenwen.core.net;

import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.PageRequest;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.be.PcRequest;
import com.torsazo.wenwen.core.entity.be.QaRequest;
import com.torsazo.wenwen.core.entity.be.RecommendAppRequest;
import com.torsazo.wenwen.core.entity.push.PushUser;
import com.torsazo.wenwen.core.entity.sub.Subscription;
import com.torsazo.wenwen.core.entity.sub.SubscriptionItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionRequest;
import com.torsazo.wenwen.core.entity.sub.SubscriptionTask;
import com.torsazo.wenwen.core.manager.BaiduLocationManager;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RequestFactory {
	/**
	 * query_type used by createQaRequest when the caller passes null.
	 */
	public static final String QA_QUERY_TYPE = "text";
	/**
	 * query_type set by both createPcRequest and createPageRequest.
	 */
	public static final String PC_QUERY_TYPE = "pcc";
	public static final String HELP_QUERY_TYPE = "help";
	public static final String RECOMMEND_QUERY_TYPE = "recommend";
	public static final String MARKET_QUERY_TYPE = "market";
	public static final String GUIDE_QUERY_TYPE = "guide";
	public static final String HISTORY_QUERY_TYPE = "history";

	public static final String OUTPUT = "app";

	/**
	 * Same as the three-argument form with query_type null, so the request goes out as
	 * QA_QUERY_TYPE.
	 */
	public static QaRequest createQaRequest(String query, String task) {
		return createQaRequest(query, task, null);
	}

	public static QaRequest createQaRequest(String query, String task,
			String query_type) {
		QaRequest qaRequest = new QaRequest();
		qaRequest.query = query;
		// A null or empty task is not copied, so the field keeps whatever default QaRequest gives
		// it.
		if (StringUtil.notNullOrEmpty(task)) {
			qaRequest.task = task;
		}
		qaRequest.address = BaiduLocationManager.getInstance()
				.getBaiduLastUpdateLocation().getFormAddress();
		qaRequest.appkey = DeviceManager.getInstance().getPackageName();
		// Every call makes a new GUID, so two requests with the same query still carry different
		// msg_id values.
		qaRequest.msg_id = StringUtil.newGuid();
		qaRequest.need_recommend = true;
		qaRequest.output = OUTPUT;
		if (query_type != null) {
			qaRequest.query_type = query_type;
		} else {
			qaRequest.query_type = QA_QUERY_TYPE;
		}
		// user_id comes from getAvailableUid(), while device_id reads the user's field directly;
		// both use the user UserManager holds at this moment.
		qaRequest.user_id = UserManager.getInstance().getUser()
				.getAvailableUid();
		qaRequest.device_id = UserManager.getInstance().getUser().device_id;
		qaRequest.version = DeviceManager.getInstance().getVersion();
		qaRequest.device_model = SystemManager.Variable.DeviceModel;
		qaRequest.channel = WenwenApplication.getInstance().getChannel();
		qaRequest.old_device_id = DeviceManager.getInstance()
				.getOld_device_id();
		return qaRequest;
	}

	public static PcRequest createPcRequest(String task) {
		// A new empty list per call, so parameters a caller adds to pcRequest.params never reach
		// another request.
		return createPcRequest(new ArrayList<ParamItem>(), task);
	}

	public static PcRequest createPcRequest(List<ParamItem> params, String task) {
		PcRequest pcRequest = new PcRequest();
		pcRequest.params = params;
		pcRequest.task = task;
		pcRequest.address = BaiduLocationManager.getInstance()
				.getBaiduLastUpdateLocation().getFormAddress();
		pcRequest.appkey = DeviceManager.getInstance().getPackageName();
		pcRequest.msg_id = StringUtil.newGuid();
		pcRequest.need_recommend = true;
		pcRequest.query_type = PC_QUERY_TYPE;
		pcRequest.output = OUTPUT;
		pcRequest.version = DeviceManager.getInstance().getVersion();
		pcRequest.user_id = UserManager.getInstance().getUser()
				.getAvailableUid();
		pcRequest.device_id = UserManager.getInstance().getUser().device_id;
		pcRequest.device_model = SystemManager.Variable.DeviceModel;
		pcRequest.channel = WenwenApplication.getInstance().getChannel();
		pcRequest.old_device_id = DeviceManager.getInstance()
				.getOld_device_id();
		return pcRequest;
	}

	public static PcRequest createPcRequestForBodyAnswer(List<ParamItem> params, String task, String method) {
		// The overrides must come after createPcRequest, which sets need_recommend to true; this
		// flips it to false and adds method.
		PcRequest pcRequest = createPcRequest(params, task);
		pcRequest.method = method;
		pcRequest.need_recommend = false;
		return pcRequest;
	}

	/**
	 * start and length are copied as given, without range checks; the page request reuses the PC
	 * query type and asks for no recommendations.
	 */
	public static PageRequest createPageRequest(String session_id, int start,
			int length, String task) {
		PageRequest pageRequest = new PageRequest();
		pageRequest.session_id = session_id;
		pageRequest.start = start;
		pageRequest.length = length;
		pageRequest.address = BaiduLocationManager.getInstance()
				.getBaiduLastUpdateLocation().getFormAddress();
		pageRequest.task = task;
		pageRequest.appkey = DeviceManager.getInstance().getPackageName();
		pageRequest.msg_id = StringUtil.newGuid();
		pageRequest.need_recommend = false;
		pageRequest.query_type = PC_QUERY_TYPE;
		pageRequest.output = OUTPUT;
		pageRequest.version = DeviceManager.getInstance().getVersion();
		pageRequest.user_id = UserManager.getInstance().getUser()
				.getAvailableUid();
		pageRequest.device_id = UserManager.getInstance().getUser().device_id;
		pageRequest.device_model = SystemManager.Variable.DeviceModel;
		pageRequest.channel = WenwenApplication.getInstance().getChannel();
		pageRequest.old_device_id = DeviceManager.getInstance()
				.getOld_device_id();
		return pageRequest;
	}

	public static SubscriptionRequest createSubscriptionRequest(
			Subscription sub) {
		SubscriptionRequest request = new SubscriptionRequest();
		// user_id comes from the subscription's own uid, not from the current user as in the other
		// builders, while device_id still comes from the current user.
		request.user_id = sub.uid;
		request.device_id = UserManager.getInstance().getUser().device_id;
		request.address = BaiduLocationManager.getInstance()
				.getBaiduLastUpdateLocation().getFormAddress();
		request.need_recommend = false;
		request.appkey = DeviceManager.getInstance().getPackageName();
		request.output = OUTPUT;
		request.version = DeviceManager.getInstance().getVersion();
		request.device_model = SystemManager.Variable.DeviceModel;
		request.channel = WenwenApplication.getInstance().getChannel();
		request.old_device_id = DeviceManager.getInstance()
				.getOld_device_id();
		// Copies only active tasks into new SubscriptionTask objects, and within each only the
		// active items; the item objects themselves are added, not copied. For example, task A
		// with active item x and inactive item y, plus an inactive task B, sends just A holding x.
		for (SubscriptionTask task : sub.tasks) {
			if (task.active) {
				SubscriptionTask mtask = new SubscriptionTask();
				mtask.name = task.name;
				mtask.cn_name = task.cn_name;
				mtask.desc = task.desc;
				mtask.active = task.active;
				for (SubscriptionItem item : task.items) {
					if (item.active) {
						mtask.items.add(item);
					}
				}
				request.tasks.add(mtask);
			}
		}
		return request;
	}

	/**
	 * Unlike the request builders, device_id comes from DeviceManager.getDeviceId() and uid is the
	 * raw uid rather than getAvailableUid().
	 */
	public static PushUser createPushUser(String client_id) {
		PushUser pushUser = new PushUser();
		pushUser.client_id = client_id;
		pushUser.device_id = DeviceManager.getInstance().getDeviceId();
		pushUser.version = DeviceManager.getInstance().getVersion();
		pushUser.uid = UserManager.getInstance().getUser().uid;
		pushUser.device_model = SystemManager.Variable.DeviceModel;
		pushUser.channel = WenwenApplication.getInstance().getChannel();
		pushUser.old_device_id = DeviceManager.getInstance()
				.getOld_device_id();
		return pushUser;
	}

	/**
	 * Carries only identity, version and channel: no address, msg_id or query type. The ids come
	 * from the same sources as in createPushUser.
	 */
	public static RecommendAppRequest createRecommendAppRequest() {
		RecommendAppRequest request = new RecommendAppRequest();
		request.device_id = DeviceManager.getInstance().getDeviceId();
		request.user_id = UserManager.getInstance().getUser().uid;
		request.version = DeviceManager.getInstance().getVersion();
		request.channel = WenwenApplication.getInstance().getChannel();
		request.old_device_id = DeviceManager.getInstance()
				.getOld_device_id();
		return request;
	}

}
