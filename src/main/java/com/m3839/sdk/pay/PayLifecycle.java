/*
 * Hooks for tearing down a pay step and for reacting on resume.
 */
package com.m3839.sdk.pay;

public interface PayLifecycle {
    void destroy();

    void onResume();
}
