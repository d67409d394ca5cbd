/*
 * Builds two fixed 16-byte arrays from integer constants embedded in the code; no state is shared
 * between the two methods. Each call creates an anonymous object whose toString fills the buffer,
 * then re-encodes the resulting string as UTF-8.
 */
package j2me.managers;

class abc {
	/**
	 * Each slot takes one constant, shifts it right without sign by its own amount, and keeps the
	 * low eight bits through the byte cast. new String(buf) decodes with the platform default
	 * charset, so the UTF-8 result may differ from buf in content and length. It returns null only
	 * if encoding throws.
	 */
	public static byte[] getCode() {// *** 748801857 1974657062 723484914 717656345 1717264788 1986773332 148785249 -1120894595 1630942324 -1016120493
									// -903926518 72182148 754878028 -1676574493 882913292 -79248515
		String tmp = new Object() {
			int t;

			public String toString() {
				byte[] buf = new byte[16];
				t = 748801857;
				buf[0] = (byte) (t >>> 10);
				t = 1974657062;
				buf[1] = (byte) (t >>> 9);
				t = 723484914;
				buf[2] = (byte) (t >>> 15);
				t = 717656345;
				buf[3] = (byte) (t >>> 24);
				t = 1717264788;
				buf[4] = (byte) (t >>> 20);
				t = 1986773332;
				buf[5] = (byte) (t >>> 11);
				t = 148785249;
				buf[6] = (byte) (t >>> 6);
				t = -1120894595;
				buf[7] = (byte) (t >>> 3);
				t = 1630942324;
				buf[8] = (byte) (t >>> 12);
				t = -1016120493;
				buf[9] = (byte) (t >>> 16);
				t = -903926518;
				buf[10] = (byte) (t >>> 8);
				t = 72182148;
				buf[11] = (byte) (t >>> 17);
				t = 754878028;
				buf[12] = (byte) (t >>> 5);
				t = -1676574493;
				buf[13] = (byte) (t >>> 11);
				t = 882913292;
				buf[14] = (byte) (t >>> 8);
				t = -79248515;
				buf[15] = (byte) (t >>> 4);
				return new String(buf);
			}
		}.toString();
		try {
			return tmp.getBytes("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Uses the same constants as getCode in the same order, but with different shift amounts per
	 * slot, so it yields a different byte sequence by the same steps.
	 */
	public static byte[] getCode2() {// *** 748801857 1974657062 723484914 717656345 1717264788 1986773332 148785249 -1120894595 1630942324 -1016120493
										// -903926518 72182148 754878028 -1676574493 882913292 -79248515
		String tmp = new Object() {
			int t;

			public String toString() {
				byte[] buf = new byte[16];
				t = 748801857;
				buf[0] = (byte) (t >>> 9);
				t = 1974657062;
				buf[1] = (byte) (t >>> 9);
				t = 723484914;
				buf[2] = (byte) (t >>> 15);
				t = 717656345;
				buf[3] = (byte) (t >>> 20);
				t = 1717264788;
				buf[4] = (byte) (t >>> 2);
				t = 1986773332;
				buf[5] = (byte) (t >>> 17);
				t = 148785249;
				buf[6] = (byte) (t >>> 6);
				t = -1120894595;
				buf[7] = (byte) (t >>> 1);
				t = 1630942324;
				buf[8] = (byte) (t >>> 8);
				t = -1016120493;
				buf[9] = (byte) (t >>> 6);
				t = -903926518;
				buf[10] = (byte) (t >>> 18);
				t = 72182148;
				buf[11] = (byte) (t >>> 7);
				t = 754878028;
				buf[12] = (byte) (t >>> 15);
				t = -1676574493;
				buf[13] = (byte) (t >>> 12);
				t = 882913292;
				buf[14] = (byte) (t >>> 3);
				t = -79248515;
				buf[15] = (byte) (t >>> 14);
				return new String(buf);
			}
		}.toString();
		try {
			return tmp.getBytes("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
