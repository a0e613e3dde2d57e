package com.raldetia.sdk.bean;

public class SDKRequestBean extends SDKBean {

    private String userName = "";
    private String userPw = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPw() {
        return userPw;
    }

    public void setUserPw(String userPw) {
        this.userPw = userPw;
    }
}
