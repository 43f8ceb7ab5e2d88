package app.codec;

/**
 * Output sink for encoded data.
 */
public interface DataWriter {

    /**
     * Writes a single character.
     *
     * @param c character value to write.
     */
    public void writeChar(char c);

    /**
     * Writes a string value.
     *
     * @param s string value to write.
     */
    public void writeString(String s);

    /**
     * Writes a name.
     *
     * @param s name value to write.
     */
    public void writeName(String s);

    /**
     * Writes a long value.
     *
     * @param value long value to write.
     */
    public void writeLong(long value);
}
