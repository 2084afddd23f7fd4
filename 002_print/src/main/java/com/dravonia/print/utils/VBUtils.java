package com.dravonia.print.utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/* VB Emulation Utilities */
public class VBUtils {

    // Separator
    public static final String DELIMITER = "~";

    /**
     * 
     * Return a formatted integer ({@link String})
     * 
     * @param format
     * @param value
     * @return {@link String}
     */
    public static String formatInt(String format, int value) {
        DecimalFormat df = new DecimalFormat(format);
        return df.format(value);
    }

    public static String tokStr(String stringList, String element,
            String delimiter) {
        String result = "";
        if (stringList.length() == 0) {
            result = element;
        } else {
            result = stringList + delimiter + element;
        }
        return result;
    }

    public static StringBuilder tokStr(StringBuilder stringList,
            String element, String delimiter) {
        return new StringBuilder(tokStr(stringList.toString(), element,
                delimiter));
    }

    /**
     * 
     * Return the left x digits of a string.
     * 
     * @param text
     *            {@link String}
     * @param characters
     *            {@link Integer}
     * @return {@link String}
     */
    public static String strLeft(String text, int characters) {

        return strMid(text, 1, characters);

    }

    /**
     * 
     * Return the center x digits of a string.
     * 
     * @param text
     *            {@link String}
     * @param start
     *            {@link Integer}
     * @param characters
     *            {@link Integer}
     * @return {@link String}
     */
    public static String strMid(String text, int start, int characters) {

        String result = "";

        if (text.length() > 0) {
            try {
                int end = start + characters - 1;
                if (end > text.length()) {
                    end = text.length();
                }
                result = text.substring(start - 1, end);
            } catch (Exception e) {
                throw new RuntimeException(e.toString());
            }
        }

        return result;
    }

    /**
     * 
     * Return the right x digits of a string.
     * 
     * @param text
     *            {@link String}
     * @param characters
     *            {@link Integer}
     * @return {@link String}
     */
    public static String strRight(String text, int characters) {

        return strMid(text, (text.length() - characters) + 1, characters);
    }

    /**
     * 
     * Return the string before a token.
     * 
     * @param stringList
     *            {@link String}
     * @param token
     *            {@link String}
     * @return {@link String}
     */
    public static String strTokGet(String stringList, String token) {

        String result = "";
        int tokenPosition = stringList.indexOf(token);

        if (tokenPosition >= 0) {
            result = stringList.substring(0, tokenPosition);
        } else {
            result = stringList;
        }

        return result;
    }

    /**
     * 
     * Return the string after a token.
     * 
     * @param stringList
     *            {@link String}
     * @param token
     *            {@link String}
     * @return {@link String}
     */
    public static String strTokPop(String stringList, String token) {

        String result = "";
        int tokenPosition = stringList.indexOf(token);
        int stringLength = stringList.length();

        // Found?
        if (tokenPosition >= 0) {
            result = stringList.substring(tokenPosition + token.length(),
                    stringLength);
        }

        return result;
    }

    /**
     * Returns the lines that make up the wrapped string.
     * 
     * @param strToWrap
     *            String to be wrapped
     * @param lineLength
     *            Maximum length of wrapped string
     * @return List of wrapped lines
     */
    public static List<String> strWrap(String strToWrap, int lineLength) {

        // Initialise Input Variables.
        List<String> result = new ArrayList<String>();
        String text = strToWrap.trim();

        // Initialise Parsing Variables.
        String segment = "";
        String wordPrefix = "";
        String line = "";
        String temp = "";
        String token = "";

        text = text.replace("\r", "");
        text = text.replace("\n", DELIMITER);

        // Remove trailing delimiters
        while (strRight(text, 1).equals(DELIMITER)) {
            // Remove trailing delimiter.
            text = strLeft(text, text.length() - 1);
        }

        // Process wrapped text
        while (text.length() > 0) {

            // Parse until delimiter.
            segment = strTokGet(text, DELIMITER);
            text = strTokPop(text, DELIMITER);

            // Process while segment has text
            while (segment.length() > 0) {

                // Process up to maximum length.
                if (segment.length() > lineLength) {

                    // Retrieve line substring.
                    line = strLeft(segment, lineLength + 1);
                    segment = strRight(segment, segment.length() - line.length());

                    // Check if requires splitting a word.
                    if (line.indexOf(" ") >= 0) {

                        // Reverse string.
                        temp = new StringBuffer(line).reverse().toString();

                        // Parse to first space.
                        token = strTokGet(temp, " ");
                        temp = strTokPop(temp, " ");

                        // Reverse string back.
                        wordPrefix = new StringBuffer(token).reverse()
                                .toString();
                        line = new StringBuffer(temp).reverse().toString();

                        // Prepend to segment variable.
                        segment = wordPrefix + segment;

                        // Add to wrapped text.
                        result.add(line);

                    } else {

                        // Word Wrapping not required.
                        segment = strRight(line, 1) + segment;
                        line = strLeft(line, line.length() - 1);

                        // Add to wrapped text.
                        result.add(line);

                    }
                } else {

                    // Add to wrapped text.
                    result.add(segment);

                    // Cleanup variables.
                    segment = "";

                }

            }
        }

        return result;
    }
}
