package com.brilezo.lib.models;

import java.util.List;

public class ApplicationList {
    private String status;
    private List<Application> result;

    public String getStatus() {
        return status;
    }

    public List<Application> getResult() {
        return result;
    }
}
