/*
 * Pins CommandUtil's byte frames exactly. Each expected frame starts with 17 and ends with 18.
 * After 17 comes a two-byte length, low byte first, counting from the command code through the
 * checksum: 6 for a 10-byte frame. The two-byte checksum, low byte first, sums the length byte,
 * the code and the bytes after the code, as in 5 + 1 + 2 + 85 = 93 for the first handshake. Many
 * command codes add a shared start value, 40 by default.
 */
package com.example.blue.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CommandUtilTest {

    static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) result[i] = (byte) values[i];
        return result;
    }

    @After
    public void restore() {
        // setStartCMD and AppConstance are static, so a value changed by one test would otherwise
        // leak into the next.
        CommandUtil.setStartCMD(40);
        AppConstance.sEQList = null;
        AppConstance.sWholeGain = 0;
    }

    @Test
    public void handshakesAndResponses() {
        assertArrayEquals(bytes(17, 5, 0, 1, 2, 85, 93, 0, 18), CommandUtil.cShakeHands(true));
        assertArrayEquals(bytes(17, 5, 0, 2, 2, 85, 94, 0, 18), CommandUtil.cShakeHands(false));
        assertArrayEquals(bytes(17, 5, 0, 5, 2, 85, -120, 0, 18), CommandUtil.cMakeResponse(5));
        // The int and byte overloads differ only in the checksum byte.
        assertArrayEquals(bytes(17, 5, 0, 5, 2, 85, 97, 0, 18), CommandUtil.cMakeResponse((byte) 5));
    }

    @Test
    public void genericCommandsWithAndWithoutData() {
        assertArrayEquals(bytes(17, 6, 0, 54, 0, 0, 0, 60, 0, 18), CommandUtil.queryPlayMode());
        assertArrayEquals(bytes(17, 7, 0, 40, 0, 1, 0, 3, 51, 0, 18), CommandUtil.cSetPlayMode((byte) 3));
        assertArrayEquals(bytes(17, 7, 0, 69, 0, 1, 0, 1, 78, 0, 18), CommandUtil.cSetPlayKuaiTuiStart());
        assertArrayEquals(bytes(17, 6, 0, 52, 0, 0, 0, 58, 0, 18), CommandUtil.queryDefineEqModel());
        assertArrayEquals(CommandUtil.queryDefineEqModel(), CommandUtil.cgetEqUser());
        assertArrayEquals(bytes(17, 6, 0, 75, 0, 0, 0, 81, 0, 18), CommandUtil.cGetSignal());
    }

    @Test
    public void checksumsWrapAndLengthsKeepSixteenBits() {
        // 250 plus the length 6 comes to 256, and both checksum bytes come out 0.
        assertArrayEquals(bytes(17, 6, 0, 250, 0, 0, 0, 0, 0, 18), CommandUtil.cShackCommand(250));
        // 7 + 79 + 1 + 0xC9 = 288, low byte first
        assertArrayEquals(bytes(17, 7, 0, 79, 0, 1, 0, 0xC9, 32, 1, 18),
                CommandUtil.cSetSendUserTimeBuffer(39, bytes(0xC9)));
        // Only the low 16 bits survive: 0x12345 keeps 0x2345, written low byte first.
        assertArrayEquals(bytes(0x45, 0x23), CommandUtil.intToByte2(0x12345));
        CommandUtil.setStartCMD(100);
        // cGetSignal's code is the start value plus 35: 75 by default, 135 at 100.
        assertEquals((byte) 135, CommandUtil.cGetSignal()[3]);
    }

    @Test
    public void userFileAndFileNameFrames() {
        // After code 3 come the first argument 5, then a data length of 3 (the second argument
        // plus two data bytes), then 1, 2, 3; the checksum is 9 + 3 + 5 + 3 + 1 + 2 + 3 = 26.
        assertArrayEquals(bytes(17, 9, 0, 3, 5, 3, 0, 1, 2, 3, 26, 0, 18),
                CommandUtil.cSetSendUserFileDefine(5, 1, bytes(2, 3)));
        assertArrayEquals(bytes(17, 8, 0, 42, 0, 2, 0, 1, 0x41, 118, 0, 18),
                CommandUtil.FileName(2, 1, bytes(0x41)));
    }

    @Test
    public void userEqLeavesOutUnusedBands() {
        // With no EQ list set, the builder returns null instead of a frame.
        assertNull(CommandUtil.cSetEqUserDefine());
        EQBean band = new EQBean();
        band.mFrequency = 1000;
        band.mGain = 2;
        band.mQValue = 0.7f;
        band.mType = 5;
        AppConstance.sEQList = new ArrayList<EQBean>();
        // A default EQBean stands first, yet the expected frame holds only 15 data bytes, so that
        // band is left out.
        AppConstance.sEQList.add(new EQBean());
        AppConstance.sEQList.add(band);
        AppConstance.sWholeGain = -3;
        assertArrayEquals(bytes(17, 21, 0, 51, 0, 15, 0,
                7, 0x00, 0xF4, 1, 0, 0xE8, 0x03, 0, 0, 0x00, 0x08, 0xCC, 0x02, 5, 0,
                0x19, 0x03, 18), CommandUtil.cSetEqUserDefine());
    }

    @Test
    public void musicByIndexAndName() {
        // Index 2 as two bytes, then the name in UTF-16 with each character low byte first: A as
        // 0x41 0x00 and 中 as 0x2d 0x4e.
        assertArrayEquals(bytes(17, 12, 0, 56, 0, 6, 0, 2, 0, 0x41, 0, 0x2d, 0x4e, 8, 1, 18),
                CommandUtil.cSetMusic(2, "A中"));
        // 300 splits into 44, 1, and an empty name adds no bytes, so the data length is 2.
        assertArrayEquals(bytes(17, 8, 0, 56, 0, 2, 0, 44, 1, 111, 0, 18), CommandUtil.cSetMusic(300, ""));
    }

    @Test
    public void playbackFrames() {
        assertArrayEquals(bytes(17, 8, 0, 53, 0, 2, 0, 2, 0, 65, 0, 18), CommandUtil.cSetPlayLoopMode((byte) 2));
        assertArrayEquals(bytes(17, 8, 0, 45, 0, 1, 0, 10, 0, 64, 0, 18), CommandUtil.cSetVolume((byte) 10));
        assertArrayEquals(bytes(17, 8, 0, 57, 0, 2, 0, 1, 0, 68, 0, 18), CommandUtil.cSetNext((byte) 1));
        assertArrayEquals(bytes(17, 10, 0, 43, 0, 4, 0, 1, 2, 3, 200, 7, 1, 18),
                CommandUtil.cgetListMusic(bytes(1, 2, 3, 200)));
        assertArrayEquals(bytes(17, 8, 0, 47, 0, 2, 0, 0, 0, 57, 0, 18), CommandUtil.cSetPlayOrPause(true));
        assertArrayEquals(bytes(17, 8, 0, 47, 0, 2, 0, 1, 0, 58, 0, 18), CommandUtil.cSetPlayOrPause(false));
        assertTrue(CommandUtil.cGetPlayPauseState("0000000000000000"));
        assertFalse(CommandUtil.cGetPlayPauseState("0000000000000001"));
    }

    @Test
    public void numberAndTextConversions() {
        assertArrayEquals(bytes(0x2C, 0x01), CommandUtil.intToByte2(300));
        assertArrayEquals(bytes(0x78, 0x56, 0x34, 0x12), CommandUtil.intToByte4(0x12345678));
        assertArrayEquals(bytes(0x12, 0x34, 0x56, 0x78), CommandUtil.intToByte4h(0x12345678));
        // Each character becomes four hex digits, low byte first; the newline gives 0a00 and
        // U+0100 gives 0001.
        assertEquals("41002d4e0a000001", CommandUtil.string2Unicode("A中\n\u0100"));
    }

    @Test
    public void startCmdMovesOnlyTheCodesThatAddIt() {
        CommandUtil.setStartCMD(50);
        // 54 by default, so queryPlayMode's code is the start value plus 14, while cSetVolume's 45
        // does not move.
        assertEquals(64, CommandUtil.queryPlayMode()[3]);
        assertEquals(89, CommandUtil.cSetSendUserTimeBuffer(39, bytes(1))[3]);
        assertEquals(45, CommandUtil.cSetVolume((byte) 1)[3]);
        // 10 + 53 + 4 + 1 + 2 + 3 + 4
        assertArrayEquals(bytes(17, 10, 0, 53, 0, 4, 0, 1, 2, 3, 4, 77, 0, 18),
                CommandUtil.cgetListMusic(bytes(1, 2, 3, 4)));
    }
}
