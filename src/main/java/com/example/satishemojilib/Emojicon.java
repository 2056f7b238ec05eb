/*
 * Immutable holder for one emoji string, passed to the emoji click listener.
 */
package com.example.satishemojilib;

/**
 * One emoji of the panel's grid.
 */
public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
