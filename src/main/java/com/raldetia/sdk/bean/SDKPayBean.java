package com.raldetia.sdk.bean;

import org.json.JSONObject;

public class SDKPayBean extends SDKBean {

    public String goodsID;
    private String orderLink;
    private String orderno;
    private String goodsname;
    private int money; // 单位为分
    private String customer;
    private String gameid;

    public SDKPayBean(JSONObject json) {
        goodsID = json.optString("goodsID");
        orderLink = json.optString("orderLink");
        orderno = json.optString("orderno");
        goodsname = json.optString("goodsname");
        money = json.optInt("money");
        customer = json.optString("customer");
        gameid = json.optString("gameid");
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getOrderLink() {
        return orderLink;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public int getMoney() {
        return money;
    }

    public String getCustomer() {
        return customer;
    }

    public String getGameid() {
        return gameid;
    }
}
