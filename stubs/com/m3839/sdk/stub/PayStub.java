/* The stand-in server's pay paths (see StubServer). */
package com.m3839.sdk.stub;

final class PayStub {

    private PayStub() {
    }

    static void install(StubServer server) {
    }
}
