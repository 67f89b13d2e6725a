package com.ralveto.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the SDK needs (API 23 and up) and answers the callback whether
 * they were granted or not; shows nothing of its own.
 */
public class PermissionActivity extends Activity {

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * A positive answer needs both of these granted.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static, so only one request can be pending; a second request made before the answer replaces
     * the first callback.
     */
    private static PermissionCallback callback;

    public static void requestPermission(Context context, PermissionCallback permissionCallback) {
        // When nothing is missing, the callback is answered at once and no activity is started.
        if (missingPermissions(context).isEmpty()) {
            permissionCallback.onResult(true);
            return;
        }
        callback = permissionCallback;
        Intent intent = new Intent(context, PermissionActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static List<String> missingPermissions(Context context) {
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            // checkSelfPermission needs API 23 or later.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = missingPermissions(this);
        // Permissions granted between the request and this start are answered without asking
        // again.
        if (missing.isEmpty()) {
            answer(true);
        } else {
            // Request code 1 is not checked when the result comes back.
            requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;
        for (int result : grantResults) {
            // One refusal makes the answer false; with no results at all, granted stays true.
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        answer(granted);
    }

    private void answer(boolean granted) {
        finish();
        // The callback is cleared before it runs, so it is answered only once, and a request made
        // from inside it can set a new one.
        PermissionCallback permissionCallback = callback;
        callback = null;
        if (permissionCallback != null) {
            permissionCallback.onResult(granted);
        }
    }
}
