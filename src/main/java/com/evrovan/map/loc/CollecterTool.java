package com.evrovan.map.loc;

import android.location.LocationManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pairs passive GPS fixes with wifi and cell snapshots, keeps the records in one in-memory list
 * per level, and appends each list to level-prefixed files in Consts.fileDirPath once it fills.
 */
class CollecterTool extends putil.AbstractExecutor {

	private static final boolean isEncryptData = true;

	private final pmonitor.GPSMonitor.PassiveLocationListener passiveLocationListener = new pmonitor.GPSMonitor.PassiveLocationListener() {

		@Override
		public void onPassiveLocationChanged(final pdomain.GpsInfo gpsInfo) {
			// Work moves to the executor, and any exception from toSave is caught and logged
			// there.
			execute(new Runnable() {
				@Override
				public void run() {
					try {
						toSave(gpsInfo);
					} catch (Exception e) {
						putil.LogUtil.log("to Save error: " + e.getMessage());
					}
				}
			});
		}
	};
	private final pmonitor.NetConnMonitor.WifiConnectChangeListener wifiConnectListener = new pmonitor.NetConnMonitor.WifiConnectChangeListener() {
		@Override
		public void onWifiConnected(NetworkInfo networkInfo) {
			putil.LogUtil.log("wifi connected");
			// Sending is allowed only while wifi is connected.
			mSendData.setAllowSendData(true);
		}

		@Override
		public void onWifiDisconnected() {
			putil.LogUtil.log("wifi disconnected");
			mSendData.setAllowSendData(false);
		}
	};

	private final pmonitor.TeleMonitor mTeleMonitor;
	private final pmonitor.WifiMonitor mWifiMonitor;
	private final pmonitor.GPSMonitor mGpsMonitor;
	private final pmonitor.NetConnMonitor mNetMonitor;
	private final pcoll.SendData mSendData;

	/**
	 * A list is flushed once it holds 24 strings. Each fix adds at most three (wifi, gps, cell),
	 * so that is about 8 fixes.
	 */
	private static final int MaxRecordCountInMemory = 24;
	private static final int MaxFileCount = 20;
	/**
	 * 64 * 1024 = 65536 bytes. A same-level file at or above this size is no longer appended to.
	 */
	private static final long MaxFileSize = 64 * 1024L;

	private static final int Level_Null = 0;
	private static final int Level_Low = 100;
	private static final int Level_Medium = 200;
	private static final int Level_High = 300;

	private final List<String> dataToSaves_Level_High = new ArrayList<String>();
	private final List<String> dataToSaves_Level_Medium = new ArrayList<String>();
	private final List<String> dataToSaves_Level_Low = new ArrayList<String>();

	private File dataDir;
	private Pattern ptn;

	private boolean mRunning = false;

	public CollecterTool(putil.ExecutorContext executor, pmonitor.TeleMonitor teleMonitor,
			pmonitor.WifiMonitor wifiMonitor, pmonitor.GPSMonitor gpsMonitor,
			pmonitor.NetConnMonitor netMonitor) {
		super(executor);
		this.dataDir = new File(Consts.fileDirPath);
		// Matches the names getTargetFile builds, for example "200_123.txt". Group 1 is the level.
		this.ptn = Pattern.compile("^(100|200|300)_(\\d{1,14}).txt$");
		this.mTeleMonitor = teleMonitor;
		this.mWifiMonitor = wifiMonitor;
		this.mGpsMonitor = gpsMonitor;
		this.mNetMonitor = netMonitor;
		this.mSendData = new pcoll.SendData(executor);
	}

	/**
	 * Synchronized together with the mRunning guard, so repeated start or stop calls do nothing.
	 */
	public synchronized void start() {
		putil.LogUtil.log("ct.start");
		if (this.mRunning) {
			return;
		}
		this.mRunning = true;

		// 被动接收gps定位结果
		this.mGpsMonitor.setPassiveLocationListener(this.passiveLocationListener);

		// 监听wifi连接状态
		this.mNetMonitor.setWifiConnectListener(this.wifiConnectListener);
	}

	public synchronized void stop() {
		putil.LogUtil.log("ct.stop");
		if (!this.mRunning) {
			return;
		}
		this.mRunning = false;

		this.mGpsMonitor.setPassiveLocationListener(null);

		this.mNetMonitor.setWifiConnectListener(null);

		// Records still in memory are discarded, not written. This also runs when getTargetFile
		// finds no room.
		dataToSaves_Level_High.clear();
		dataToSaves_Level_Medium.clear();
		dataToSaves_Level_Low.clear();

	}

	// ======================以下为本类对应的业务方法======================

	private void toSave(final pdomain.GpsInfo gpsInfo) {
		long time = putil.BaseUtil.now();

		if (gpsInfo != null) {
			// The fix time, not the current time, selects the matching wifi and cell snapshots.
			time = gpsInfo.getGainTime();
		}

		int level = 0;

		// If this fails, level stays 0, and saveDataIntoMemory then drops the record.
		try {
			level = getLevel();
		} catch (Exception e) {
		}

		// Network-provider fixes always go to the low list, whatever getLevel returned.
		if (gpsInfo != null && gpsInfo.getType().equals(LocationManager.NETWORK_PROVIDER)) {
            level = Level_Low;
        }
		final pdomain.WifiMInfo wifiInfo = mWifiMonitor.gainWifi(time);
		final pdomain.CellInfoGroupVO cellInfo = mTeleMonitor.gainCells(time);

		final int saveLevel = level;

		final Runnable saveRun = new Runnable() {
			@Override
			public void run() {
				try {
					pdomain.LinkedWifiVO linkedWifi = null;
					if (wifiInfo != null) {
						linkedWifi = wifiInfo.getLinkedWifi();
					}
					// 处理wifi连接状态字段
					if (gpsInfo != null) {
						if (linkedWifi != null) {
							gpsInfo.setWifiState(linkedWifi.wifiState);
						} else {
							gpsInfo.setWifiState(4);
						}
					}

					// wifi当前连接状态为无连接，不需要存储linkedwifi
					if (linkedWifi != null && linkedWifi.getMacStr() == null) {
						// A linked entry without a MAC is removed before serializing.
						wifiInfo.setLinkedWifi(null);
					}

					List<String> jsons = new ArrayList<String>();
					if (wifiInfo != null) {
						jsons.add(wifiInfo.toJson());
					}

					if (gpsInfo != null) {
						jsons.add(gpsInfo.toJson());
					}

					if (cellInfo != null) {
						jsons.add(cellInfo.toJson());
					}

					List<String> colls = new ArrayList<String>();

					for (String json : jsons) {
						// Each JSON string is encrypted on its own, so one stored entry is one
						// record.
						if (isEncryptData) {
							try {
								json = pcoll.FastCrypto.encrypt(json);
							} catch (Exception e) {
							}
						}
						colls.add(json);
					}

					saveDataIntoMemory(saveLevel, colls);
				} catch (Throwable e) {
                    putil.LogUtil.log("saveRun error: " + e.getMessage());
				}
			}
		};

		// saveRun reads wifiInfo, so the scan result must be attached first. Saving is queued only
		// after the scan finishes.
		this.mWifiMonitor.tryScan(2000, false).done(new pdefer.DeferListener<pdomain.ScanRecordVO>() {
			@Override
			public void onFinish(pdomain.ScanRecordVO record) {
				if (wifiInfo != null) {
					wifiInfo.setScanRecord(record);
				}
				execute(saveRun);
			}
		});

	}

	/**
	 * Any level other than the three known ones, including 0, is discarded.
	 */
	private void saveDataIntoMemory(int level, List<String> dataToSaves) {
		if (dataToSaves == null || dataToSaves.size() == 0) {
			return;
		}
		List<String> tmpDataToSaves;
		switch (level) {
		case Level_High:
			tmpDataToSaves = dataToSaves_Level_High;
			break;
		case Level_Medium:
			tmpDataToSaves = dataToSaves_Level_Medium;
			break;
		case Level_Low:
			tmpDataToSaves = dataToSaves_Level_Low;
			break;
		default:
			return;
		}
		tmpDataToSaves.addAll(dataToSaves);
		putil.LogUtil.log(Log.DEBUG, "collecter", "saveDataIntoMemory, size: "
				+ dataToSaves_Level_High.size() + ", "
				+ dataToSaves_Level_Medium.size() + ", "
				+ dataToSaves_Level_Low.size());
		// A copy is passed because doPutDataIntoFile clears its argument. The live list is cleared
		// afterwards either way.
		if (tmpDataToSaves.size() >= MaxRecordCountInMemory) {
			long savepoint1 = putil.BaseUtil.now();
			// 写入文件
			doPutDataIntoFile(level, new ArrayList<String>(tmpDataToSaves));
			tmpDataToSaves.clear();
			putil.LogUtil.log(Log.DEBUG, "collecter", "putDataIntoFile_" + level
					+ ":" + (putil.BaseUtil.now() - savepoint1));
		}
	}

	private void doPutDataIntoFile(int level, List<String> dataToSaves) {
		String fileName = getTargetFile(level);
		// null means 20 data files exist and none has a lower level to evict, so collection stops
		// entirely.
		if (fileName == null) {
			stop();
			return;
		}
		putil.FileOperate.appendLines(new File(this.dataDir, fileName),
				dataToSaves.toArray(new String[] {}));
		dataToSaves.clear();
	}

	/**
	 * Rules in order: reuse the greatest-named same-level file while it is under 64 KiB. Otherwise
	 * create a new file if fewer than 20 names match the pattern. Otherwise delete the
	 * smallest-named lower-level file and create a new one. Otherwise return null. Level 100 can
	 * never evict, because nothing is lower.
	 */
	public String getTargetFile(int level) {
		List<File> files = putil.FileOperate.listFiles(this.dataDir);
		// 获取当前数据文件个数
		int fileCntCurrent = files == null ? 0 : files.size();
		// 为0，直接拼文件名

		if (fileCntCurrent == 0) {
			return level + "_" + putil.BaseUtil.now() + ".txt";
		} else {
			// 只统计符合命名规则的数据文件
			fileCntCurrent = 0;
			// 存储同等级文件名
			List<String> latestLevelFiles = new ArrayList<String>();
			// 存储低于level的文件名
			List<String> lowLevelFiles = new ArrayList<String>();
			// 循环所有文件
			if (files != null) {
				for (File file : files) {
					String fileName = file.getName();
					String tmpFileName = fileName;
					Matcher m = ptn.matcher(tmpFileName);
					if (m.find()) {
						fileCntCurrent++;
						int tLevel = Integer.parseInt(m.group(1));
						if (tLevel == level) {
							latestLevelFiles.add(tmpFileName);
						} else if (tLevel < level) {
							lowLevelFiles.add(tmpFileName);
						}
					}
				}
			}
			if (latestLevelFiles != null && latestLevelFiles.size() > 0) {
				String tmpFileName = Collections.max(latestLevelFiles);
				if (new File(this.dataDir, tmpFileName).length() < MaxFileSize) {
					return tmpFileName;// 找到最近的
				}
			}
			// Only names matching ptn count toward the limit. Other files in the directory are
			// ignored.
			if (fileCntCurrent < MaxFileCount) {
				// 文件数量小于最大数量，新建
				return level + "_" + putil.BaseUtil.now() + ".txt";
			} else {
				// 已经到头了，删除
				if (lowLevelFiles != null && lowLevelFiles.size() > 0) {
					String delename = Collections.min(lowLevelFiles);
					putil.FileOperate.deleteFile(new File(this.dataDir, delename));
					return level + "_" + putil.BaseUtil.now() + ".txt";
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * GPS must be valid. GPS with cell and wifi gives High, GPS with cell gives Low, GPS with wifi
	 * gives Medium, and GPS alone gives Null, which is not saved.
	 */
	private int getLevel() {
		// 如果GPS不可用.
		if (!this.mGpsMonitor.isValid()) {
			return Level_Null;
		}

		if (this.mGpsMonitor.isValid() && this.mTeleMonitor.isValid()
				&& this.mWifiMonitor.isValid()) {
			return Level_High;
		} else if (this.mGpsMonitor.isValid() && this.mTeleMonitor.isValid()) {
			return Level_Low;
		} else if (this.mGpsMonitor.isValid() && this.mWifiMonitor.isValid()) {
			return Level_Medium;
		}
		return Level_Null;
	}

}
