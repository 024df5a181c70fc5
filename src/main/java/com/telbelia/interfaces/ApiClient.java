/*
 * Holds the nested Client interface, which declares no methods.
 */
package com.telbelia.interfaces;

public interface ApiClient {
    interface Client {
    }
}
