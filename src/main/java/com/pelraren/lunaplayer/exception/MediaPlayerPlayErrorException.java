/*
 * Checked exception carrying only a message; no cause or error code is kept.
 */
package com.pelraren.lunaplayer.exception;

public class MediaPlayerPlayErrorException extends Exception {
    public MediaPlayerPlayErrorException(String message) {
        super(message);
    }
}
