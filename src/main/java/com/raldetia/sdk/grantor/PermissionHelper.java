package com.raldetia.sdk.grantor;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private final Activity mActivity;
    private final PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    // 申请尚未获得的权限，全部已有时直接回调成功
    public void requestPermissions() {
        List<String> deniedPermissions = new ArrayList<String>();
        for (String permission : mPermissionInterface.getPermissions()) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        if (deniedPermissions.isEmpty()) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mActivity.requestPermissions(deniedPermissions.toArray(new String[0]), mPermissionInterface.getPermissionsRequestCode());
        }
    }
}
