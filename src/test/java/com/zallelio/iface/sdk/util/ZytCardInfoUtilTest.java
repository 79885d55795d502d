/*
 * Tests ZytCardInfoUtil against a scripted card. FakeCard maps exact command hex strings to canned
 * replies. The util is expected to select the applet, find the log file named in the FCI, and then
 * read the card number, balance and trade records. A card that does not answer the select gives an
 * absent-applet status and no trade list.
 */
package com.zallelio.iface.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zallelio.iface.sdk.apdu.ApduLocalMultiExeCallback;
import com.zallelio.iface.sdk.bean.CardInfo;
import com.zallelio.iface.sdk.bean.Rapdu;
import com.zallelio.iface.sdk.bean.TradeInfo;
import com.zallelio.iface.sdk.enums.EnumCardAppStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZytCardInfoUtilTest {

    private static final String SELECT = "00A4040010A0000003330101010004437010010000";
    // FCI template: the log entry 9F4D (file 0B, 10 records) sits two levels down, in A5/BF0C.
    private static final String FCI = "6F1C8410A0000003330101010004437010010000A508BF0C059F4D020B0A";

    /** A card that answers the commands it knows with data plus status 9000. */
    private static class FakeCard implements ApduLocalMultiExeCallback {
        /**
         * Keys are stored in upper case, and incoming commands are upper-cased before lookup, so a
         * command sent in lower case still matches.
         */
        final Map<String, Rapdu> answers = new HashMap<>();

        FakeCard answer(String command, String data) {
            // The status 9000 is appended to the data for the response and is also passed as the
            // separate status.
            answers.put(command, new Rapdu(data + "9000", "9000"));
            return this;
        }

        @Override
        public Rapdu transiveAPDU(String apdu) {
            Rapdu rapdu = answers.get(apdu.toUpperCase());
            // Any command that has no scripted reply gets 6A83 as both response and status. That
            // is how the tests end a record run or leave the applet missing.
            return rapdu != null ? rapdu : new Rapdu("6A83", "6A83");
        }
    }

    @Test
    public void readsCardNumberAndBalanceFromTheirTlvRecords() {
        // Only the select, one record read and one get-data command are scripted. The expected
        // card number and a balance of 100 must come from those replies.
        FakeCard card = new FakeCard().answer(SELECT, FCI)
                .answer("00B2011400", "700A5A086231000000000001")
                .answer("80CA9F7900", "9F7906000000000100");

        CardInfo info = ZytCardInfoUtil.getZytCardInfo(card);

        assertEquals(EnumCardAppStatus.CARD_STATUS_OK, info.getCardStatus());
        assertEquals("6231000000000001", info.getCardNum());
        assertEquals(100, info.getCardBalance());
    }

    @Test
    public void cardWithoutTheAppletIsReportedAbsent() {
        // An empty FakeCard answers even the select with 6A83.
        CardInfo info = ZytCardInfoUtil.getZytCardInfo(new FakeCard());

        assertEquals(EnumCardAppStatus.CARD_STATUS_APPLET_NO_EXIST, info.getCardStatus());
        assertNull(ZytCardInfoUtil.getTradeInfo(new FakeCard()));
    }

    @Test
    public void readsTradeRecordsOfTheLogFileUntilTheCardHasNoMore() {
        // file 0B gives P2 (0x0B << 3) | 4 = 5C
        FakeCard card = new FakeCard().answer(SELECT, FCI)
                .answer("00B2015C00", "2401011234560000")
                .answer("00B2025C00", "240102090000");

        // Record 3 has no scripted reply, so its 6A83 answer is expected to stop the reading after
        // two records.
        List<TradeInfo> trades = ZytCardInfoUtil.getTradeInfo(card);

        assertEquals(2, trades.size());
        assertEquals("240101", trades.get(0).getTradeDate());
        assertEquals("123456", trades.get(0).getTradeTime());
        assertEquals("240102", trades.get(1).getTradeDate());
    }
}
