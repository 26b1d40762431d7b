package com.app.mylib.util;

public class Const {

    public static final String KEY_IMAGE_PATH = "imagePath";
    public static final String IMAGE_PATH = KEY_IMAGE_PATH;
}
