/*
 * Resolves okio classes, methods and one field by reflection under a configurable package prefix,
 * and caches each after its first successful lookup. Every getter loads its class lazily through a
 * shared class getter, so nothing is looked up until a caller asks for it. Lookup failures are
 * thrown to the caller and not cached, so the next call tries again. The one exception is
 * request(long), whose absence is remembered.
 */
package app.network;

import com.bugsee.library.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

import util.Reflection;

/**
 * Looks up okio classes and members by reflection under a given package prefix,
 * so that a repackaged copy of okio (for example a.a.a.Buffer instead of okio.Buffer)
 * can be handled as well.
 */
public class OkioReflection {

    /**
     * Package name put in front of every class name. For example, "okio" gives "okio.Buffer" and
     * "okio.RealBufferedSource$1".
     */
    private String packagePrefix;

    /**
     * Cached Class and member handles, where null means not yet resolved. None is cleared once
     * set.
     */
    private Class bufferClass;
    private Class okBufferClass;
    private Class realBufferedSourceClass;
    private Method cloneMethod;
    private Method readStringMethod;
    private Method inputStreamMethod;
    private Method sizeMethod;
    private Field bufferedSourceOuterField;
    private Method okBufferCloneMethod;
    private Method readBytesMethod;
    private Method okBufferSizeMethod;
    private Method bufferMethod;
    private Method requestMethod;
    private Method requireMethod;

    /**
     * Set once request(long) is found missing, so later calls return null without repeating the
     * failing lookup.
     */
    private boolean requestUnsupported;

    public OkioReflection(String packagePrefix) {
        this.packagePrefix = packagePrefix;
    }

    /**
     * Substitutes the prefix for {0} before Class.forName. A ClassNotFoundException leaves the
     * cache null, so the next call retries.
     */
    private Class getBufferClass() throws ClassNotFoundException {
        if (bufferClass == null) {
            bufferClass = Class.forName(StringUtils.formatWithDefaultLocale("{0}.Buffer", packagePrefix));
        }
        return bufferClass;
    }

    /**
     * OkBuffer is resolved separately from Buffer, and each class is loaded only when a getter
     * that needs it is first called.
     */
    private Class getOkBufferClass() throws ClassNotFoundException {
        if (okBufferClass == null) {
            okBufferClass = Class.forName(StringUtils.formatWithDefaultLocale("{0}.OkBuffer", packagePrefix));
        }
        return okBufferClass;
    }

    private Class getRealBufferedSourceClass() throws ClassNotFoundException {
        if (realBufferedSourceClass == null) {
            realBufferedSourceClass = Class.forName(StringUtils.formatWithDefaultLocale("{0}.RealBufferedSource", packagePrefix));
        }
        return realBufferedSourceClass;
    }

    /**
     * getMethod finds only public methods, including inherited ones. The returned Method still
     * needs a Buffer instance to be invoked on.
     */
    public Method getCloneMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (cloneMethod == null) {
            cloneMethod = getBufferClass().getMethod("clone");
        }
        return cloneMethod;
    }

    public Method getInputStreamMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (inputStreamMethod == null) {
            inputStreamMethod = getBufferClass().getMethod("inputStream");
        }
        return inputStreamMethod;
    }

    public Method getReadStringMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (readStringMethod == null) {
            // Matches readString(Charset) exactly, so a different parameter type makes this throw
            // NoSuchMethodException.
            readStringMethod = getBufferClass().getMethod("readString", Charset.class);
        }
        return readStringMethod;
    }

    public Method getSizeMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (sizeMethod == null) {
            sizeMethod = getBufferClass().getMethod("size");
        }
        return sizeMethod;
    }

    /**
     * RealBufferedSource$1 names an anonymous class nested in RealBufferedSource, and its this$0
     * field refers to the enclosing RealBufferedSource. Reading the field from such an object
     * therefore yields that source; setAccessible is needed because the field is not public.
     */
    public Field getBufferedSourceOuterField() throws ClassNotFoundException, NoSuchFieldException {
        if (bufferedSourceOuterField == null) {
            Class peekSourceProxyClass = Class.forName(StringUtils.formatWithDefaultLocale("{0}.RealBufferedSource$1", packagePrefix));
            bufferedSourceOuterField = Reflection.findField(peekSourceProxyClass, "this$0");
            bufferedSourceOuterField.setAccessible(true);
        }
        return bufferedSourceOuterField;
    }

    public Method getOkBufferCloneMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (okBufferCloneMethod == null) {
            okBufferCloneMethod = getOkBufferClass().getMethod("clone");
        }
        return okBufferCloneMethod;
    }

    /**
     * getDeclaredMethod searches only OkBuffer's own declarations, including non-public ones, and
     * not its superclasses. setAccessible then allows invoking a non-public readBytes(long).
     */
    public Method getReadBytesMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (readBytesMethod == null) {
            readBytesMethod = getOkBufferClass().getDeclaredMethod("readBytes", long.class);
            readBytesMethod.setAccessible(true);
        }
        return readBytesMethod;
    }

    public Method getOkBufferSizeMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (okBufferSizeMethod == null) {
            okBufferSizeMethod = getOkBufferClass().getMethod("size");
        }
        return okBufferSizeMethod;
    }

    /**
     * buffer() is looked up on RealBufferedSource, not on Buffer.
     */
    public Method getBufferMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (bufferMethod == null) {
            bufferMethod = getRealBufferedSourceClass().getMethod("buffer");
        }
        return bufferMethod;
    }

    /**
     * Unlike the other getters, a missing request(long) yields null instead of an exception, so
     * callers must check for null. A missing RealBufferedSource class still throws
     * ClassNotFoundException and does not set the flag.
     */
    public Method getRequestMethod() throws ClassNotFoundException {

        if (requestUnsupported) {
            return null;
        }

        try {
            if (requestMethod == null) {
                requestMethod = getRealBufferedSourceClass().getMethod("request", long.class);
            }
            return requestMethod;
        } catch (NoSuchMethodException e) {
            requestUnsupported = true;
            return null;
        }
    }

    /**
     * Has no such fallback: a missing require(long) throws NoSuchMethodException on every call.
     */
    public Method getRequireMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (requireMethod == null) {
            requireMethod = getRealBufferedSourceClass().getMethod("require", long.class);
        }
        return requireMethod;
    }
}
