package com.evrovan.map.loc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 定位请求数据
 */
class LocateBasis2 {

	/**
	 * Lowercase hex digits used by getUuid.
	 */
	private static char[] off2Hex = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public byte[] deviceId;
	public byte[] subscriberId;
	public byte[] model;
	public byte[] uuid;
	public byte[] networkCountryIso;
	private byte[] networkOperatorBs;
	private List<Long> mccmncArr;
	public byte[] networkOperatorName;
	public byte networkType;
	public byte phoneType;
	public byte[] simCountryIso;
	public byte[] simOperator;
	public byte[] simOperatorName;
	public byte[] productName;
	public byte[] productVersion;
	public byte[] deviceSoftwareVersion;
	public byte[] line1Number;
	public byte isNetworkRoaming;
	public byte[] userUid;
	public byte[] userSmKey;
	public byte[] noUse1;
	public short serial;
	public byte showflag;
	public long clientTime = 0;
	public int version;
	public Coord coord;

	public pdomain.LocInfo lastGpsLocation;
	public pdomain.LocInfo lastNetworkLocation;

	private List<pdomain.GsmCellVO> historyGsmCellLs = null;

	private List<pdomain.CdmaCellVO> historyCdmaCellLs = null;

	private Object nbCellGroup = null;
	private pdomain.AllCellListVO allCellGroup = null;
	private pdomain.ScanRecordVO scanRcd = null;

	// host wifi
	private pdomain.WifiVO hostWifi = null;

	public LocateBasis2() {
		this.coord = Coord.SG;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = putil.BaseUtil.getUTF8Bytes(deviceId);
	}

	public void setSubscriberId(String subscriberId) {
		this.subscriberId = putil.BaseUtil.getUTF8Bytes(subscriberId);
	}

	public void setModel(String model) {
		this.model = putil.BaseUtil.getUTF8Bytes(model);
	}

	public void setUuid(byte[] uuid) {
		this.uuid = uuid;
	}

	/**
	 * Two lowercase hex characters per byte, high nibble first. For example {0x1F, (byte) 0xA0}
	 * gives "1fa0", and a null uuid gives "". The & 0x0F after >>> removes sign extension: (byte)
	 * 0xA0 widens to 0xFFFFFFA0, >>> 4 gives 0x0FFFFFFA, and masking gives 0xA.
	 */
	public String getUuid() {
		StringBuilder sb = new StringBuilder();
		if (uuid != null)
			for (byte b : uuid) {
				sb.append(off2Hex[(b >>> 4) & 0x0F]).append(off2Hex[b & 0x0F]);
			}
		return sb.toString();
	}

	public void setNetworkCountryIso(String networkCountryIso) {
		this.networkCountryIso = putil.BaseUtil.getUTF8Bytes(networkCountryIso);
	}

	public byte[] getNetworkOperatorBs() {
		return this.networkOperatorBs;
	}

	public void setNetworkOperator(String networkOperator) {
		this.networkOperatorBs = putil.BaseUtil.getUTF8Bytes(networkOperator);
		this.parseMccMnc(networkOperator);
	}

	public void setNetworkOperator(byte[] networkOperator) {
		this.networkOperatorBs = networkOperator;
		// new String(byte[]) decodes with the platform default charset, while the String overload
		// stores UTF-8 bytes.
		this.parseMccMnc(new String(networkOperator));
	}

	/**
	 * Input is comma-separated. Each trimmed 5- or 6-digit token splits into a 3-digit MCC and the
	 * remaining MNC. For example "46000, 310260" gives (460, 0) and (310, 260). Other tokens and
	 * invalid pairs are skipped. The TreeSet removes duplicates and sorts. A null input leaves the
	 * previous list in place.
	 */
	private void parseMccMnc(String networkOperator) {
		if (networkOperator == null) {
			return;
		}
		Set<Long> mccmncSet = new TreeSet<Long>();
		String[] values = networkOperator.split(",");
		for (String value : values) {
			value = value.trim();
			if (value.matches("\\d{5,6}")) {
				int mcc = Integer.parseInt(value.substring(0, 3));
				int mnc = Integer.parseInt(value.substring(3));
				if (putil.BaseUtil.isValidMccMnc(mcc, mnc)) {
					mccmncSet.add(putil.BaseUtil.combine(mcc, mnc));
				}
			}
		}
		this.mccmncArr = Collections
				.unmodifiableList(new ArrayList<Long>(mccmncSet));
	}

	public boolean hasMccMnc() {
		return this.mccmncArr != null && this.mccmncArr.size() > 0;
	}

	public List<Long> getMccMncList() {
		return this.mccmncArr != null ? this.mccmncArr
				: Collections.<Long> emptyList();
	}

	public void setNetworkOperatorName(String networkOperatorName) {
		this.networkOperatorName = putil.BaseUtil.getUTF8Bytes(networkOperatorName);
	}

	public void setNetworkType(int networkType) {
		// Only the low 8 bits are kept. getNetworkType masks with 0xFF, so 0..255 round-trips: 200
		// is stored as -56 and read back as 200.
		this.networkType = (byte) networkType;
	}

	public int getNetworkType() {
		return this.networkType & 0xFF;
	}

	public void setPhoneType(int phoneType) {
		this.phoneType = (byte) phoneType;
	}

	public int getPhoneType() {
		return this.phoneType & 0xFF;
	}

	public void setSimCountryIso(String simCountryIso) {
		this.simCountryIso = putil.BaseUtil.getUTF8Bytes(simCountryIso);
	}

	public void setSimOperator(String simOperator) {
		this.simOperator = putil.BaseUtil.getUTF8Bytes(simOperator);
	}

	public void setSimOperatorName(String simOperatorName) {
		this.simOperatorName = putil.BaseUtil.getUTF8Bytes(simOperatorName);
	}

	public void setIsNetworkRoaming(boolean isNetworkRoaming) {
		// Stored as 1 or 0. The getter treats only 1 as true.
		this.isNetworkRoaming = isNetworkRoaming ? (byte) 1 : (byte) 0;
	}

	public boolean getIsNetworkRoaming() {
		return this.isNetworkRoaming == 1;
	}

	public void setUserSmKey(String userSmKey) {
		this.userSmKey = putil.BaseUtil.getUTF8Bytes(userSmKey);
	}

	public void setUserUid(String userUid) {
		this.userUid = putil.BaseUtil.getUTF8Bytes(userUid);
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = putil.BaseUtil.getUTF8Bytes(productVersion);
	}

	public void setProductName(String productName) {
		this.productName = putil.BaseUtil.getUTF8Bytes(productName);
	}

	public void setHostWifi(pdomain.WifiVO hostWifi) {
		this.hostWifi = hostWifi;
	}

	public pdomain.WifiVO getHostWifi() {
		return this.hostWifi;
	}

	public void setScanRcd(pdomain.ScanRecordVO scanRcd) {
		this.scanRcd = scanRcd;
	}

	public List<pdomain.WifiVO> getWifiLs() {
		// With no scan record this returns null, not an empty list.
		return this.scanRcd == null ? null : this.scanRcd.wifiLs;
	}

	/**
	 * Only index 0 is checked. If it is invalid the result is null, even when later entries are
	 * valid.
	 */
	public pdomain.GsmCellVO getLatestGsmCell() {
		if (this.historyGsmCellLs != null && this.historyGsmCellLs.size() > 0) {
			pdomain.GsmCellVO gsmCellVO = this.historyGsmCellLs.get(0);
			if (gsmCellVO != null && gsmCellVO.isValid()) {
				return gsmCellVO;
			}
		}

		return null;
	}

	public pdomain.CdmaCellVO getLatestCdmaCell() {
		if (this.historyCdmaCellLs != null && this.historyCdmaCellLs.size() > 0) {
			pdomain.CdmaCellVO cdmaCellVO = this.historyCdmaCellLs.get(0);
			if (cdmaCellVO != null && cdmaCellVO.isValid()) {
				return cdmaCellVO;
			}
		}

		return null;
	}

	/**
	 * @param latest 为 true 时只返回除最新一个之外的历史基站
	 */
	public List<pdomain.GsmCellVO> getHistoryGsmCellLs(boolean latest) {
		// subList is a view backed by the stored list, so changes to one show in the other. Fewer
		// than two entries gives null, not an empty list.
		if (latest) {
			if (this.historyGsmCellLs != null
					&& this.historyGsmCellLs.size() > 1) {
				return this.historyGsmCellLs.subList(1,
						this.historyGsmCellLs.size());
			} else {
				return null;
			}
		} else {
			return this.historyGsmCellLs;
		}

	}

	/**
	 * @param latest 为 true 时只返回除最新一个之外的历史基站
	 */
	public List<pdomain.CdmaCellVO> getHistoryCdmaCellLs(boolean latest) {
		if (latest) {
			if (this.historyCdmaCellLs != null
					&& this.historyCdmaCellLs.size() > 1) {
				return this.historyCdmaCellLs.subList(1,
						this.historyCdmaCellLs.size());
			} else {
				return null;
			}
		} else {
			return this.historyCdmaCellLs;
		}

	}

	public void setHistoryGsmCellLs(List<pdomain.GsmCellVO> gsmArr) {
		this.historyGsmCellLs = gsmArr;
	}

	public void setHistoryCdmaCellls(List<pdomain.CdmaCellVO> cdmaArr) {
		this.historyCdmaCellLs = cdmaArr;
	}

	public Object getNbCellGroup() {
		return nbCellGroup;
	}

	public void setNbCellGroup(Object nbCellsArr) {
		this.nbCellGroup = nbCellsArr;
	}

	public pdomain.AllCellListVO getAllCellGroup() {
		return allCellGroup;
	}

	public void setAllCellGroup(pdomain.AllCellListVO allCellListVO) {
		this.allCellGroup = allCellListVO;
	}
}
