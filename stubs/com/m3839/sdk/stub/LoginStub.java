/* The stand-in server's login paths (see StubServer). */
package com.m3839.sdk.stub;

final class LoginStub {

    private LoginStub() {
    }

    static void install(StubServer server) {
    }
}
