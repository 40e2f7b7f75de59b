package com.galtevia.model;

/**
 * Holder for one picture. thumbnail and alt can be set but have no getter.
 */
public final class Picture {
    private String credit;
    /**
     * width, height and index stay 0 until set. Nothing here checks them for negatives or against
     * each other.
     */
    private int width;
    private int height;
    private String caption;
    private String alt;
    private String thumbnail;
    private String source;
    private int index;

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setAlt(String alt) {
        this.alt = alt;
    }

    public final String getCaption() {
        return caption;
    }

    public final void setCredit(String credit) {
        this.credit = credit;
    }

    public final String getCredit() {
        return credit;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getSource() {
        return source;
    }
}
