/*
 * Turns a stored key into a RoleType by a case-insensitive scan of the constants' keys in
 * declaration order, so "role_top" gives ROLE_TOP. Null or unknown strings give NONE.
 */
package app.model2;


public abstract class RoleLookup {
    public static final RoleType fromKey(String str) {
        RoleType roleType;
        if (str != null) {
            RoleType[] values = RoleType.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    roleType = null;
                    break;
                }
                roleType = values[i];
                // case-insensitive comparison
                if (kotlin.text.StringsKt.equals(roleType.getKey(), str, true)) {
                    break;
                }
                i++;
            }
            // NONE is also the unmatched result, so an unknown key and the explicit "none" key
            // both end up as NONE.
            if (roleType == null) {
                roleType = RoleType.NONE;
            }
            if (roleType != null) {
                return roleType;
            }
        }
        return RoleType.NONE;
    }
}
