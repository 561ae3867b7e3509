package com.pelronex.util;

/**
 * Base of an app's print utilities (receipts and labels built from com.pelronex.bean layouts).
 */
public class BasePrintUtils {
}
