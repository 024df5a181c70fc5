/*
 * Implements the empty ApiClient.Client interface and keeps the Gson instance it is given.
 */
package com.telbelia.impl;

import com.google.gson.Gson;
import com.telbelia.interfaces.ApiClient;

public class ApiClientImpl implements ApiClient.Client {
    private final Gson gson;

    public ApiClientImpl(Gson gson) {
        this.gson = gson;
    }
}
