/*
 * Holds the public URLs the app opens; the menu's more item passes moreAppsUrl to
 * ATCMidlet.iOpenUrl.
 */
package com.dortavex.atc;

public final class AppLinks {

    public static String privacyUrl = "";
    public static String moreAppsUrl = "";
    private static final int[] _privacyAppChar = {
        0x00,
        0x02,
        0x20,
        0x24,
        0x28,
        0x2c,
        0x30,
        0x34,
        0x39,
        0x3d,
        0x42,
        0x45,
        0x4a,
        0x4c
    };

    static {
        // Set in the static block, before any code can read them.
        privacyUrl = "http://apps.example/privacypolicy.html";
        moreAppsUrl = "http://apps.example/more/";
    }

    public AppLinks() {
    }
}
