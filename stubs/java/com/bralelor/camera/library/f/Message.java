// Stand-in for the HZ camera SDK's message types (obfuscated package f, not served here): only the members its code calls.
package com.bralelor.camera.library.f;

public interface Message {

    /** A message received from the camera. */
    interface Response {
    }

    /** A command that could not be sent or was never answered. */
    final class Failure {
        public final String messageName;
        public final String requestId;
        public final int errorCode;

        public Failure(String messageName, String requestId, int errorCode) {
            this.messageName = messageName;
            this.requestId = requestId;
            this.errorCode = errorCode;
        }
    }
}
