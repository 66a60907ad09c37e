/* The stand-in server's auxs paths (see StubServer). */
package com.m3839.sdk.stub;

final class AuxStub {

    private AuxStub() {
    }

    static void install(StubServer server) {
    }
}
