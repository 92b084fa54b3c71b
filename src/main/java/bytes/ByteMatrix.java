package bytes;

/**
 * Implements a wrapped 2-d byte array, indexed by x and y.
 * 
 */
public final class ByteMatrix {
	public final byte[][] rows;
	public final int width;
	public final int height;
	
	/**
	 * 通过指定宽和高来生成一个 ByteMatrix
	 * @param width 指定的宽
	 * @param height 指定的高
	 */
	public ByteMatrix(int width, int height) {
		// Storage is row-major: rows[y][x], so the first index is y even though get and set take x
		// first.
		rows = new byte[height][width];
		this.width = width;
		this.height = height;
	}
	
	@Override
	public final String toString() {
		// Each cell prints as two characters, plus one newline per row.
		StringBuilder result = new StringBuilder(2 * width * height + 2);
		
		for (int y = 0; y < height; y++) {
			byte[] bytes = rows[y];

			for (int x = 0; x < width; x++) {
				switch (bytes[x]) {
					case 0:
						result.append(" 0");
						break;
					case 1:
						result.append(" 1");
						break;
					// Any value other than 0 or 1 prints as blank space, so unset or marker values
					// look empty.
					default:
						result.append("  ");
						break;
				}
			}

			result.append('\n');
		}
		return result.toString();
	}

	/**
	 * 
	 * @param x x
	 * @param y y
	 * @return 获取 x y 坐标中的值。
	 */
	public final byte get(int x, int y) {
		return rows[y][x];
	}

	/**
	 * 
	 * @param x x
	 * @param y y
	 * @param value 设置 x y 坐标中的值。
	 */
	public final void set(int x, int y, int value) {
		// The value is narrowed to a byte, so anything outside -128..127 wraps, e.g. 256 is stored
		// as 0.
		rows[y][x] = (byte) value;
	}

	/**
	 * 
	 * @param x x
	 * @param y y
	 * @param value 设置 x y 坐标中的值，true 为 1，false 为 0。
	 */
	public final void setFlag(int x, int y, boolean value) {
		rows[y][x] = (byte) (value ? 1 : 0);
	}
}
