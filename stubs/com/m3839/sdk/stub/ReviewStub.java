/* The stand-in server's review paths (see StubServer). */
package com.m3839.sdk.stub;

final class ReviewStub {

    private ReviewStub() {
    }

    static void install(StubServer server) {
    }
}
