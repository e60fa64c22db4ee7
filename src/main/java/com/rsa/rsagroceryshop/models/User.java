package com.rsa.rsagroceryshop.models;

/**
 * The signed-in user as saved by PrefUtils.
 */
public class User {
    private String clientStoreId;

    public String getClientStoreId() {
        return clientStoreId;
    }
}
