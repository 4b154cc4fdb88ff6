/*
 * Builds the byte frames of a device protocol. Each frame starts with byte 17 and ends with byte
 * 18, and in between holds a length field, a command byte and a checksum. Fixed-size frames carry
 * a one-byte checksum, the low 8 bits of the sum of bytes 1 up to it. Variable frames
 * (cSetSendUserBuffer, FileName, cSetSendUserTimeBuffer, cSetEQUserDefine, cSetMusic) carry
 * two-byte little-endian lengths and a two-byte sum. Many builders add the static startCmd to
 * their command byte, so setStartCMD must be called before those frames are built.
 */
package com.example.blue.tools;

import android.util.Log;

import java.util.ArrayList;

public class CommandUtil {

    /**
     * Base added to the index by cMakeCommand, FileName, cSetSendUserTimeBuffer, cSetEQUserDefine,
     * cSetMusic and cgetListMusic. It is static, so one setStartCMD call changes every later frame
     * from them; for example, index 14 with 40 gives command byte 54.
     */
    private static int startCmd = 40;

    /**
     * Fixed 9-byte frame: isfirst sets byte 3 to 1 and byte 6 to 93, otherwise to 2 and 94. Byte 6
     * is the sum of bytes 1 to 5 (5+0+1+2+85 = 93).
     */
    public static byte[] cShakeHands(boolean isfirst) {
        Log.i("CMD", "cShakeHands " + isfirst);
        byte[] array = new byte[9];
        array[0] = 17;
        array[1] = 5;
        array[2] = 0;
        array[3] = (byte) (isfirst ? 1 : 2);
        array[4] = 2;
        array[5] = 85;
        array[6] = (byte) (isfirst ? 93 : 94);
        array[7] = 0;
        array[8] = 18;
        return array;
    }

    /**
     * The index goes into byte 3 raw, without startCmd. Byte 7 is the low 8 bits of the sum of
     * bytes 1 to 6, so index 3 gives 6+3 = 9.
     */
    public static byte[] cShackCommand(int index) {
        Log.i("CMD", "cShackCommand" + index);
        byte[] array = new byte[10];
        array[0] = 17;
        array[1] = 6;
        array[2] = 0;
        array[3] = (byte) index;
        array[4] = 0;
        array[5] = 0;
        array[6] = 0;
        array[7] = (byte) (array[1] + array[2] + array[3] + array[4] + array[5] + array[6]);
        array[8] = 0;
        array[9] = 18;
        return array;
    }


    /**
     * Java picks this overload for an int argument and the byte overload for a byte argument. Here
     * byte 6 is the constant -120, not derived from index.
     */
    public static byte[] cMakeResponse(int index) {
        byte[] array = new byte[9];
        array[0] = 17;
        array[1] = 5;
        array[2] = 0;
        array[3] = (byte) index;
        array[4] = 2;
        array[5] = 85;
        array[6] = (byte) -120;
        array[7] = 0;
        array[8] = 18;
        return array;
    }

    /**
     * Byte 6 is the sum of bytes 1 to 5, 5+0+index+2+85 = index+92 cast to a byte, so index 10
     * gives 102.
     */
    public static byte[] cMakeResponse(byte index) {
        byte[] array = new byte[9];
        array[0] = 17;
        array[1] = 5;
        array[2] = 0;
        array[3] = index;
        array[4] = 2;
        array[5] = 85;
        array[6] = (byte) (index + 92);
        array[7] = 0;
        array[8] = 18;
        return array;
    }


    /**
     * 通用接口
     */
    public static byte[] cMakeCommand(int index, byte data, boolean hasdata) {
        // Builds 10 bytes without data, or 11 with the data byte at index 7, and byte 5 counts it.
        // The checksum follows the payload as the low 8 bits of bytes 1 up to it, then a zero
        // byte. Example: index 14, no data, base 40 gives length 6, command 54 and checksum 60.
        Log.i("CMD", "cMakeCommand cmdIndex" + index);
        byte[] array = new byte[hasdata ? 11 : 10];
        array[0] = 17;
        array[1] = (byte) (hasdata ? 7 : 6);
        array[2] = 0;
        array[3] = (byte) (startCmd + index);
        array[4] = 0;
        array[5] = (byte) (hasdata ? 1 : 0);
        array[6] = 0;
        if (hasdata) {
            array[7] = data;
            array[8] = (byte) (array[1] + array[2] + array[3] + array[4] + array[5] + array[6] + array[7]);
            array[9] = 0;
        } else {
            array[7] = (byte) (array[1] + array[2] + array[3] + array[4] + array[5] + array[6]);
            array[8] = 0;
        }

        array[array.length - 1] = 18;
        return array;
    }


    /**
     * 设置用户自定义文件
     *
     * @param cmdInfo 写入第 4 字节的命令信息
     */
    public static byte[] cSetSendUserFileDefine(int cmdInfo, int command, byte[] eqdata) {
        // Only forwards to cSetSendUserBuffer, which puts the constant 3 at index 3 and cmdInfo at
        // index 4.
        return cSetSendUserBuffer(cmdInfo, command, eqdata);
    }

    private static byte[] cSetSendUserBuffer(int cmdInfo, int command, byte[] eqdata) {
        // For n data bytes the frame is 11 + n long. The length field holds 7 + n and the payload
        // length holds 1 + n (command plus data). For n = 2: length 9, data at 8-9, checksum at
        // 10-11, 18 at 12.
        int mByteTotal_length = 6 + 1 + eqdata.length;
        byte[] array = new byte[4 + mByteTotal_length];

        array[0] = 17;
        byte[] shoutr = intToByte2(mByteTotal_length);
        array[1] = shoutr[0];
        array[2] = shoutr[1];
        array[3] = 3;
        array[4] = (byte) cmdInfo;

        shoutr = intToByte2(1 + eqdata.length);
        array[5] = shoutr[0];
        array[6] = shoutr[1];

        array[7] = (byte) command;
        for (int i = 0; i < eqdata.length; i++) {
            array[8 + i] = eqdata[i];
        }
        int temp = 0;
        // Adds bytes 1 to length-4 as unsigned values, i.e. every byte between the start byte and
        // the checksum. intToByte2 then keeps only the low 16 bits.
        for (int i = 1; i <= array.length - 4; i++) {
            temp = temp + (array[i] & 0xFF);
        }
        shoutr = intToByte2(temp);
        array[array.length - 3] = shoutr[0];
        array[array.length - 2] = shoutr[1];

        array[array.length - 1] = 18;
        return array;
    }


    /**
     * Same layout as cSetSendUserBuffer, but byte 3 is startCmd plus the length argument, which is
     * used as a command offset and not as a size.
     */
    public  static byte[] FileName(int length, int command, byte[] sendData){

        System.out.println("\nsendData.length:" + sendData.length);

        int mByteTotal_length = 6 + 1 + sendData.length;

        byte[] sendbuffer = new byte[4 + mByteTotal_length];   //一次消息的实际长度

        sendbuffer[0] = 17;
        byte[] shoutr = intToByte2(mByteTotal_length);
        sendbuffer[1] = shoutr[0];
        sendbuffer[2] = shoutr[1];
        sendbuffer[3] = (byte) (startCmd + length);
        sendbuffer[4] = 0;

        shoutr = intToByte2(1 + sendData.length);
        sendbuffer[5] = shoutr[0];
        sendbuffer[6] = shoutr[1];

        sendbuffer[7] = (byte) command;
        for (int i = 0; i < sendData.length; i++) {
            sendbuffer[8 + i] = sendData[i];
        }
        int temp = 0;
        for (int i = 1; i <= sendbuffer.length - 4; i++) {
            temp = temp + (sendbuffer[i] & 0xFF);
        }
        shoutr = intToByte2(temp);
        sendbuffer[sendbuffer.length - 3] = shoutr[0];
        sendbuffer[sendbuffer.length - 2] = shoutr[1];
        sendbuffer[sendbuffer.length - 1] = 18;

        return sendbuffer;
    }



    /**
     * 自定义命令发送数据
     */
    public static byte[] cSetSendUserTimeBuffer(int length, byte[] eqdata) {
        // Like cSetSendUserBuffer but without a command byte. The frame is 10 + n bytes long, with
        // length field 6 + n, payload length n, data from index 7, and byte 3 set to startCmd +
        // length.
        int mByteTotal_length = 6 + eqdata.length;
        byte[] array = new byte[4 + mByteTotal_length];   //一次消息的实际长度

        array[0] = 17;
        byte[] shoutr = intToByte2(mByteTotal_length);
        array[1] = shoutr[0];
        array[2] = shoutr[1];
        array[3] = (byte) (startCmd + length);
        array[4] = 0;

        shoutr = intToByte2(eqdata.length);
        array[5] = shoutr[0];
        array[6] = shoutr[1];
        for (int i = 0; i < eqdata.length; i++) {
            array[7 + i] = eqdata[i];
        }
        int temp = 0;
        for (int i = 1; i <= array.length - 4; i++) {
            temp = temp + (array[i] & 0xFF);
        }
        shoutr = intToByte2(temp);
        array[array.length - 3] = shoutr[0];
        array[array.length - 2] = shoutr[1];
        array[array.length - 1] = 18;
        return array;
    }


    /**
     * 设置自定义Eq
     */
    public static byte[] cSetEqUserDefine() {
        // Reads AppConstance.sWholeGain and AppConstance.sEQList at call time.
        return cSetEQUserDefine(AppConstance.sWholeGain, AppConstance.sEQList);
    }

    private static byte[] cSetEQUserDefine(int wholeeq, ArrayList<EQBean> eQList) {
        // A null list gives null instead of a frame, so callers must check before sending.
        if (eQList == null) return null;
        // 过滤掉 mType 为 -1 的项
        int va = 0;
        // The first pass counts the kept entries so the array can be sized exactly. The second
        // pass copies them in list order.
        for (int i = 0; i < eQList.size(); i++) {
            if (eQList.get(i).mType != -1) {
                va++;
            }
        }
        EQBean[] eQListarray = new EQBean[va];
        int m = 0;
        for (int i = 0; i < eQList.size(); i++) {
            if (eQList.get(i).mType != -1) {
                eQListarray[m] = eQList.get(i);
                m++;
            }
        }
        byte[] eqdata = cGetEQData(wholeeq, eQListarray);
        int mByteTotal_length = 6 + eqdata.length;
        byte[] array = new byte[4 + mByteTotal_length];

        array[0] = 17;
        byte[] shoutr = intToByte2(mByteTotal_length);
        array[1] = shoutr[0];
        array[2] = shoutr[1];
        // Command byte is startCmd + 11, which is 51 with base 40.
        array[3] = (byte) (startCmd + 11);
        array[4] = 0;
        shoutr = intToByte2(eqdata.length);
        array[5] = shoutr[0];
        array[6] = shoutr[1];
        for (int i = 0; i < eqdata.length; i++) {
            array[7 + i] = eqdata[i];
        }
        int temp = 0;
        for (int i = 1; i <= array.length - 4; i++) {
            temp = temp + (array[i] & 0xFF);
        }

        shoutr = intToByte2(temp);
        array[array.length - 3] = shoutr[0];
        array[array.length - 2] = shoutr[1];
        array[array.length - 1] = 18;
        return array;
    }


    public static byte[] cGetEQData(int whole_eq, EQBean[] BandEQArray) {
        // Size is 5 + 10n for n bands. It holds marker 7, whole gain ×1024 and the band count,
        // then blocks of n 4-byte frequencies, n gains ×1024, n Q ×1024 and n types, each 2 bytes,
        // low byte first. For n = 2 it is 25 bytes, with types at 21-24.
        byte[] eq_array = new byte[5 + BandEQArray.length * 4 + BandEQArray.length * 2 + BandEQArray.length * 2
                + BandEQArray.length * 2];
        eq_array[0] = 7;
        byte[] short2;
        // Negatives keep their two's-complement low 16 bits: -3 becomes -3072, written as 0x00,
        // 0xF4.
        short2 = intToByte2(whole_eq * 1024);
        eq_array[1] = short2[0];
        eq_array[2] = short2[1];

        short2 = intToByte2(BandEQArray.length);
        eq_array[3] = short2[0];
        eq_array[4] = short2[1];

        for (int i = 0; i < BandEQArray.length; i++) {
            int frequency = BandEQArray[i].mFrequency;
            short2 = intToByte4(frequency);
            eq_array[5 + 4 * i] = short2[0];
            eq_array[6 + 4 * i] = short2[1];
            eq_array[7 + 4 * i] = short2[2];
            eq_array[8 + 4 * i] = short2[3];
        }

        for (int i = 0; i < BandEQArray.length; i++) {
            int gain = BandEQArray[i].mGain;
            short2 = intToByte2(gain * 1024);
            eq_array[5 + 4 * BandEQArray.length + 2 * i] = short2[0];
            eq_array[6 + 4 * BandEQArray.length + 2 * i] = short2[1];
        }

        for (int i = 0; i < BandEQArray.length; i++) {
            float qValue = BandEQArray[i].mQValue;
            // Scaling then casting truncates toward zero: 0.7 gives 716.8, stored as 716.
            short2 = intToByte2((int) (qValue * 1024));
            eq_array[5 + 6 * BandEQArray.length + 2 * i] = short2[0];
            eq_array[6 + 6 * BandEQArray.length + 2 * i] = short2[1];
        }

        for (int i = 0; i < BandEQArray.length; i++) {
            int type = BandEQArray[i].mType;

            short2 = intToByte2(type);
            eq_array[5 + 8 * BandEQArray.length + 2 * i] = short2[0];
            eq_array[6 + 8 * BandEQArray.length + 2 * i] = short2[1];
        }
        return eq_array;
    }


    public static byte[] intToByte2(int user_length) {
        byte[] byte_user = new byte[2];
        // Low byte first, and bits above 16 are dropped: 300 gives {0x2C, 0x01}, 65536 gives {0,
        // 0}.
        byte_user[0] = (byte) (user_length & 0xff);
        byte_user[1] = (byte) ((user_length & 0xff00) >> 8);
        return byte_user;
    }


    public static byte[] cSetMusic(int index, String filenameStr) {
        // string2Unicode turns the name into low-byte-first UTF-16 hex, and ByteUtil.hex2byte
        // gives the payload bytes.
        byte[] filenameby = ByteUtil.hex2byte(string2Unicode(filenameStr));

        int mByteTotal_length = 6 + 2 + filenameby.length;
        byte[] array = new byte[4 + mByteTotal_length];   //一次消息的实际长度

        array[0] = 17;
        byte[] shoutr = intToByte2(mByteTotal_length);
        array[1] = shoutr[0];
        array[2] = shoutr[1];
        array[3] = (byte) (startCmd + 16);
        array[4] = 0;

        shoutr = intToByte2(2 + filenameby.length);
        array[5] = shoutr[0];
        array[6] = shoutr[1];

        // The 2-byte index goes low byte first, so the payload length is 2 + n and the frame is 12
        // + n bytes.
        array[7] = (byte) (index % 256);
        array[8] = (byte) (index / 256);
        for (int i = 0; i < filenameby.length; i++) {
            array[9 + i] = filenameby[i];
        }
        int temp = 0;
        for (int i = 1; i <= array.length - 4; i++) {
            temp = temp + (array[i] & 0xFF);
        }
        shoutr = intToByte2(temp);
        array[array.length - 3] = shoutr[0];
        array[array.length - 2] = shoutr[1];

        array[array.length - 1] = 18;
        return array;
    }



    /**
     * 查询当前循环方式
     */
    public static byte[] queryPlayMode() {
        return cMakeCommand(14, (byte) 0x00, false);
    }


    /**
     * 循化方式
     */
    public static byte[] cSetPlayLoopMode(byte index) {
        // The command byte is 53, not offset by startCmd. Byte 9 is the sum of bytes 1 to 8,
        // 8+53+2 = 63 plus index.
        byte[] array = new byte[12];
        array[0] = 17;
        array[1] = 8;
        array[2] = 0;
        array[3] =53;
        array[4] = 0;
        array[5] =2;
        array[6] = 0;
        array[7] = index;
        array[8] = 0;
        array[9] = (byte) (index+63);
        array[10]=0;
        array[11]=18;

        return array;
    }


    /**
     * 音量调节
     */
    public static byte[] cSetVolume(byte index){
        // Command byte is 45 and byte 5 is 1, so the checksum is 54 plus index.
        byte[] array = new byte[12];
        array[0] = 17;
        array[1] = 8;
        array[2] = 0;
        array[3] =45;
        array[4] = 0;
        array[5] =1;
        array[6] = 0;
        array[7] = index;
        array[8] = 0;
        array[9] = (byte) (index+54);
        array[10]=0;
        array[11]=18;
        return  array;
    }

    /**
     * 上下曲
     */

    public static byte[] cSetNext(byte index){
        // Command byte is 57, so the checksum is 8+57+2 = 67 plus index.
        byte[] array = new byte[12];
        array[0] = 17;
        array[1] = 8;
        array[2] = 0;
        array[3] =57;
        array[4] = 0;
        array[5] =2;
        array[6] = 0;
        array[7] = index;
        array[8] = 0;
        array[9] = (byte) (index+67);
        array[10]=0;
        array[11]=18;
        return  array;
    }

    public static byte[] cgetListMusic(byte [] inbyte){
        // Copies four bytes from inbyte, which must have at least 4 elements, or indexing throws.
        byte[] array = new byte[14];
        array[0] = 17;
        array[1] = 10;
        array[2] = 0;
        array[3] = (byte) (startCmd + 3);
        array[4] = 0;
        array[5] =4;
        array[6] = 0;
        array[7] = inbyte[0];
        array[8] = inbyte[1];
        array[9] = inbyte[2];
        array[10] = inbyte[3];
        // The sum of bytes 1 to 10, as the other builders take it. The checksum is written as two
        // bytes, low first.
        int sum = array[1]+(array[3]&0xff )+array[5]+(inbyte[0]&0xff )+(inbyte[1]&0xff )+(inbyte[2]&0xff)+(inbyte[3]&0xff );
        array[11] = (byte) (sum%256);
        // Unlike the fixed 12-byte frames, this writes the high byte of the sum too.
        array[12]=(byte) (sum/256);
        array[13]=18;
        return  array;

    }

    /**
     * 播放或者暂停
     */
    public static byte[] cSetPlayOrPause(boolean isPause) {
        // Command byte is 47 with data 0 to pause or 1 to play. The checksum at byte 9 is 57 for
        // pause and 58 for play.
        byte[] array = new byte[12];
        array[0] = 17;
        array[1] = 8;
        array[2] = 0;
        array[3] = 47;
        array[4] = 0;
        array[5] = 2;
        array[6] = 0;
        if (isPause) {
            array[7] = 0;
        } else {
            array[7] = 1;
        }
        array[8] = 0;
        array[9] = (byte) (array[1] + array[2] + array[3] + array[4] + array[5] + array[6] + array[7] + array[8]);
        array[10] = 0;
        array[11] = 18;

        return array;
    }


    /**
     * 查询已定义模组的名称
     */
    public static byte[] queryDefineEqModel() {
        // Builds the same frame as cgetEqUser, both index 12 with no data.
        return cMakeCommand(12, (byte) 0x00, false);
    }


    /**
     * 查询播放状态
     */
    public static byte[] queryPlayState() {
        return cMakeCommand(8, (byte) 0x00, false);
    }


    /**
     * 开始快进
     */
    public static byte[] cSetPlayKuaiJinStart() {
        // Fast forward and rewind share index 29 to start and 30 to stop; the data byte, 0 or 1,
        // tells them apart.
        return cMakeCommand(29, (byte) 0x00, true);
    }

    /**
     * 停止快进
     */
    public static byte[] cSetPlayKuaiJinStop() {
        return cMakeCommand(30, (byte) 0x00, true);
    }


    /**
     * 开始快退
     */
    public static byte[] cSetPlayKuaiTuiStart() {
        return cMakeCommand(29, (byte) 0x01, true);
    }

    /**
     * 停止快退
     */
    public static byte[] cSetPlayKuaiTuiStop() {
        return cMakeCommand(30, (byte) 0x01, true);
    }


    /**
     * 播放模式
     */
    public static byte[] cSetPlayMode(byte index) {
        return cMakeCommand(0, index, true);
    }


    public static void setStartCMD(int index) {
        // A plain static write with no synchronization, affecting only frames built after it.
        startCmd = index;
    }


    /**
     * 设置Eq模式
     */
    public static byte[] cSetEqMode(byte index) {
        return cMakeCommand(9, index, true);
    }

    /**
     * 查询当前EQ模式
     */
    public static byte[] cGetEqMode() {
        return cMakeCommand(10, (byte) 0x00, false);
    }


    /**
     * 获取当前电池电压
     */
    public static byte[] cGetVoltage() {
        return cMakeCommand(15, (byte) 0x00, false);
    }


    /**
     * 查询音量
     */
    public static byte[] cGetVolume() {
        return cMakeCommand(6, (byte) 0x00, false);
    }


    /**
     * 获取信号强度
     */
    public static byte[] cGetSignal() {
        return cMakeCommand(35, (byte) 0x00, false);
    }


    /**
     * 0-播放状态 1-暂停状态
     */
    public static boolean cGetPlayPauseState(String inputStr) {
        // Reads only the character at position 15, so inputStr needs at least 16 characters or
        // charAt throws StringIndexOutOfBoundsException.
        return inputStr.charAt(15) == '0';
    }


    /**
     * 获取当前自定义EQ数据
     */
    public static byte[] cgetEqUser() {
        return cMakeCommand(12, (byte) 0x00, false);
    }


    /**
     * 低字节在前，高字节在后 ，4个字节
     */
    public static byte[] intToByte4(int user_length) {
        byte[] byte_user = new byte[4];
        // Least significant byte first: 1000 gives {0xE8, 0x03, 0, 0}.
        byte_user[0] = (byte) (user_length & 0xff);
        byte_user[1] = (byte) ((user_length & 0xff00) >> 8);
        byte_user[2] = (byte) ((user_length & 0xff0000) >> 16);
        byte_user[3] = (byte) ((user_length & 0xff000000) >> 24);
        return byte_user;
    }
    /**
     * 高字节在前，低字节在后
     */
    public static byte[] intToByte4h(int i) {
        byte[] abyte0 = new byte[4];
        // Most significant byte first: 1000 gives {0, 0, 0x03, 0xE8}.
        abyte0[3] = (byte) (0xff & i);
        abyte0[2] = (byte) ((0xff00 & i) >> 8);
        abyte0[1] = (byte) ((0xff0000 & i) >> 16);
        abyte0[0] = (byte) ((0xff000000 & i) >> 24);
        return abyte0;
    }

    /**
     * 字符串转 unicode 十六进制串，每个字符低字节在前
     */
    public static String string2Unicode(String string) {

        // Holds one character's hex at a time and is emptied after each one, so the length checks
        // see only the current character.
        StringBuffer unicode = new StringBuffer();

        String check = "";
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            unicode.append(Integer.toHexString(c));
            // 补齐为 2 位或 4 位十六进制
            if (unicode.length() == 1 || unicode.length() == 3) {
                unicode.insert(0, '0');
            }
            // Up to two digits, a 00 high byte is appended ('A' gives "4100"). Otherwise the two
            // halves swap (0x4E2D gives "2d4e"). An empty string gives "".
            if (unicode.toString().length() <= 2) {
                check = check + unicode.toString() + "00";
            } else {
                check = check + unicode.toString().substring(2, 4) + unicode.toString().substring(0, 2);
            }
            unicode.delete(0, unicode.toString().length());

        }

        return check;
    }

}
