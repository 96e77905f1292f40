package com.dortavex.atc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Ads mode from the ads-flag server's answer, and the settings store that keeps it. */
public class AdsFlagTest {

    @Test
    public void serverYesIsStoredAndTheStartGoesThroughTheAdManager() throws Exception {
        HttpServer server = Emulator.adsFlagServer("Yes");
        Emulator.start("com.dortavex.atc.ATCMidlet");
        // The splash shown before the request is replaced by the ad manager's prompting one.
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof SplashCanvas
                && ((SplashCanvas) Emulator.current()).showPrompt, 2000));
        server.stop(0);
        assertEquals("Yes", SettingsStore.readValue("CheckADD"));
        assertEquals("Yes", ATCMidlet.adsFlag);

        // A key never saved reads as ""; a saved one keeps its value across reads and is
        // overwritten in its own record.
        assertEquals("", SettingsStore.readValue("never"));
        SettingsStore.saveValue("level", "1");
        SettingsStore.saveValue("level", "2");
        assertEquals("2", SettingsStore.readValue("level"));
        assertEquals("2", SettingsStore.readValue("level"));
        assertEquals("Yes", SettingsStore.readValue("CheckADD"));
        RecordStore store = RecordStore.openRecordStore("loveSMS_11", false);
        assertEquals(2, store.getNumRecords());
        store.closeRecordStore();
    }
}
