/* The stand-in server's archives paths (see StubServer). */
package com.m3839.sdk.stub;

final class ArchivesStub {

    private ArchivesStub() {
    }

    static void install(StubServer server) {
    }
}
