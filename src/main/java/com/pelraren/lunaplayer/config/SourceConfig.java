/*
 * Describes what a player should play: media items, subtitle entries, and a start position, start
 * index and autoplay flag. Callers fill a Builder, and build() copies the builder's lists into a
 * new SourceConfig, so adding to the builder afterwards leaves configs already built unchanged.
 * The list elements themselves are shared, not copied. The getters hand out the config's own
 * mutable lists.
 */
package com.pelraren.lunaplayer.config;

import android.net.Uri;

import com.pelraren.lunaplayer.data.MediaData;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器数据源配置信息类
 */
public class SourceConfig {
    private final List<MediaData> mediaDataList;
    //字幕
    private final List<String> subtitleList;
    //开始的播放位置
    private int startPos;
    //起始播放的index
    private int startIndex;
    //起始播放是否自动播放
    private boolean startAutoPlay;

    /**
     * Starts with empty lists, zero start position and index, and autoplay false; only Builder
     * defaults autoplay to true.
     */
    public SourceConfig() {
        this.mediaDataList = new ArrayList<>();
        this.subtitleList = new ArrayList<>();
    }

    /**
     * Returns the live list, so edits by a caller change this config.
     */
    public List<MediaData> getMediaDataList() {
        return mediaDataList;
    }

    public List<String> getSubtitleList() {
        return subtitleList;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public boolean isStartAutoPlay() {
        return startAutoPlay;
    }


    public static class Builder {
        private int startPos = 0;
        private int startIndex = 0;
        private boolean startAutoPlay = true;
        private final List<MediaData> mediaDataList;
        private List<String> subtitleList;

        public Builder() {
            this.mediaDataList = new ArrayList<>();
            this.subtitleList = new ArrayList<>();
        }

        /**
         * Each URL becomes a MediaData with an empty media id; the list passed in must be non-null
         * for the loop to run.
         */
        public Builder addMediaUrlList(List<String> mediaUrlList) {
            for (String url : mediaUrlList) {
                mediaDataList.add(new MediaData(url, ""));
            }
            return this;
        }

        public Builder addMediaUriList(List<Uri> mediaUriList) {
            for (Uri uri : mediaUriList) {
                // Null Uris are skipped, so the result can be shorter than the input: [a, null, b]
                // adds two items.
                if (uri == null) {
                    continue;
                }
                mediaDataList.add(new MediaData(uri.toString(), ""));
            }
            return this;
        }

        public Builder addMediaDataList(List<MediaData> mediaDataList) {
            this.mediaDataList.addAll(mediaDataList);
            return this;
        }

        public Builder addMediaData(MediaData mediaData) {
            this.mediaDataList.add(mediaData);
            return this;
        }

        public Builder setSubtitleList(List<String> subtitleList) {
            // Keeps the caller's list by reference, and build() reads it only when called. It must
            // be non-null by then, because addAll with null throws.
            this.subtitleList = subtitleList;
            return this;
        }

        public Builder setStartPos(int startPosition) {
            this.startPos = startPosition;
            return this;
        }

        public Builder setStartIndex(int startIndex) {
            this.startIndex = startIndex;
            return this;
        }

        public Builder setStartAutoPlay(boolean startAutoPlay) {
            this.startAutoPlay = startAutoPlay;
            return this;
        }

        public SourceConfig build() {
            SourceConfig sourceConfig = new SourceConfig();

            // The lists of a just-created SourceConfig are empty, so clearing has no effect; the
            // copy that follows is what separates the config from the builder.
            sourceConfig.mediaDataList.clear();
            sourceConfig.mediaDataList.addAll(this.mediaDataList);

            sourceConfig.subtitleList.clear();
            sourceConfig.subtitleList.addAll(this.subtitleList);

            sourceConfig.startPos = this.startPos;
            // startIndex is not checked against the media list size.
            sourceConfig.startIndex = this.startIndex;
            sourceConfig.startAutoPlay = this.startAutoPlay;

            return sourceConfig;
        }


    }
}
