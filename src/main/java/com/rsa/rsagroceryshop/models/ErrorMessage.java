package com.rsa.rsagroceryshop.models;

/**
 * Status block of every API response: error code "1" means success.
 */
public class ErrorMessage {
    private String errorCode, errorDetails, offlineMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public String getOfflineMessage() {
        return offlineMessage;
    }
}
