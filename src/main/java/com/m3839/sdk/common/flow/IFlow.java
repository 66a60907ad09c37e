/*
 * A step of work that a caller begins with start(), which returns nothing.
 */
package com.m3839.sdk.common.flow;

public interface IFlow {

    void start();
}
