/*
 * Role options implementing PapaApi, each pairing the key that RoleLookup.fromKey matches against,
 * ignoring case, with a string resource id for its label.
 */
package app.model2;

import app.choice.PapaApi;
import com.mirelix.lavendr.R;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RoleType implements PapaApi {
    ROLE_TOP("Role_Top", R.string.s3),
    ROLE_BOTTOM("Role_Bottom", R.string.q3),
    ROLE_VERSATILE("Role_Versatile", R.string.u3),
    ROLE_NOT_INTO_PENETRATION("Role_Not_Into_Penetration", R.string.r3),
    /**
     * Also the value RoleLookup.fromKey returns for null or unrecognised keys, not only for the
     * literal "none" key.
     */
    NONE("none", R.string.t3);

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String key;
    private final int resId;

    RoleType(String key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    @Override
    public int getResId() {
        return this.resId;
    }

    @Override
    public String getKey() {
        return this.key;
    }
}
