/*
 * Mutable holder for one picture: title, image URL, time, id, height and width are read back as
 * set. thumbnail and alt can be set but have no getter, and nothing validates any field.
 */
package com.galtevia.model;

public final class Picture {
    private String title;
    /**
     * id, height and width stay 0 until set. Nothing here checks them for negatives or against
     * each other.
     */
    private int id;
    private int height;
    /**
     * time is a String kept exactly as set; nothing here parses it or relates it to id.
     */
    private String time;
    private String alt;
    private String thumbnail;
    private String imageUrl;
    private int width;

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setAlt(String alt) {
        this.alt = alt;
    }

    public final String getTime() {
        return time;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }
}
