package cache.keys;

import request.LoadOptions;

import java.io.File;

/**
 * A key generator for objects that have an underlying file.
 */
public final class FileKeyGenerator implements CacheKeyGenerator
{
    private final boolean includeModified;

    /**
     * Constructs the key generator with the key computation setting.
     *
     * @param includeModified true if need to include last modified date of a file into the key.
     */
    public FileKeyGenerator(boolean includeModified)
    {
        this.includeModified = includeModified;
    }

    @Override
    public String getKey(Object object, LoadOptions options)
    {
        // Options are ignored; the key depends only on the path and, if enabled, the modification
        // time.
        return getFileKey((File)object, options);
    }

    /**
     * Retrieves the key for the specified file.
     */
    public String getFileKey(File file, LoadOptions options)
    {
        // Example: /a/b.png modified at 1000 gives "/a/b.png:1000". A missing file reports 0 as
        // its modification time.
        return this.includeModified
                ? file.getPath() + ":" + file.lastModified()
                : file.getPath();
    }
}
