/*
 * Serializes the location inputs held by a LocateBasis2 into a binary request and returns it as
 * Base64 text. build fixes a timestamp and writes an 8-byte header. It then appends tagged
 * sections to a body in a fixed order; each section method reads basis and leaves itself out when
 * it has nothing to write. The body is zero-padded to a multiple of 16 bytes and passed with the
 * header to encrypt. The plain header followed by the encrypted bytes is what gets encoded, and
 * any failure makes build return null.
 */
package com.evrovan.map.loc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import pdomain.AllCellListVO;
import pdomain.CdmaCellVO;
import pdomain.GsmCellVO;
import pdomain.LocInfo;
import pdomain.WifiVO;
import putil.Base64Encoder;
import putil.BaseUtil;

class LocateEncrypter {
	private LocateBasis2 basis;
	/**
	 * -1 means not yet set. Once build sets it, later calls reuse the same value, so every age in
	 * the body is measured against one instant.
	 */
	private long buildTime = -1;

	public LocateEncrypter(LocateBasis2 basis) {
		this.basis = basis;
	}

	public String build() {
		// Must be set before the section writers run, because the history and last-location
		// writers subtract item timestamps from it.
		buildTime = (buildTime != -1) ? buildTime : BaseUtil.now();
		ByteArrayOutputStream header = new ByteArrayOutputStream(8);
		ByteArrayOutputStream body = new ByteArrayOutputStream();

		try {
			// The header is four fixed bytes followed by the low 32 bits of buildTime, 8 bytes in
			// all, which matches the initial capacity.
			header.write('S');
			header.write('G');
			header.write(2);
			header.write(0);

			writeInt(header, (int) buildTime);

			// Sections follow in this fixed order, and each starts with its own id byte, so an
			// optional section can be absent without shifting the others.
			writeShort(body, basis.serial);
			writeDeviceInfo(body);
			writeNetworkInfo(body);
			writeHisGsmList(body);
			writeHisCdmaList(body);
			writeWifi(body);
			writeAllCells(body);
			writeLastKnowLoc(body);
			writeUserInfo(body);
			writeResultInfo(body);

			// pad the body to a multiple of 16 bytes
			int rest = body.size() % 16;
			// Example: a 37-byte body gives rest 5, so 11 zero bytes are added to reach 48; a
			// 32-byte body gets none.
			if (rest != 0) {
				for (int i = 0; i < 16 - rest; i++) {
					body.write(0);
				}
			}

			byte[] headerBs = header.toByteArray();
			byte[] bodyBs = body.toByteArray();

			// The header is passed to encrypt but stays unencrypted in the output. A null from
			// encrypt ends the build with null.
			byte[] encrypted = encrypt(headerBs, bodyBs);
			if (encrypted == null)
				return null;

			byte[] all = new byte[headerBs.length + encrypted.length];
			System.arraycopy(headerBs, 0, all, 0, headerBs.length);
			System.arraycopy(encrypted, 0, all, headerBs.length, encrypted.length);

			return Base64Encoder.encodeToString(all);
		} catch (Exception e) {
		} finally {
			saftyClose(header);
			saftyClose(body);
		}

		// Reached only when an exception was thrown before the return above.
		return null;
	}

	private void saftyClose(ByteArrayOutputStream header) {
		try {
			// Any IOException from close is ignored.
			header.close();
		} catch (IOException e) {
		}
	}

	private void writeDeviceInfo(ByteArrayOutputStream bos) {
		/**
		 * <DIL>1 <F>DeviceId <F>DeviceSoftwareVersion <F>Line1Number
		 * <F>SubscriberId <F>model <F>Uuid
		 */
		ByteArrayOutputStream bosValue = new ByteArrayOutputStream();

		// Each non-null value adds a field made of its id byte, a length byte and up to 64 bytes.
		// Null values are skipped and not counted, and the section is left out when all of them
		// are null.
		int fieldNum = 0;
		if (writeByteArray(bosValue, basis.deviceId, 3))
			fieldNum++;
		if (writeByteArray(bosValue, basis.deviceSoftwareVersion, 4))
			fieldNum++;
		if (writeByteArray(bosValue, basis.line1Number, 5))
			fieldNum++;
		if (writeByteArray(bosValue, basis.subscriberId, 6))
			fieldNum++;
		if (writeByteArray(bosValue, basis.model, 7))
			fieldNum++;
		if (writeByteArray(bosValue, basis.uuid, 9))
			fieldNum++;

		if (fieldNum == 0)
			return;

		bos.write(1);
		bos.write(fieldNum);
		bos.write(bosValue.toByteArray(), 0, bosValue.size());
	}

	private void writeNetworkInfo(ByteArrayOutputStream bos) {
		/**
		 * <DIL>2 <F>NetworkType <F>IsNetworkRoaming <F>NetworkOperatorBs <F>SIM
		 * operator
		 */
		ByteArrayOutputStream bosValue = new ByteArrayOutputStream();

		// NetworkType and roaming are written unconditionally, so section 2 is always present with
		// at least two fields.
		int fieldNum = 0;
		// NetworkType
		bosValue.write(3);
		// Only the low 8 bits of the network type reach the stream.
		bosValue.write(basis.getNetworkType());
		fieldNum++;

		// IsNetworkRoaming
		bosValue.write(4);
		bosValue.write(basis.getIsNetworkRoaming() ? 1 : 0);
		fieldNum++;

		// NetworkOperatorBs
		if (writeByteArray(bosValue, basis.getNetworkOperatorBs(), 6))
			fieldNum++;

		// SIM operator
		if (writeByteArray(bosValue, basis.simOperator, 9))
			fieldNum++;

		bos.write(2);
		bos.write(fieldNum);
		bos.write(bosValue.toByteArray(), 0, bosValue.size());
	}

	private void writeHisGsmList(ByteArrayOutputStream bos) {
		/**
		 * <F>lac int 4bytes <F>cid int 4bytes <F>timespan int 4bytes 到现在的时间
		 */
		List<GsmCellVO> gsmHisLs = basis.getHistoryGsmCellLs(false);
		if (gsmHisLs == null || gsmHisLs.size() == 0)
			return;

		// At most 127 entries are written and later ones are dropped. Each entry is three ints, 12
		// bytes.
		int len = Math.min(gsmHisLs.size(), Byte.MAX_VALUE);

		bos.write(3);
		bos.write(len);
		for (int i = 0; i < len; i++) {
			GsmCellVO gsm = gsmHisLs.get(i);
			writeInt(bos, gsm.lac);
			writeInt(bos, gsm.cid);
			// The age is capped at Integer.MAX_VALUE so the cast to int cannot wrap for very old
			// items.
			writeInt(bos, (int) Math.min(buildTime - gsm.timestamp, Integer.MAX_VALUE));
		}
	}

	private void writeHisCdmaList(ByteArrayOutputStream bos) {
		/**
		 * <F>networkId 4bytes <F>systemId 4bytes <F>stationId 4bytes <F>lon 4bytes
		 * <F>lat 4bytes <F>timespan int 4bytes 到现在的时间
		 */
		List<CdmaCellVO> cdmaHisLs = basis.getHistoryCdmaCellLs(false);
		if (cdmaHisLs == null || cdmaHisLs.size() == 0)
			return;

		// The same 127-entry cap applies here; each entry is six ints, 24 bytes.
		int len = Math.min(cdmaHisLs.size(), Byte.MAX_VALUE);

		bos.write(4);
		bos.write(len);
		for (int i = 0; i < len; i++) {
			CdmaCellVO cdma = cdmaHisLs.get(i);
			writeInt(bos, cdma.networkId);
			writeInt(bos, cdma.systemId);
			writeInt(bos, cdma.stationId);
			writeInt(bos, cdma.lon);
			writeInt(bos, cdma.lat);
			writeInt(bos, (int) Math.min(buildTime - cdma.timestamp, Integer.MAX_VALUE));
		}
	}

	private void writeWifi(ByteArrayOutputStream bos) {
		/**
		 * <DIL>5 <byte>最高位:是否有当前连接 低7位:len <F>ssid byte[0~64] <byte>6: mac
		 * <F>rssi
		 */
		WifiVO pWifi = basis.getHostWifi();
		List<WifiVO> wifiList = basis.getWifiLs();

		boolean validWifi = (pWifi != null) && pWifi.isValid();
		int len = 0;
		if (wifiList != null)
			len = Math.min(wifiList.size(), Byte.MAX_VALUE);

		if (len == 0 && !validWifi) {
			return;
		}

		bos.write(5);
		// The low 7 bits carry the scan count and the top bit marks that the current connection
		// comes first. For example, 3 scanned networks plus a valid current one give 0x83.
		int flag = len & 0x7f;
		if (validWifi) {
			flag |= 0x80;
		}
		bos.write(flag);
		if (validWifi) {
			writeWifiItem(bos, pWifi);
		}
		for (int i = 0; i < len; i++) {
			writeWifiItem(bos, wifiList.get(i));
		}

	}

	private void writeAllCells(ByteArrayOutputStream bos) {
		AllCellListVO cellGroup = basis.getAllCellGroup();
		if (cellGroup == null || cellGroup.isEmpty())
			return;

		ByteArrayOutputStream bosValue = new ByteArrayOutputStream();
		int fieldNum = 0;
		// Each non-empty list becomes one field, and its layout is picked from element 0 of its
		// first array. Lists of any other type are skipped and not counted.
		for (List<int[]> cellls : cellGroup.getAllCellLs()) {
			if (cellls == null || cellls.isEmpty())
				continue;

			int[] first = cellls.get(0);
			// the first element's type decides the layout of the group
			switch (first[0]) {
			case 1:
				bosValue.write(1);
				// Indices 3 and 4 of the first array are written once for the whole group as
				// 2-byte values. Each cell then adds indices 5 and 6 as ints and indices 1 and 2
				// as single bytes.
				writeShort(bosValue, first[3]);
				writeShort(bosValue, first[4]);
				bosValue.write(cellls.size());
				for (int[] cell : cellls) {
					writeInt(bosValue, cell[5]);
					writeInt(bosValue, cell[6]);
					bosValue.write(cell[1]);
					bosValue.write(cell[2]);
				}
				fieldNum++;
				break;

			case 2:
				bosValue.write(2);
				writeShort(bosValue, first[3]);
				writeShort(bosValue, first[4]);
				bosValue.write(cellls.size());
				for (int[] cell : cellls) {
					writeInt(bosValue, cell[5]);
					bosValue.write(cell[1]);
					bosValue.write(cell[2]);
				}
				fieldNum++;
				break;

			case 3:
				// This layout has no shared prefix: every cell writes indices 3, 4 and 5 as ints,
				// then indices 1 and 2 as bytes.
				bosValue.write(3);
				bosValue.write(cellls.size());
				for (int[] cell : cellls) {
					writeInt(bosValue, cell[3]);
					writeInt(bosValue, cell[4]);
					writeInt(bosValue, cell[5]);
					bosValue.write(cell[1]);
					bosValue.write(cell[2]);
				}
				fieldNum++;
				break;

			case 4:
				bosValue.write(4);

				writeShort(bosValue, first[3]);
				writeShort(bosValue, first[4]);
				bosValue.write(cellls.size());
				for (int[] cell : cellls) {
					writeInt(bosValue, cell[5]);
					writeInt(bosValue, cell[6]);
					bosValue.write(cell[1]);
					bosValue.write(cell[2]);
				}
				fieldNum++;
				break;

			case 5:
				bosValue.write(5);
				writeShort(bosValue, first[3]);
				writeShort(bosValue, first[4]);
				bosValue.write(cellls.size());
				for (int[] cell : cellls) {
					writeInt(bosValue, cell[5]);
					bosValue.write(cell[1]);
					bosValue.write(cell[2]);
				}
				fieldNum++;
				break;
			}

		}

		if (fieldNum == 0) {
			return;
		}

		// Section 10 is written only when at least one list had a known type.
		bos.write(10);
		bos.write(fieldNum);
		bos.write(bosValue.toByteArray(), 0, bosValue.size());
	}

	private void writeLastKnowLoc(ByteArrayOutputStream bos) {
		/**
		 * 包含gps定位与网络定位
		 * <DIL>7 <byte>id gps 1 network 2, 最高位表示后面还有一项
		 * <f>lon <f>lat <f>accuracy <F>timespan 上次位置到现在的时间
		 */
		boolean hasGpsWifi = (basis.lastGpsLocation != null);
		boolean hasNetwork = (basis.lastNetworkLocation != null);

		if (!hasGpsWifi && !hasNetwork) {
			return;
		}

		int fieldNum = 0;
		if (hasGpsWifi)
			fieldNum++;
		if (hasNetwork)
			fieldNum++;

		// Section 7 has no field count. Instead, each item's id byte sets bit 7 when another item
		// follows.
		bos.write(7);

		int writed = 0;
		// gps
		if (hasGpsWifi) {
			writed++;
			// With both locations present, this writes 0x81 and the network item writes 0x02. With
			// only one location, its id goes out without bit 7.
			bos.write(1 | (writed < fieldNum ? 128 : 0));
			writeLastLocItem(bos, basis.lastGpsLocation);
		}

		// network
		if (hasNetwork) {
			writed++;
			bos.write(2 | (writed < fieldNum ? 128 : 0));
			writeLastLocItem(bos, basis.lastNetworkLocation);
		}
	}

	private void writeLastLocItem(ByteArrayOutputStream bos, LocInfo loc) {
		// The age is capped at 65535 but is still written as a 4-byte int.
		int timespan = (int) (Math.min(buildTime - loc.timestamp, 65535L));
		writeInt(bos, loc.lon);
		writeInt(bos, loc.lat);
		writeInt(bos, loc.accuracy);
		writeInt(bos, timespan);
	}

	private void writeUserInfo(ByteArrayOutputStream bos) {
		ByteArrayOutputStream bosValue = new ByteArrayOutputStream();

		int fieldNum = 0;
		// Same field format and omission rule as the device section, under section id 8.
		if (writeByteArray(bosValue, basis.userSmKey, 3))
			fieldNum++;
		if (writeByteArray(bosValue, basis.userUid, 4))
			fieldNum++;
		if (writeByteArray(bosValue, basis.productVersion, 5))
			fieldNum++;
		if (writeByteArray(bosValue, basis.productName, 6))
			fieldNum++;

		if (fieldNum == 0)
			return;

		bos.write(8);
		bos.write(fieldNum);
		bos.write(bosValue.toByteArray(), 0, bosValue.size());
	}

	private void writeResultInfo(ByteArrayOutputStream bos) {
		ByteArrayOutputStream bosValue = new ByteArrayOutputStream();

		int fieldNum = 0;
		// Field 3 with value 1 is always written, so section 9 is always present. Field 4 carries
		// the low 8 bits of showflag, and only when it is non-zero.
		bosValue.write(3);
		bosValue.write(1);
		fieldNum++;
		if (basis.showflag != 0) {
			bosValue.write(4);
			bosValue.write(basis.showflag);
			fieldNum++;
		}

		if (fieldNum == 0)
			return;

		bos.write(9);
		bos.write(fieldNum);
		bos.write(bosValue.toByteArray(), 0, bosValue.size());
	}

	private static final byte[] EMPTY_BS = new byte[0];

	/**
	 * The SSID is written without a field id, and a null SSID becomes a single zero length byte.
	 */
	private static void writeWifiItem(ByteArrayOutputStream bos, WifiVO wifi) {
		writeByteArray(bos, wifi.getSSIDArr());
		// Writes the low 48 bits of mac as six bytes, most significant first.
		bos.write((byte) (wifi.mac >> 40));
		bos.write((byte) (wifi.mac >> 32));
		bos.write((byte) (wifi.mac >> 24));
		bos.write((byte) (wifi.mac >> 16));
		bos.write((byte) (wifi.mac >> 8));
		bos.write((byte) (wifi.mac));

		writeInt(bos, wifi.rssi);
	}

	/**
	 * ByteArrayOutputStream.write(int) keeps only the low 8 bits, so these shifts emit the int
	 * big-endian. For example, 0x01020304 gives 01 02 03 04.
	 */
	private static void writeInt(ByteArrayOutputStream bos, int i) {
		bos.write(i >> 24);
		bos.write(i >> 16);
		bos.write(i >> 8);
		bos.write(i);
	}

	/**
	 * Writes the low 16 bits big-endian and discards any higher bits.
	 */
	private static void writeShort(ByteArrayOutputStream bos, int i) {
		bos.write(i >> 8);
		bos.write(i);
	}

	private static void writeByteArray(ByteArrayOutputStream bos, byte[] value) {
		if (value == null)
			value = EMPTY_BS;
		// Values longer than 64 bytes are truncated, and the length byte records the truncated
		// size, so 100 bytes gives 64.
		int len = Math.min(value.length, 64);
		bos.write(len);
		bos.write(value, 0, len);
	}

	/**
	 * Returns whether a field was written, so callers can count their fields. A null value writes
	 * nothing.
	 */
	private static boolean writeByteArray(ByteArrayOutputStream bos, byte[] value, int fieldId) {
		if (value == null || value.length < 0) {
			return false;
		}

		bos.write(fieldId);
		int len = Math.min(value.length, 64);
		bos.write(len);
		bos.write(value, 0, len);

		return true;
	}

	/**
	 * Any Throwable from EncodeUtil.encode is turned into null, which build treats as failure.
	 * Because the method is protected, a subclass can replace it.
	 */
	protected byte[] encrypt(byte[] head, byte[] body) {
		try {

			return EncodeUtil.encode(head, body);

		} catch (Throwable t) {

		}
		return null;
	}
}
