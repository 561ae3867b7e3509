package com.evvitor.baselibrary.util;

/**
 * Base of the app's constant holder (C); the app keeps its own constants there.
 */
public class BaseConstant {
}
