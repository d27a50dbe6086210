package com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer;

/**
 * One decoder option: its category (1 = format, 4 = player), name and value (a Long or a String),
 * handed to the decoder when a source is opened.
 */
public class PlayerOption {
    final int category;
    final String name;
    final Object value;

    private PlayerOption(int category, String name, Object value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public static PlayerOption create(int category, String name, Object value) {
        return new PlayerOption(category, name, value);
    }
}
