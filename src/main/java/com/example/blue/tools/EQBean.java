/*
 * One equalizer band: frequency, gain, Q and type code. mType starts at -1, which cSetEQUserDefine
 * skips. getType names codes 1 to 5.
 */
package com.example.blue.tools;

import android.util.SparseArray;

public class EQBean {

    public int mFrequency;
    public int mGain;
    public int mType = -1;
    public float mQValue;

    private static final SparseArray<String> EQ_TYPE = new SparseArray<String>() {{
        put(1, "HPF");
        put(2, "LPF");
        put(3, "HSF");
        put(4, "LSF");
        put(5, "PF");
    }};

    public String getType() {
        return EQ_TYPE.get(mType) != null ? EQ_TYPE.get(mType) : Integer.toString(mType);
    }
}
