/*
 * Stand-in for the app distribution/analytics SDK (not served by a registry). Plain stand-in:
 * it takes the start-up calls and sends nothing anywhere.
 */
package com.pgyer.pgyersdk;

import android.content.Context;

import com.pgyer.pgyersdk.pgyerenum.Features;

public class PgyerSDKManager {
    public static class Init {
        public Init setContext(Context context) {
            return this;
        }

        public Init enable(Features feature) {
            return this;
        }

        public void start() {
        }
    }
}
