package com.brilezo.lib.models;

public class Category {
    private String appCatId;
    private String categoryName;

    public String getAppCatId() {
        return appCatId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
