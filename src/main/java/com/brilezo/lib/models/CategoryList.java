package com.brilezo.lib.models;

import java.util.List;

public class CategoryList {
    private String status;
    private List<Category> result;

    public String getStatus() {
        return status;
    }

    public List<Category> getResult() {
        return result;
    }
}
