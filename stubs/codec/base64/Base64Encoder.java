// Stand-in for the codec library that is not served by any package registry; hands on to Android's Base64.
package codec.base64;

import android.util.Base64;

public class Base64Encoder {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
