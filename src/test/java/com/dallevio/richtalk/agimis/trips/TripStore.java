/*
 * Scans a table from its end while holding the list's own lock, so the newest record with that
 * field value wins; a null value throws NullPointerException.
 */
package com.dallevio.richtalk.agimis.trips;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Reads the stand-in's tables. */
final class TripStore {

    private TripStore() {
    }

    /** The last stored record whose field has this value, or null. */
    static JSONObject find(List<JSONObject> table, String field, String value) {
        synchronized (table) {
            for (int i = table.size() - 1; i >= 0; i--) {
                if (value.equals(table.get(i).getString(field))) {
                    return table.get(i);
                }
            }
        }
        return null;
    }
}
