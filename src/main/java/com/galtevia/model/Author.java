package com.galtevia.model;

/**
 * Holder for an author profile. name and nick can be set but only avatar and bio are read back.
 */
public final class Author {
    private String nick;
    private String avatar;
    private String name;
    private String bio;

    public final String getAvatar() {
        return avatar;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getBio() {
        return bio;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setNick(String nick) {
        this.nick = nick;
    }

    public final void setBio(String bio) {
        this.bio = bio;
    }
}
