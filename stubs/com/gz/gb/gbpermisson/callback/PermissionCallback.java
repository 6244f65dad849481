// Replacement for the gz permission library's callback: gets the granted or the denied permissions.
package com.gz.gb.gbpermisson.callback;

import java.util.List;

public interface PermissionCallback {
    void onAction(List<String> result);
}
