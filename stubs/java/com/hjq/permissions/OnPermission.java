/*
 * Stand-in for XXPermissions (com.hjq.permissions) in its old OnPermission API, which no registry
 * serves: it asks Android for the permissions. Only the members that the app calls.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** isAll: every permission asked for was granted. */
    void hasPermission(List<String> granted, boolean isAll);

    /** quick: a permission is denied for good, so only the settings page can grant it. */
    void noPermission(List<String> denied, boolean quick);
}
