package com.selvabex.vpnco;

import com.text.codec.ByteStringDecoder;

public class ConfigValues {
    public static String getValueA() {
        byte[] valueA = new byte[]{};
        return ByteStringDecoder.decode(valueA);
    }

    public static String getValueB() {
        byte[] valueB = new byte[]{};
        return ByteStringDecoder.decode(valueB);
    }

    public static String getValueC() {
        byte[] valueC = new byte[]{};
        return ByteStringDecoder.decode(valueC);
    }

    public static String getValueD() {
        byte[] valueD = new byte[]{};
        return ByteStringDecoder.decode(valueD);
    }

    public static String getValueE() {
        byte[] valueE = new byte[]{};
        return ByteStringDecoder.decode(valueE);
    }

    public static String getValueF() {
        byte[] valueF = new byte[]{};
        return ByteStringDecoder.decode(valueF);
    }

    public static String getValueG() {
        byte[] valueG = new byte[]{};
        return ByteStringDecoder.decode(valueG);
    }

    public static String getValueH() {
        byte[] valueH = new byte[]{};
        return ByteStringDecoder.decode(valueH);
    }

    public static String getValueI() {
        byte[] valueI = new byte[]{};
        return ByteStringDecoder.decode(valueI);
    }

    public static String getValueJ() {
        byte[] valueJ = new byte[]{};
        return ByteStringDecoder.decode(valueJ);
    }
}
