package com.dravonia.print.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    // Constants
    public static final String DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * 
     * Return JSONArray from JSON Object
     * 
     * @param data
     *            {@link JSONObject}
     * @param elementName
     *            {@link String}
     * @return {@link JSONArray}
     */
    public static JSONArray getArray(JSONObject data, String elementName) {

        JSONArray result = new JSONArray();

        try {
            result = data.getJSONArray(elementName);
        } catch (JSONException e) {
        }

        return result;
    }

    /**
     * 
     * Return Boolean from JSON Object
     * 
     * @param data
     *            {@link JSONObject}
     * @param elementName
     *            {@link String}
     * @return {@link Boolean}
     */
    public static boolean getBoolean(JSONObject data, String elementName) {

        boolean result = false;

        try {
            result = data.getBoolean(elementName);
        } catch (JSONException e) {
        }

        return result;
    }

    /**
     * 
     * Return Date from JSON Object
     * 
     * @param data
     *            {@link JSONObject}
     * @param elementName
     *            {@link String}
     * @return {@link Date}
     */
    public static Date getDate(JSONObject data, String elementName) {

        Date result = new Date();

        try {
            String dateToFormat = JSONUtils
                    .getString(data, elementName);
            SimpleDateFormat formatter = new SimpleDateFormat(
                    JSONUtils.DATETIME_FORMAT);
            result = formatter.parse(dateToFormat);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 
     * Return Integer from JSON Object
     * 
     * @param data
     *            {@link JSONObject}
     * @param elementName
     *            {@link String}
     * @return {@link Integer}
     */
    public static int getInt(JSONObject data, String elementName) {

        int result = 0;

        try {
            result = data.getInt(elementName);
        } catch (JSONException e) {

        }

        return result;
    }

    /**
     * 
     * Return JSONObject from JSON Object
     * 
     * @param data
     *            {@link JSONObject}
     * @param elementName
     *            {@link String}
     * @return {@link JSONObject}
     */
    public static JSONObject getObject(JSONObject data, String elementName) {

        JSONObject result = new JSONObject();

        try {
            result = data.getJSONObject(elementName);
        } catch (JSONException e) {
        }

        return result;
    }

    /**
     * 
     * Return String from JSON Object
     * 
     * @param data
     *            {@link JSONObject}
     * @param elementName
     *            {@link String}
     * @return {@link String}
     */
    public static String getString(JSONObject data, String elementName) {

        String result = "";

        try {
            result = data.getString(elementName);
        } catch (JSONException e) {
        }

        return result;
    }

}
