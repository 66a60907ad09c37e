/* The stand-in server's paid paths (see StubServer). */
package com.m3839.sdk.stub;

final class PaidStub {

    private PaidStub() {
    }

    static void install(StubServer server) {
    }
}
