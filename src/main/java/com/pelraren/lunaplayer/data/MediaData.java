/*
 * One playable item: a URL string plus an optional media id. Uri-based constructors and setUri
 * turn a null Uri into an empty URL, while the String variants store the value as given.
 * getMediaId turns a null id into an empty string, but getUrl returns the URL unchanged.
 */
package com.pelraren.lunaplayer.data;

import android.net.Uri;

public class MediaData {
    public String mediaId;
    public String url;

    public MediaData(Uri uri) {
        this.url = uri == null ? "" : uri.toString();
    }

    public MediaData(String url) {
        this.url = url;
    }

    public MediaData(Uri uri, String mediaId) {
        this.url = uri == null ? "" : uri.toString();
        this.mediaId = mediaId;
    }

    public MediaData(String url, String mediaId) {
        this.url = url;
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return this.mediaId == null ? "" : this.mediaId;
    }

    public String getUrl() {
        return url;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUri(Uri uri) {
        this.url = uri == null ? "" : uri.toString();
    }
}
