package com.galtevia.model;

/**
 * Holder for one comment. content and time can be set but have no getter. date and time are kept
 * as separate strings.
 */
public final class Comment {
    /**
     * Stays 0 until set.
     */
    private int likeCount;
    private String reply;
    private String date;
    private String time;
    private String content;
    private String author;

    public final int getLikeCount() {
        return likeCount;
    }

    public final void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getDate() {
        return date;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getReply() {
        return reply;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setReply(String reply) {
        this.reply = reply;
    }
}
