package com.pelraren.lunaplayer.format;

public class VideoFormat {
    /**
     * The width to height ratio of each pixel. For the normal case of square pixels this will
     * be equal to 1.0.
     */
    public float pixelWidthHeightRatio = 1.0f;

    /**
     * -1 means the size is not known yet.
     */
    public int videoWidth = -1;

    public int videoHeight = -1;

    /**
     * The clockwise rotation that should be applied to the video for it to be rendered in the
     * correct orientation.
     */
    public int rotationDegrees = 0;
}
