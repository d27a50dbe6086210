package com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer;

/**
 * Holds the default settings whose options are given to every player before its own.
 */
public class PlayerConfigurator {
    private static final PlayerConfigurator instance = new PlayerConfigurator();
    private final PlayerOptionBuilder defaultOptions = new PlayerOptionBuilder();

    public static PlayerConfigurator getInstance() {
        return instance;
    }

    public PlayerOptionBuilder getDefaultOptions() {
        return defaultOptions;
    }
}
