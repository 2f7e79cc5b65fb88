/*
 * Checked exception that carries only a message, with no error code.
 */
package com.galvaren.printicularsdk.api;

public class PrinticularSdkException extends Exception {

    public PrinticularSdkException(String message) {
        super(message);
    }
}
