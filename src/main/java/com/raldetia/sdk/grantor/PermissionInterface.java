package com.raldetia.sdk.grantor;

public interface PermissionInterface {

    String[] getPermissions();

    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
