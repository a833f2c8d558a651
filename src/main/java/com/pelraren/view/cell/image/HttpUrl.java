package com.pelraren.view.cell.image;

import java.net.URI;
import java.util.Locale;

/**
 * URLs in the canonical form that the HTTP caches key their entries on (the md5 of it names the
 * '.0' and '.1' files).
 */
final class HttpUrl {
    private HttpUrl() {
    }

    /**
     * Scheme and host in lower case, the scheme's default port left out and an empty path as "/";
     * a URL that does not parse is returned as it is.
     */
    static String gc(String url) {
        try {
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme().toLowerCase(Locale.ROOT);
            int port = uri.getPort();
            boolean defaultPort = port == -1 || ("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443);
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            return scheme + "://" + uri.getHost().toLowerCase(Locale.ROOT) + (defaultPort ? "" : ":" + port) + path
                    + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "")
                    + (uri.getRawFragment() != null ? "#" + uri.getRawFragment() : "");
        } catch (Exception e) {
            return url;
        }
    }
}
