// Stand-in for the HTTP library, which is not served here: a small working
// replacement that hands on to OkHttp (served). post(url) starts a request; the
// body parameters are form-POSTed to the URL off the main thread, the reply is
// parsed as a JSON object, and the listener is called on the main thread. An
// unparsable URL, a failed call, a non-2xx status or a reply that is not a
// JSON object reach the listener's error method, also on the main thread.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class AndroidNetworking {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private AndroidNetworking() {
    }

    public static Builder post(String url) {
        return new Builder(url);
    }

    public static final class Builder {

        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Object tag;

        Builder(String url) {
            this.url = url;
        }

        /**
         * Only the map form exists in this stub; Fast Android Networking's builder also takes a
         * single key and value.
         */
        public Builder addBodyParameter(Map<String, String> bodyParameters) {
            if (bodyParameters != null) {
                this.bodyParameters.putAll(bodyParameters);
            }
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPriority(Priority priority) {
            // OkHttp has no request priorities
            return this;
        }

        public JsonRequest build() {
            return new JsonRequest(url, bodyParameters, tag);
        }
    }

    public static final class JsonRequest {

        private final String url;
        private final Map<String, String> bodyParameters;
        private final Object tag;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        JsonRequest(String url, Map<String, String> bodyParameters, Object tag) {
            this.url = url;
            this.bodyParameters = new LinkedHashMap<>(bodyParameters);
            this.tag = tag;
        }

        public void getAsJSONObject(final JSONObjectRequestListener listener) {
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            if (httpUrl == null) {
                fail(listener, new ANError("Bad URL: " + url, null));
                return;
            }

            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : bodyParameters.entrySet()) {
                String value = entry.getValue();
                form.add(entry.getKey(), value == null ? "" : value);
            }
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(httpUrl)
                    .tag(tag)
                    .post(form.build())
                    .build();

            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException error) {
                    fail(listener, new ANError(String.valueOf(error.getMessage()), error));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        ResponseBody body = response.body();
                        String text = body == null ? "" : body.string();
                        if (!response.isSuccessful()) {
                            // A non-2xx reply keeps only its status in the message here; the
                            // library's ANError also carries the error code and body as fields.
                            fail(listener, new ANError("HTTP " + response.code(), null));
                            return;
                        }
                        final JSONObject json = new JSONObject(text);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(json);
                            }
                        });
                    } catch (IOException | JSONException error) {
                        fail(listener, new ANError(String.valueOf(error.getMessage()), error));
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private void fail(final JSONObjectRequestListener listener, final ANError error) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
        }
    }
}
