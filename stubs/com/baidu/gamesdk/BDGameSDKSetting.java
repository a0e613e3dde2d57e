// Stand-in for the Baidu game SDK's init settings.
package com.baidu.gamesdk;

public class BDGameSDKSetting {
    public enum Domain { RELEASE }
    public enum Orientation { LANDSCAPE }

    int appID;
    String appKey;
    Orientation orientation;

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Dropped here, but the real SDK uses the domain setting.
     */
    public void setDomain(Domain domain) {
    }

    public void setEnableAds(boolean enableAds) {
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
