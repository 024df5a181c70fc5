// Stand-in for the HTTP library's JSON reply listener, which is not served here.
// Both methods are called on the main thread.
package com.a.e;

import org.json.JSONObject;

public interface g {

    void a(JSONObject response);

    void a(com.a.c.a_2 error);
}
