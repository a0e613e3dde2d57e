package com.raldetia.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class SDKBean {

    private Map<String, String> param = new HashMap<String, String>();

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }
}
