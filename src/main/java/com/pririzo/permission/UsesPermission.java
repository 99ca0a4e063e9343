package com.pririzo.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Checks the permissions when it is made: onTrue runs with them when all are granted, otherwise
 * the missing ones are asked for.
 */
public abstract class UsesPermission {

    private static final int REQUEST_CODE = 1001;

    /**
     * onTrue runs inside this constructor, before the subclass's own constructor body and field
     * initialisers have run.
     */
    public UsesPermission(Activity activity, String... permissions) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // An empty permission list also counts as all granted: onTrue gets an empty list.
        if (denied.isEmpty()) {
            onTrue(granted);
        } else {
            // The answer goes to the activity's onRequestPermissionsResult with code 1001; onTrue
            // is not called for it here.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    protected abstract void onTrue(ArrayList<String> allGranted);
}
