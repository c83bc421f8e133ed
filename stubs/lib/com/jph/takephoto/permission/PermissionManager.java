/**
 * Stand-in for TakePhoto's PermissionManager (the library is not served on Maven Central): taking a photo needs
 * the CAMERA permission, picking from the album needs none. checkPermission answers GRANTED when the method
 * has what it needs, else asks the activity for it (request code 2000) and answers WAIT.
 */
package com.jph.takephoto.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.Method;

public class PermissionManager {

    public enum TPermissionType {
        GRANTED, WAIT
    }

    private static final int PERMISSION_REQUEST_CODE = 2000;

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        if (!method.getName().startsWith("onPickFromCapture")
                || ContextCompat.checkSelfPermission(contextWrap.getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(contextWrap.getActivity(), new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        return TPermissionType.WAIT;
    }
}
