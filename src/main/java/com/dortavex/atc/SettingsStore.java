/*
 * Keeps string settings in one RMS record store, one record per key written as "#key#value". Every
 * call opens the store, scans or adds, and closes it again, sharing one static handle.
 */
package com.dortavex.atc;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {

    private static String storeName = "loveSMS_11";
    private static RecordStore recordStore;

    private SettingsStore() {
    }

    public static String readValue(String key) {
        String val = "";
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);

            // Every record is checked and the last match wins. For "#CheckADD#Yes" the marker
            // "#CheckADD#" is found at 0 and substring(10) gives "Yes". No match gives "", and a
            // store error gives null.
            for (int i = 1; i <= recordStore.getNumRecords(); i++) {
                String filterString = "#" + key + "#";
                String record = new String(recordStore.getRecord(i));
                int j = record.indexOf(filterString);
                if (j >= 0) {
                    val = record.substring(record.indexOf(filterString) + filterString.length());
                }
            }
            recordStore.closeRecordStore();
            return val;
        } catch (RecordStoreException rse) {
            return null;
        }

    }

    public static String saveValue(String key, String value) {
        String data = "";
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);

            for (int i = 1; i <= recordStore.getNumRecords(); i++) {
                String filterString = "#" + key + "#";
                String record = new String(recordStore.getRecord(i));
                int j = record.indexOf(filterString);
                if (j >= 0) {
                    // Every record holding the key is overwritten with the new value.
                    data = "#" + key + "#" + value;
                    recordStore.setRecord(i, data.getBytes(), 0, data.getBytes().length);
                }
            }
            recordStore.closeRecordStore();

            // data keeps its original "" literal only when no record matched, so a new record is
            // appended.
            if (data == "") {
                addValue(key, value);
            }

            // Success returns ""; a store error returns its message, and addValue's own result is
            // not passed on.
            return "";
        } catch (RecordStoreException rse) {
            return rse.getMessage();
        }

    }

    private static String addValue(String key, String value) {

        try {
            recordStore = RecordStore.openRecordStore(storeName, true);

            String data = "#" + key + "#" + value;
            recordStore.addRecord(data.getBytes(), 0, data.getBytes().length);
            recordStore.closeRecordStore();

            return "";

        } catch (RecordStoreException rse) {
            return rse.getMessage();
        }

    }
}
