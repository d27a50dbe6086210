package com.pelrolix.mtopprotvbox.iptv_panel_apis.network;

import c.x;

import e.m;

import java.util.concurrent.TimeUnit;

/**
 * Both factories build a new client per call and differ only in the 120 versus 240 seconds passed
 * to the three timed settings.
 */
public class HttpClientFactory {

    public static m createShortTimeoutClient(String baseUrl) {
        x httpClient = new x.a_2()
                .a(120, TimeUnit.SECONDS)
                .c(120, TimeUnit.SECONDS)
                .b(120, TimeUnit.SECONDS)
                .a(false)
                .a();
        return new m.a_2()
                .a(baseUrl)
                .a(httpClient)
                .a(e.a.a.a_2.a())
                .a();
    }

    public static m createLongTimeoutClient(String baseUrl) {
        x httpClient = new x.a_2()
                .a(240, TimeUnit.SECONDS)
                .c(240, TimeUnit.SECONDS)
                .b(240, TimeUnit.SECONDS)
                .a(false)
                .a();
        return new m.a_2()
                .a(baseUrl)
                .a(httpClient)
                .a(e.a.a.a_2.a())
                .a();
    }
}
