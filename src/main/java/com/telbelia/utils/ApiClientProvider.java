/*
 * Builds a shared ApiClientImpl with a Gson instance on the first getClient call, then returns
 * that same client.
 */
package com.telbelia.utils;

import com.google.gson.Gson;
import com.telbelia.impl.ApiClientImpl;
import com.telbelia.interfaces.ApiClient;

public class ApiClientProvider {

    private static ApiClient.Client client;

    public static ApiClient.Client getClient() {
        if (client == null) {
			client = new ApiClientImpl(new Gson());
		}
        return client;
    }
}
