package app.codec;

/**
 * A collection of encoding/decoding table mappings.
 */
public abstract class CodeTable {

    /**
     * Maps each encoded value to the decoded char.
     *
     * @param encoded encoded value.
     *
     * @return decoded char value.
     */
    public static final char decodeChar(int encoded) {
        // Codes of 117 or more decode to char 0 instead of indexing the table.
        return encoded < 117 ? CodeTables.DECODE_TABLE[encoded] : (char)0;
    }

    /**
     * Maps each decoded char to the encoded byte value.
     *
     * @param decoded decoded char value.
     *
     * @return encoded byte value.
     */
    public static final byte encodeByte(char decoded) {
        // Chars from '~' upward encode to byte 0.
        return decoded < '~' ? CodeTables.ENCODE_TABLE[decoded] : (byte)0;
    }
}
