/*
 * Runs network-based location lookups. NetRunner owns Wi-Fi, telephony, GPS and connectivity
 * monitors that start and stop together. NetLocateTask first waits for a Wi-Fi scan and then hands
 * off to NetTask on the context executor. NetTask packs cell, Wi-Fi, device and last-fix data into
 * a LocateBasis2, encodes it, posts it as a GBK form and maps the JSON reply or any failure to an
 * SGLocation. Each settled result goes through the shared LocCache, which may replace an
 * implausible jump, before the Deferred is resolved or rejected.
 */
package com.evrovan.map.loc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class NetRunner {
	/**
	 * Sent as the "ver" form field on every request.
	 */
	private static final String VERSION = "1.3";
	private final putil.ExecutorContext context;
	private final LocCache cache = new LocCache();
	final pmonitor.WifiMonitor mWifiMonitor;
	final pmonitor.TeleMonitor mTeleMonitor;
	final pmonitor.GPSMonitor mGpsLocMonitor;
	final pmonitor.NetConnMonitor mNetConMonitor;
	/**
	 * Used by setLonLat when parsing replies and copied into each basis at request time.
	 */
	private Coord coordinate = Coord.SG;
	private byte flag = 0;
	private boolean mRunning = false;
	private String userkey;
	private String versionName;
	private String packageName;
	private final byte[] uuid;
	/**
	 * Static, so it is shared by all NetRunner instances. It starts empty, is replaced only by a
	 * non-blank "s" from a successful reply, and is sent back as "state" on the next request.
	 */
	private static String lastState="";

	/**
	 * Holds up to six recent results, newest first, so a new reading can be checked against recent
	 * ones.
	 */
	static class LocCache {
		private LinkedList<CacheInfo> cacheLs = new LinkedList<CacheInfo>();

		private LocCache() {
		}

		/**
		 * When Consts.adjustFlag is off, the input is returned unchanged and nothing is recorded.
		 * An error result records an entry with a null loc, so the next reading has no prior
		 * location to be compared with.
		 */
		public synchronized SGLocation offer(LocateBasis2 basis,
				SGLocation location) {
			if (!Consts.adjustFlag) {
				return location;
			}

			if (location.hasError()) {
				CacheInfo info = new CacheInfo();
				addInfo(info);
				return location;
			}

			CacheInfo info = new CacheInfo(location);
			CacheInfo cache = null;
			if (!cacheLs.isEmpty()) {
				cache = cacheLs.getFirst();
			}

			// A previous entry that was itself adjusted is not used as a reference, so after one
			// replaced point the next reading is accepted as is.
			if (cache != null && cache.loc != null && !cache.adjusted) {
				long clock = location.getCreateClock();

				// 取最近的5个点计算出一个可能的速度（移动速度）
				int n = Math.min(5, cacheLs.size());
				// MAX_VALUE marks that no usable sample has been found yet.
				double mSpeed = Double.MAX_VALUE;
				// Takes the smallest distance-per-clock ratio over up to five newest entries and
				// skips error entries. Because the list is newest first, the loop stops at the
				// first entry older than five minutes.
				for (int i = 0; i < n; ++i) {
					CacheInfo cinfo = cacheLs.get(i);
					SGLocation iloc = cinfo.loc;
					if (iloc != null) {
						// 最近的点也跟过旧了[5分钟]就废弃，其它都不要了
						if (clock - iloc.getCreateClock() > 5 * 60 * 1000) {
							break;
						}

						mSpeed = Math.min(mSpeed, SGLocation.distance(location,
								iloc)
								/ (clock - iloc.getCreateClock()));
					}
				}

				// The ratio is floored at 40, so a slow or missing estimate never makes the
				// allowed distance too small.
				if (mSpeed == Double.MAX_VALUE) {
					// 无法取到速度，给一个默认值
					mSpeed = 40;
				} else {
					// 计算出来的值偏小，取大一点
					mSpeed = Math.max(40, mSpeed);
				}

				// 时间间隔最短5 ms,两次地址差之间距离不能超过移动速度*时间间隔
				long timeStep = Math.max(5, clock - cache.loc.getCreateClock());
				// Example: speed 40 and timeStep 10 give mD0 = 400. Accuracies 30 and 50 give mD1
				// = 80, so px = 400. A jump of 500 would be adjusted, and a jump of 300 would be
				// kept.
				double mD0 = mSpeed * timeStep;

				// 同时如果两次地址的精度覆盖不了超出的距离也视为错误
				double mD1 = location.accuracy + cache.loc.accuracy;

				double d0 = SGLocation.distance(location, cache.loc);

				double px = Math.max(mD0, mD1);

				// The new reading is still recorded, but it is marked adjusted. The caller
				// receives the location built by SGLocation.copyFrom from the new reading and the
				// previous one.
				if (d0 > px) {
					addInfo(info);
					info.adjusted = true; // 已调整
					SGLocation adj = SGLocation.copyFrom(location, cache.loc);
					return adj;
				} else {
					addInfo(info);
					return location;
				}
			} else {
				addInfo(info);
				return location;
			}
		}

		/**
		 * Inserting at the head and trimming to six keeps get(0) the newest entry. offer reads
		 * only the first five.
		 */
		private void addInfo(CacheInfo info) {
			cacheLs.addFirst(info);

			while (cacheLs.size() > 6) {
				cacheLs.removeLast();
			}
		}
	}

	/**
	 * A null loc marks an error result.
	 */
	static class CacheInfo {
		private SGLocation loc = null;
		private boolean adjusted = false;

		private CacheInfo() {
			// ignore the cache when error
		}

		private CacheInfo(SGLocation loc) {
			this.loc = loc;
		}
	}

	/**
	 * The monitors are created here but not started until start(). If the package lookup fails,
	 * versionName and packageName stay null and prepareBasis skips them.
	 */
	NetRunner(putil.ExecutorContext context) {
		this.context = context;
		mWifiMonitor = new pmonitor.WifiMonitor(context);
		mTeleMonitor = new pmonitor.TeleMonitor(context);
		mGpsLocMonitor = new pmonitor.GPSMonitor(context);
		mNetConMonitor = new pmonitor.NetConnMonitor(context.getContext());
		uuid = getUUID();
		try {
			PackageInfo packInfo = context.getContext().getPackageManager()
					.getPackageInfo(context.getContext().getPackageName(), 0);

			versionName = packInfo.versionName;
			packageName = packInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {

		}

	}

	/**
	 * This setter and the two below are read by prepareBasis at each NetTask run, so changes apply
	 * from the next request.
	 */
	public void setKey(String key) {
		this.userkey = key;
	}

	public void setCoordinate(Coord coordinate) {
		this.coordinate = coordinate;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	/**
	 * The mRunning guard makes repeated calls no-ops. Because start and stop are synchronized,
	 * they cannot interleave.
	 */
	public synchronized void start() {
		if (mRunning) {
			return;
		}
		mRunning = true;

		Log.d("Google2", "NetRunner.start()");

		mWifiMonitor.start();
		mTeleMonitor.start();
		mGpsLocMonitor.start();
		mNetConMonitor.start();
	}

	public synchronized void stop() {
		if (!mRunning) {
			return;
		}
		mRunning = false;

		Log.d("Google2", "NetRunner.stop()");

		mWifiMonitor.stop();
		mTeleMonitor.stop();
		mGpsLocMonitor.stop();
		mNetConMonitor.stop();
	}

	public boolean isGpsEnabled() {
		return mGpsLocMonitor.isGpsEnabled();
	}

	public long getLastGpsFixClock() {
		return mGpsLocMonitor.getLastGpsFixClock();
	}

	public void setLastGpsFixClock(long clock) {
		mGpsLocMonitor.setLastGpsFixClock(clock);
	}

	public boolean isNetEnabled() {
		return mNetConMonitor.isNetEnabled();
	}

	/**
	 * Represents one locate request. The Deferred is settled only through submitResult.
	 */
	class NetLocateTask implements Runnable {
		private final pdefer.Deferred<SGLocation, SGLocation> defer;
		/**
		 * Checked before the scan, before and after prepareBasis, and just before the HTTP post.
		 * When a checkpoint sees it set, the work returns without calling submitResult, so the
		 * Deferred is left unsettled.
		 */
		private volatile boolean aborted = false;
		private volatile NetTask task = null;
		private long startClock;

		public NetLocateTask(pdefer.Deferred<SGLocation, SGLocation> d) {
			defer = d;
			startClock = android.os.SystemClock.elapsedRealtime();
		}

		/**
		 * Logs the time since this task was constructed. The result then passes through the cache,
		 * which may replace it, and an error result rejects while any other resolves.
		 */
		private void submitResult(LocateBasis2 basis, SGLocation res) {
			long cost = SystemClock.elapsedRealtime() - startClock;
			putil.LogUtil.log(4, "upload", "&mid=8&cost=" + cost);
			res = cache.offer(basis, res);

			if (!res.hasError()) {
				defer.resolve(res);
			} else {
				defer.reject(res);
			}
		}

		public void abort() {
			aborted = true;
			if (task != null) {
				task.abort();
			}
		}

		private boolean isAborted() {
			return aborted;
		}

		@Override
		public void run() {
			if (isAborted()) {
				putil.LogUtil.log("aborted: A");
				return;
			}

			putil.LogUtil.log("NetLocateTask.run(), Start scanning Wi-Fi");
			// The scan result, possibly null, reaches callNetTask through the done listener.
			mWifiMonitor.tryScan(500, false).done(scanAlways);
		}

		private final pdefer.DeferListener<pdomain.ScanRecordVO> scanAlways = new pdefer.DeferListener<pdomain.ScanRecordVO>() {
			@Override
			public void onFinish(pdomain.ScanRecordVO result) {
				callNetTask(result);
			}
		};

		/**
		 * The request is built and sent on the context's executor rather than inside the scan
		 * listener.
		 */
		private void callNetTask(pdomain.ScanRecordVO result) {
			putil.LogUtil.log("callNetTask" + (result == null ? " with no scan result" : ""));
			LocateBasis2 basis = new LocateBasis2();
			basis.setScanRcd(result); // scan wifi result
			context.getExecutor().execute(new NetTask(this, basis));
		}
	}

	class NetTask implements Runnable {
		private final NetLocateTask task;
		private final LocateBasis2 basis;
		private volatile HttpPost httpPost = null;

		private NetTask(NetLocateTask task, LocateBasis2 basis) {
			this.task = task;
			this.basis = basis;
		}

		public void abort() {
			if (httpPost != null) {
				httpPost.abort();
			}
		}

		/**
		 * Takes a snapshot of the device state at run time. The key, version and package are set
		 * only when non-empty.
		 */
		private void prepareBasis() {
			basis.setHistoryGsmCellLs(mTeleMonitor.copyGsmCell());
			basis.setHistoryCdmaCellls(mTeleMonitor.copyCdmaCell());
			basis.setPhoneType(mTeleMonitor.getPhoneType());
			TelephonyManager m = mTeleMonitor.getTeleManager();
			basis.setDeviceId(m.getDeviceId());// setting to correspondence
												// Field
			basis.setSubscriberId(m.getSubscriberId());
			basis.setModel(Build.MODEL);
			basis.setUuid(uuid);
			basis.setNetworkOperator(m.getNetworkOperator());
			basis.setNetworkType(m.getNetworkType());
			basis.setSimOperator(m.getSimOperator());
			basis.setIsNetworkRoaming(m.isNetworkRoaming());

			if (!putil.BaseUtil.isEmpty(userkey)) {
				basis.setUserSmKey(userkey);
			}
			if (!putil.BaseUtil.isEmpty(versionName)) {
				basis.setProductVersion(versionName);
			}
			if (!putil.BaseUtil.isEmpty(packageName)) {
				basis.setProductName(packageName);
			}

			WifiManager wm = mWifiMonitor.mWifiManager;

			basis.setAllCellGroup(putil.LocateUtil.adapterAllCells(m));
			basis.setHostWifi(putil.LocateUtil.adaptLinkedWifi(wm, putil.BaseUtil.now()));

			// The last GPS and network fixes, the coordinate system and the flag are copied as
			// they stand when this runs.
			basis.lastGpsLocation = mGpsLocMonitor.getLastGpsLocation();
			basis.lastNetworkLocation = mGpsLocMonitor.getLastNetworkLocation();
			basis.coord = coordinate;
			basis.showflag = flag;

		}

		@Override
		public void run() {
			putil.LogUtil.log("NetTask.run()");

			if (task.isAborted()) {
				putil.LogUtil.log("aborted: B");
				return;
			}

			prepareBasis();

			if (task.isAborted()) {
				putil.LogUtil.log("aborted: C");
				return;
			}

			// Consts.extra is appended as a query string only when it is non-empty.
			final String urlString = Consts.serverUrl
					+ (putil.BaseUtil.isEmpty(Consts.extra) ? "" : "?" + Consts.extra);

			SGLocation mRes = null;

			UrlEncodedFormEntity postEn = null;
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			// A null result from the encrypter skips the request and reports ERROR_BUILD_DATA.
			String data = new LocateEncrypter(basis).build();

			if (data != null) {

				try {
					params.add(new BasicNameValuePair("ver", NetRunner.VERSION));

					params.add(new BasicNameValuePair("data", data));

					params.add(new BasicNameValuePair("state", NetRunner.lastState));

					putil.LogUtil.log("url=" + urlString);

					putil.LogUtil.log("data=" + data + "&ver=" + NetRunner.VERSION+"&state="+NetRunner.lastState);

				} catch (Exception e) {
					// Errors here are only logged, so params may be partly filled.
					putil.LogUtil.log("error: " + e.getMessage());
				}

				try {
					// If GBK is unsupported, postEn stays null and is still passed to httpPost.
					postEn = new UrlEncodedFormEntity(params, "GBK");

					postEn.setContentType("application/x-www-form-urlencoded");
				} catch (UnsupportedEncodingException e) {

				}
				// This is the last abort checkpoint before the network call.
				if (task.isAborted()) {
					putil.LogUtil.log("aborted: D");
					return;
				}
				// 四、开始网络连接
				putil.IHttpResponse response = putil.HttpUtils.httpPost(
						urlString, postEn);
				try {
					try {
						int returnCode = response.getResponseCode();
						if (returnCode == 200) {
							String content = response.getResponseText();
							JSONObject object = null;
							try {
								object = new JSONObject(content);
							} catch (Exception e) {
								// error: jsonObject can't contruct
							}

							// A body that is not a JSON object is reported as ERROR_SERVER_RETURN.
							if (object == null) {
								mRes = new SGLocation(2, "ERROR_SERVER_RETURN");
							} else {
								// "e" is 0, also when absent, for success and 2 for denial. Any
								// other value maps to ERROR_SERVER_FAIL.
								switch (object.optInt("e", 0)) {
								case 0:
									SGLocation locres = new SGLocation((byte) 5);
									locres.resp = object;

									// Missing x, y or r fields default to 0.
									locres.setLonLat(object.optDouble("x", 0),
											object.optDouble("y", 0), coordinate);
									locres.accuracy = (float) object.optDouble("r", 0);
									locres.province = object.optString("r1", "");
									locres.city = object.optString("r2", "");
									locres.county = object.optString("r3", "");
									locres.address = object.optString("a", "");
									int tempLocLevel = object.optInt("l", 1);
									// Only 2 and 3 are kept, and anything else, including a
									// missing "l", becomes 1. For example, l = 5 gives 1.
									locres.confidence = (byte) (tempLocLevel == 2
											|| tempLocLevel == 3 ? tempLocLevel : 1);
									String tempState=object.optString("s","");
									// A blank "s" keeps the previous state rather than clearing
									// it.
									if (!tempState.trim().equals("")){
										NetRunner.lastState=tempState;
									}

									locres.wifiChangeState = mWifiMonitor
											.getWifiChangeState();

									mRes = locres;
									break;
								case 2:
									mRes = new SGLocation(1, "ERROR_SERVER_DENY");
									break;

								default:
									mRes = new SGLocation(2, "ERROR_SERVER_FAIL");
									break;
								}
							}
						} else {
							putil.LogUtil.log("rtn code: " + returnCode);
							mRes = new SGLocation(2, "ERROR_SERVER_CODE");
						}
					} catch (Exception e) {
						// Any exception while reading the response or filling fields becomes
						// ERROR_NET_CONNECT.
						putil.LogUtil.log(e.getMessage());
						putil.LogUtil.log(e.getLocalizedMessage());

						e.printStackTrace();
						mRes = new SGLocation(2, "ERROR_NET_CONNECT");

					}
				} catch (Throwable e) {
					task.submitResult(basis, null);
					throw e;
				}
				task.submitResult(basis, mRes);
			} else {
				putil.LogUtil.log("build data error");
				mRes = new SGLocation(2, "ERROR_BUILD_DATA");
				task.submitResult(basis, mRes);
			}

		}
	}

	/**
	 * Reads the stored SDKUUID value or, if it is empty, creates a random UUID and commits it.
	 * Hyphens are stripped, and each pair of hex digits becomes one byte, so "ff" casts to -1. A
	 * standard UUID gives 16 bytes, and any exception yields an empty array.
	 */
	private byte[] getUUID() {
		try {
			SharedPreferences prefs = context.getContext()
					.getSharedPreferences("SGLocSDK", Context.MODE_PRIVATE);
			String suuid = prefs.getString("SDKUUID", "");

			if (suuid == null || "".equals(suuid)) {
				suuid = UUID.randomUUID().toString();

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("SDKUUID", suuid);
				editor.commit();
			}

			putil.LogUtil.log("getUUID: " + suuid);
			byte[] result = null;
			suuid = suuid.replaceAll("[-]", "");
			result = new byte[suuid.length() / 2];
			for (int i = 0; i < result.length; i++) {
				int roffset = i * 2;
				result[i] = (byte) Integer.parseInt(
						suuid.substring(roffset, roffset + 2), 16);
			}

			return result;
		} catch (Exception e) {
			return new byte[0];
		}
	}
}
