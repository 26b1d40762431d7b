/*
 * Holds a single shared string constant, KEY_IMAGE_PATH.
 */
package com.app.mylib.util;

public class Const {

    public static final String KEY_IMAGE_PATH = "imagePath";
}
