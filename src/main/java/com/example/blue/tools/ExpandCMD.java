/*
 * Integer command codes kept as constants. USRDFN_FILE_TRANSFER2 and USRDFN_SEND_FILENAME both
 * equal 0x21, so a single switch cannot list both as separate cases.
 */
package com.example.blue.tools;

public class ExpandCMD {

    public static final int USRDFN_SET_FIRSTCMD = 0x00;

    public static final int USRDFN_SEND_EQDATA = 0x01;
    public static final int USRDFN_FILE_TRANSFER1 = 0x20;
    public static final int USRDFN_FILE_TRANSFER2 = 0x21;
    public static final int USRDFN_SEND_FILENAME = 0x21;
    public static final int USRDFN_SEND_FILE_EXCEPTION = 0x22;
    public static final int USRDFN_SEND_PUSH_END = 0x23;

    //3D等
    public static final int USRDFN_GET_3DENHANCE = 0x03;
    public static final int USRDFN_SET_3DENHANCE = 0x02;
    public static final int USRDFN_SET_MVBASS = 0x04;
    public static final int USRDFN_GET_MVBASS = 0x05;

}
