/*
 * Checks that the JSONUtils getters read typed values out of an org.json JSONObject and answer
 * defaults for absent keys: 0, false, the empty string, an empty array and an empty object.
 */
package com.dravonia.print.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class JSONUtilsTest {

    @Test
    public void readsValuesAndAnswersDefaultsForMissingKeys() {
        JSONObject data = new JSONObject("{\"copies\": 2, \"dangerous\": true, \"connote\": \"TN1\", \"line\": [1],"
                + " \"header\": {\"a\": 1}, \"dispatchdate\": \"2020-01-02T03:04:05+0000\"}");
        assertEquals(2, JSONUtils.getInt(data, "copies"));
        assertTrue(JSONUtils.getBoolean(data, "dangerous"));
        assertEquals("TN1", JSONUtils.getString(data, "connote"));
        assertEquals(1, JSONUtils.getArray(data, "line").length());
        assertEquals(1, JSONUtils.getObject(data, "header").getInt("a"));
        // The +0000 offset pins the time to UTC, so the JVM's time zone does not matter.
        // 2020-01-01 is 1577836800 s, plus one day (86400), 3 h (10800), 4 min (240) and 5 s gives
        // 1577934245 s, which is 1577934245000 ms.
        assertEquals(1577934245000L, JSONUtils.getDate(data, "dispatchdate").getTime());

        assertEquals(0, JSONUtils.getInt(data, "missing"));
        assertFalse(JSONUtils.getBoolean(data, "missing"));
        assertEquals("", JSONUtils.getString(data, "missing"));
        assertEquals(0, JSONUtils.getArray(data, "missing").length());
        assertEquals(0, JSONUtils.getObject(data, "missing").length());
    }
}
