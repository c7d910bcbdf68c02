/*
 * Holds an optional scheme and host, both null until set; each setter returns this so calls chain,
 * e.g. new UriConfig().scheme(s).host(h).
 */
package com.obvimex.librouter.config;

import androidx.annotation.Nullable;

public class UriConfig implements Config {

    @Nullable
    private String scheme;

    @Nullable
    private String host;

    public String getHost() {
        return host;
    }

    public String getScheme() {
        return scheme;
    }

    public UriConfig host(@Nullable String host) {
        this.host = host;
        return this;
    }

    public UriConfig scheme(@Nullable String scheme) {
        this.scheme = scheme;
        return this;
    }
}
