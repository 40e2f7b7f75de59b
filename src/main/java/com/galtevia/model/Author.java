package com.galtevia.model;

/**
 * Holder for an author profile. name and nick can be set but only imageUrl and issueNo are read
 * back.
 */
public final class Author {
    private String nick;
    private String imageUrl;
    private String name;
    private String issueNo;

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getIssueNo() {
        return issueNo;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setNick(String nick) {
        this.nick = nick;
    }

    public final void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }
}
