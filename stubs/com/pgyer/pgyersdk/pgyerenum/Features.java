/*
 * Stand-in for the distribution SDK's feature list (not served by a registry).
 */
package com.pgyer.pgyersdk.pgyerenum;

public enum Features {
    APP_LAUNCH_TIME
}
