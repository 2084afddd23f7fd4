/*
 * Checks VBUtils' line wrapping and its substring, token and number-format helpers.
 */
package com.dravonia.print.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class VBUtilsTest {

    @Test
    public void wrapsAtWordsLineBreaksAndOverlongWords() {
        // "the quick" is 9 characters; adding " brown" would pass width 10, so the line breaks at
        // the space and the space is dropped.
        assertEquals(Arrays.asList("the quick", "brown fox"), VBUtils.strWrap("the quick brown fox", 10));
        // With no space to break at, the 11 characters are cut into pieces of 5, 5 and 1.
        assertEquals(Arrays.asList("abcde", "fghij", "k"), VBUtils.strWrap("abcdefghijk", 5));
        // Leading spaces are dropped, CRLF and LF both end a line, and the trailing empty lines
        // give no entries.
        assertEquals(Arrays.asList("one", "two"), VBUtils.strWrap("  one\r\ntwo\n\n", 10));
    }

    @Test
    public void cutsStringsAndTokens() {
        assertEquals("abc", VBUtils.strLeft("abcdef", 3));
        // strMid counts from 1: position 3 of "abcdef" is c, and two characters give "cd".
        assertEquals("cd", VBUtils.strMid("abcdef", 3, 2));
        assertEquals("def", VBUtils.strRight("abcdef", 3));
        assertEquals("a", VBUtils.strTokGet("a~b~c", VBUtils.DELIMITER));
        assertEquals("b~c", VBUtils.strTokPop("a~b~c", VBUtils.DELIMITER));
        // Without a delimiter, popping the only token leaves the empty string.
        assertEquals("", VBUtils.strTokPop("abc", VBUtils.DELIMITER));
        // tokStr adds the separator only when the builder already holds text, so the result is "a"
        // and then "a,b".
        assertEquals("a,b", VBUtils.tokStr(VBUtils.tokStr(new StringBuilder(), "a", ","), "b", ",").toString());
        assertEquals("007", VBUtils.formatInt("000", 7));
    }
}
