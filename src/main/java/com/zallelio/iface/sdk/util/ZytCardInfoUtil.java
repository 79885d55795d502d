/*
 * Reads a card application over a caller-supplied APDU channel. Both public methods first select a
 * fixed application identifier and stop unless it answers 9000. getZytCardInfo then reads a fixed
 * record for the card number (TLV tag 5A) and a fixed command's response for the balance (tag
 * 9F79). getTradeInfo instead finds a record file through tag 9f4d of the select response and
 * reads its records one by one.
 */
package com.zallelio.iface.sdk.util;

import android.text.TextUtils;

import com.zallelio.iface.sdk.apdu.ApduLocalMultiExeCallback;
import com.zallelio.iface.sdk.tlv.TlvParser;
import com.zallelio.iface.sdk.bean.CardInfo;
import com.zallelio.iface.sdk.bean.Rapdu;
import com.zallelio.iface.sdk.bean.TradeInfo;
import com.zallelio.iface.sdk.enums.EnumCardAppStatus;

import java.util.ArrayList;
import java.util.List;

public class ZytCardInfoUtil {


    private static final String BALANCE_COMMAND = "80ca9f7900";

    /**
     * Wraps the fixed identifier in an ISO 7816-4 SELECT-by-name APDU (instruction A4, P1 04) and
     * returns the response data. Any status other than 9000 gives an empty string, which callers
     * treat as the application being absent.
     */
    private static String exeSelectCommand(ApduLocalMultiExeCallback callback) {
        String result = "";
        String selectCommand = "a0000003330101010004437010010000";
        byte[] command = ApduCommand.generateAPDU((byte) 0x00, (byte) 0xa4, (byte) 0x04, (byte) 0x00,
                DataConvertUtil.hexStringToBytes(selectCommand));
        Rapdu apduRet = callback.transiveAPDU(DataConvertUtil.bytesToHexString(command));
        if (apduRet.getSw().equals("9000")) {
            result = apduRet.getRapdu();
        }
        return result;
    }

    private final static String CARDNO_COMMAND = "00B2011400";

    /**
     * A null callback returns null. Otherwise a CardInfo always comes back, marked applet-absent
     * when select or the record read fails or any step throws.
     */
    public static CardInfo getZytCardInfo(ApduLocalMultiExeCallback callback) {
        if (callback == null) {
            return null;
        }

        String cardNo = null;
        int balance = 0;
        CardInfo cardInfo = null;
        try {
            cardInfo = new CardInfo();
            String result = exeSelectCommand(callback);
            if (TextUtils.isEmpty(result)) {
                cardInfo.setCardStatus(EnumCardAppStatus.CARD_STATUS_APPLET_NO_EXIST);
                return cardInfo;
            }
            Rapdu apduRet = callback.transiveAPDU(CARDNO_COMMAND);
            if (!"9000".equalsIgnoreCase(apduRet.getSw())) {
                cardInfo.setCardStatus(EnumCardAppStatus.CARD_STATUS_APPLET_NO_EXIST);
                return cardInfo;
            }
            cardInfo.setCardStatus(EnumCardAppStatus.CARD_STATUS_OK);
            // The balance response is fetched now but parsed only after the card number.
            Rapdu apduRetronly = callback.transiveAPDU(BALANCE_COMMAND);
            String apduRetStr = apduRet.getRapdu();
            String apduRetronlyStr = apduRet.getSw();

            if (!TextUtils.isEmpty(apduRetStr)) {
                if ("9000".equalsIgnoreCase(apduRetronlyStr)) {
                    // Drops the trailing four status characters before TLV parsing; a number over
                    // 19 characters is cut to its first 19.
                    String apduStr = apduRetStr.substring(0, apduRetStr.length() - 4);
                    TlvParser parser = new TlvParser();
                    cardNo = TlvParser.getValue(parser.parse(apduStr), "5A");
                    if(cardNo.length() > 19){
                        cardNo = cardNo.substring(0,19);
                    }
                } else {
                    cardNo = "";
                }

            }
            cardInfo.setCardNum(cardNo);
            apduRetStr = apduRetronly.getRapdu();
            apduRetronlyStr = apduRetronly.getSw();
            if (!TextUtils.isEmpty(apduRetStr) && "9000".equals(apduRetronlyStr)) {
                TlvParser parser = new TlvParser();
                LogUtil.d("result:"+apduRetStr);
                String balanceValue = TlvParser.getValue(parser.parse(apduRetStr), "9F79");
                LogUtil.d("balanceValue:"+balanceValue);
                // Read as decimal: 000000001250 gives 1250; non-decimal text throws and ends in
                // the catch, marking the applet absent.
                balance = Integer.parseInt(balanceValue);
            }
            cardInfo.setCardBalance(balance);
            return cardInfo;
        } catch (Exception e) {
            cardInfo.setCardStatus(EnumCardAppStatus.CARD_STATUS_APPLET_NO_EXIST);
        }
        return cardInfo;
    }


    private static byte[] getRecordCommand(byte index, byte sfi) {
        return ApduCommand
                .generateAPDU((byte) 0x00, (byte) 0xB2, index, sfi, (byte) 0x00 );
    }

    /**
     * Returns null when select fails or an exception comes before the list exists; otherwise it
     * returns the records read so far, even after a mid-loop exception.
     */
    public static List<TradeInfo> getTradeInfo(ApduLocalMultiExeCallback callback) {
        List<TradeInfo> list = null;
        try {
            String selectResult = exeSelectCommand(callback);

            if (TextUtils.isEmpty(selectResult)) {
                return null;
            }
            list = new ArrayList<>();

            TlvParser parser = new TlvParser();

            String value = TlvParser.getValue(parser.parse(selectResult), "9f4d");
            byte[] val = DataConvertUtil.hexStringToBytes(value);
            // P2: short file identifier in the upper bits, low bits 100 = record number given in P1
            byte sfi = (byte) ((val[0] << 3) | 4);
            // val[1] sets how many records to ask for; reading stops early when the card answers
            // 6A83 (record not found).
            for (int i = 1; i <= val[1]; i++) {
                Rapdu recordRes = callback.transiveAPDU(DataConvertUtil
                        .bytesToHexString(getRecordCommand((byte) i, sfi)));
                if (recordRes.getSw().equalsIgnoreCase("6A83")) {
                    return list;
                }
                TradeInfo tradeInfo = null;
                String recordStr = recordRes.getRapdu();
                // An empty response still adds a null entry, so the list keeps one slot per record
                // read.
                if (TextUtils.isEmpty(recordStr)) {
                    tradeInfo = null;
                } else {

                    if (recordStr.endsWith("9000")) {
                        recordStr = recordStr.substring(0, recordStr.length() - 4);
                    }
                    tradeInfo = new TradeInfo();
                    // The first six hex characters become the date and the next six the time.
                    tradeInfo.setTradeDate(recordStr.substring(0, 6));
                    tradeInfo.setTradeTime(recordStr.substring(6, 12));
                }
                list.add(tradeInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
