/*
 * Holds two icon size constants, both currently set to 148.
 */
package com.garvevo;

/**
 * App常量类
 */
public class Constant {

    public static final int ICON_SIZE_LARGE = 148, ICON_SIZE_SMALL = 148;
}
