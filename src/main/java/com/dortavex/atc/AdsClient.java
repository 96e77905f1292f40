/*
 * Asks a fixed ad server whether ads are enabled, with one POST request that carries the SMID as a
 * header, and returns the answer from a response header. ATCMidlet calls it through the shared
 * instance, which is created on first use.
 */
package com.dortavex.atc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.AppConfig;

public final class AdsClient {

    private static AdsClient instance;
    private String adsUrl;

    public static AdsClient getInstance() {
        if (instance == null) {
            instance = new AdsClient();
        }
        return instance;
    }

    public AdsClient() {
        adsUrl = "http://ads.example/vAppAdsController";
    }

    public final String fetchAdsFlag() throws IOException {
        HttpConnection hConn = null;
        InputStream inStream = null;

        OutputStream out = null;
        try {
            hConn = (HttpConnection) Connector.open(adsUrl.toString());
            hConn.setRequestMethod(HttpConnection.POST);
            hConn.setRequestProperty("smAppId", AppConfig.smid);
            hConn.setRequestProperty("RequestCode", "get");

            out = hConn.openOutputStream();

            StringBuffer strBuffer = new StringBuffer();

            // The body is read to its end before returning, but the result comes only from the
            // header, null when that header is absent.
            inStream = hConn.openDataInputStream();
            int ch;
            while ((ch = inStream.read()) != -1) {
                strBuffer.append((char) ch);
            }

            return hConn.getHeaderField("VservAppAdsEnabled");

        } finally {
            // Streams and connection are closed in the finally block, while an IOException from
            // opening or reading reaches the caller.
            if (inStream != null) {
                inStream.close();
            }
            if (out != null) {
                out.close();
            }
            if (hConn != null) {
                hConn.close();
            }

        }
    }
}
