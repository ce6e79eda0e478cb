/*
 * Holds the query parameters and optional HTTPS host name check for one GET, built step by step
 * through ClientBuilder and read directly by HttpUtils in the same package.
 */
package com.fenvabex.network.http;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;

/** The query parameters and the HTTPS host check of one request. */
public class HttpRequest {
    final Map<String, String> urlParams;
    final HostnameVerifier hostnameVerifier;

    private HttpRequest(ClientBuilder builder) {
        // The map is shared with the builder, not copied, so parameters added to the builder after
        // build() also reach this request.
        urlParams = builder.urlParams;
        hostnameVerifier = builder.hostnameVerifier;
    }

    public static class ClientBuilder {
        /**
         * A LinkedHashMap keeps insertion order, so the query lists parameters as added; re-adding
         * a key replaces its value but keeps its first place.
         */
        private final Map<String, String> urlParams = new LinkedHashMap<>();
        private HostnameVerifier hostnameVerifier;

        public ClientBuilder addUrlParams(String key, String value) {
            urlParams.put(key, value);
            return this;
        }

        public ClientBuilder hostnameVerifier(HostnameVerifier verifier) {
            hostnameVerifier = verifier;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
