package app.util2;

import a0.j_2;

import a5.d;

import java.nio.charset.Charset;

public final class EncodingUtils {
    static {
        j_2.m();
        d.i();
        j_2.B();
        d.z();
        j_2.D();
        d.C();
    }

    public static Charset utf8Charset() {
        return Charset.forName("utf-8");
    }
}
