// Replacement for the gz permission library's request: checks the runtime permissions and asks for
// the missing ones through a headless fragment, then calls onGranted with all of them, or onDenied
// with those refused.
package com.gz.gb.gbpermisson;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.gz.gb.gbpermisson.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {
    private final FragmentActivity activity;
    private String[] permissions = new String[0];
    private PermissionCallback grantedCallback;
    private PermissionCallback deniedCallback;

    private PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(FragmentActivity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest onGranted(PermissionCallback callback) {
        grantedCallback = callback;
        return this;
    }

    public PermissionRequest onDenied(PermissionCallback callback) {
        deniedCallback = callback;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onResult(new ArrayList<String>());
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "gb_permission").commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    private void onResult(List<String> denied) {
        if (denied.isEmpty()) {
            if (grantedCallback != null) {
                grantedCallback.onAction(Arrays.asList(permissions));
            }
        } else if (deniedCallback != null) {
            deniedCallback.onAction(denied);
        }
    }

    public static class RequestFragment extends Fragment {
        private PermissionRequest request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (request != null) {
                if (grantResults.length == 0) {
                    // cancelled: nothing was granted
                    denied.addAll(Arrays.asList(request.permissions));
                }
                request.onResult(denied);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
