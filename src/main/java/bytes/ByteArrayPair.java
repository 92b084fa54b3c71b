package bytes;

/**
 * Defines a pair of byte arrays
 * 
 */
public final class ByteArrayPair {
	/**
	 * 第一个字节数组
	 */
	public final byte[] first;
	/**
	 * 第二个字节数组
	 */
	public final byte[] second;
	
	/**
	 * 
	 * @param f 第一个字节数组
	 * @param s 第二个字节数组
	 */
	public ByteArrayPair(byte[] f, byte[] s) {
		// The arrays are stored as given, not copied, so later changes by the caller show through
		// this pair.
		first = f;
		second = s;
	}
}
