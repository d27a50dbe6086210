package com.pelrolix.mtopprotvbox.model.settings;

/**
 * Held by the VOD and catch-up screens; none of them reads anything from it.
 */
public class ContentCache {
}
