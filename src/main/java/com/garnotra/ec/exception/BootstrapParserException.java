package com.garnotra.ec.exception;

/**
 * The bootstrap's homepage section could not be read.
 */
public class BootstrapParserException extends Exception {
    public BootstrapParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
