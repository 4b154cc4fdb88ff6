package com.example.blue.tools;

import java.util.ArrayList;

/**
 * Shared EQ state that CommandUtil.cSetEqUserDefine sends.
 */
public class AppConstance {

    public static int sWholeGain;

    public static ArrayList<EQBean> sEQList;
}
