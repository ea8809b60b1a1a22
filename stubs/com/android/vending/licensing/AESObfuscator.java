// Stand-in for Google's licensing library (LVL): the obfuscator of the cached response.
// The stand-in caches nothing, so it only keeps what it is given.
package com.android.vending.licensing;

public class AESObfuscator {
    final String packageName;

    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
        this.packageName = packageName;
    }
}
