/*
 * Checks StringUtils' pay-code recognisers and formatting helpers against fixed inputs. isWX
 * accepts an 18-digit code beginning 13 but rejects one beginning 16, a 17-digit code and any
 * letter. isZfb accepts a 16-digit code beginning 28 and rejects 15 digits, a 31 prefix and
 * letters. subZeroAndDot drops trailing fractional zeros and the dot that would be left. nameSpec
 * adds the spec in full-width parentheses, or returns the name alone when the spec is null.
 */
package com.evvitor.aibaopos.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StringUtilsTest {

    @Test
    public void payCodesAreRecognisedByLengthAndPrefix() {
        assertTrue(StringUtils.isWX("134567890123456789"));
        assertFalse(StringUtils.isWX("164567890123456789"));
        assertFalse(StringUtils.isWX("13456789012345678"));
        assertTrue(StringUtils.isZfb("2845678901234567"));
        assertFalse(StringUtils.isZfb("284567890123456"));
        assertFalse(StringUtils.isZfb("3145678901234567"));
    }

    @Test
    public void codesWithLettersAreNoPayCodes() {
        assertFalse(StringUtils.isWX("AB4567890123456789"));
        assertFalse(StringUtils.isWX("13456789012345678X"));
        assertFalse(StringUtils.isZfb("AB45678901234567"));
    }

    @Test
    public void trailingZerosAndNameSpec() {
        assertEquals("12.5", StringUtils.subZeroAndDot("12.500"));
        assertEquals("3", StringUtils.subZeroAndDot(3.0));
        // With no decimal point, "100" keeps its zeros.
        assertEquals("100", StringUtils.subZeroAndDot("100"));
        assertEquals("可乐（500ml）", StringUtils.nameSpec("可乐", "500ml"));
        assertEquals("可乐", StringUtils.nameSpec("可乐", null));
    }
}
