/*
 * A single-method contract for anything that can be started without arguments.
 */
package com.m3839.sdk.auxs;

public interface Startable {
    void start();
}
