// Stand-in for Google's licensing library (LVL): the policy that would cache the server's answer.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
    final AESObfuscator obfuscator;

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
        this.obfuscator = obfuscator;
    }
}
