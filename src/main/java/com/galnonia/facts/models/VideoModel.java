/*
 * Plain holder for one video entry: each of its seven string fields takes one of the JSON keys
 * listed above and is set and read through a matching setter and getter, with no parsing.
 */
package com.galnonia.facts.models;

/**
 * One video of videos_info.json (NAME, TITLE, URL, THUMBNAIL, SUBSCRIBE_URL, UPLOADED_ON,
 * DURATION).
 */
public class VideoModel {

    public String videoName;
    public String title;
    public String url;
    public String thumbnail;
    /**
     * Stored apart from url, so the video link and the channel's subscribe link are independent.
     */
    public String subscribeUrl;
    /**
     * Kept as the raw UPLOADED_ON text; no date parsing happens here, so formatting or sorting by
     * date must parse it first.
     */
    public String uploadDateTime;
    /**
     * Raw DURATION text, likewise unparsed.
     */
    public String durationTime;

    public final String getVideoName() {
        return videoName;
    }

    public final void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getThumbnail() {
        return thumbnail;
    }

    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final String getSubscribeUrl() {
        return subscribeUrl;
    }

    public final void setSubscribeUrl(String subscribeUrl) {
        this.subscribeUrl = subscribeUrl;
    }

    public final String getUploadDateTime() {
        return uploadDateTime;
    }

    public final void setUploadDateTime(String uploadDateTime) {
        this.uploadDateTime = uploadDateTime;
    }

    public final String getDurationTime() {
        return durationTime;
    }

    public final void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }
}
