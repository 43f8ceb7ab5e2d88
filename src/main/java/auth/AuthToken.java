/*
 * Wraps a single token string as a value object whose equality, hash and text form all depend only
 * on that string.
 */
package auth;

import com.google.android.gms.common.internal.Objects;

public class AuthToken {
    private String token;

    public AuthToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * Any AuthToken, including a subclass, equals another when their token strings compare equal;
     * null or a non-AuthToken argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof AuthToken)) return false;
        AuthToken that = (AuthToken) obj;
        return Objects.equal(token, that.token);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(token);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("token", token)
                .toString();
    }
}
