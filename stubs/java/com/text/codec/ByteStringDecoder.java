// Stand-in for the string-hiding library, which is not served here. The
// project hides its strings as decode(new byte[]{}) calls; they stay hidden:
// this class decodes nothing and every hidden string is "" at run time.
package com.text.codec;

public final class ByteStringDecoder {

    private ByteStringDecoder() {
    }

    public static String decode(byte[] bytes) {
        return "";
    }
}
