/*
 * Mutable holder for one comment: the id, title, image URL and publish time are read back exactly
 * as set, with no checks.
 */
package com.galtevia.model;

/**
 * Holder for one comment. shortDesc and createdBy can be set but have no getter.
 */
public final class Comment {
    /**
     * id stays 0 until setId is called, so 0 cannot be told apart from an unset id.
     */
    private int id;
    private String imageUrl;
    private String title;
    private String createdBy;
    private String shortDesc;
    /**
     * publishTime is a String kept as given; nothing here parses, formats or orders it.
     */
    private String publishTime;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public final String getPublishTime() {
        return publishTime;
    }

    public final void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public final String getTitle() {
        return title;
    }

    public final void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
