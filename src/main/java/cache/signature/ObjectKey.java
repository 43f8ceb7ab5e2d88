package cache.signature;

import common.Checks;
import digest.DigestKey;

import java.security.MessageDigest;

/**
 * A {@link DigestKey} implementation that uses an object's {@link Object#toString()} method
 * as a key to uniquely identify an object instance.
 */
public final class ObjectKey implements DigestKey
{
    private final Object object;

    /**
     * Creates a key for the object identified by its string representation.
     *
     * @param object The object identified by its string representation.
     */
    public ObjectKey(Object object)
    {
        // The methods below dereference the object, so they rely on it being non-null.
        this.object = Checks.notNull(object);
    }

    @Override
    public void updateDigest(MessageDigest messageDigest)
    {
        // The digest uses toString while equals uses the object's own equals, so two unequal keys
        // can still feed identical bytes.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey)o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return object.hashCode();
    }

    @Override
    public String toString()
    {
        return "ObjectKey{" + "object=" + object + '}';
    }
}
