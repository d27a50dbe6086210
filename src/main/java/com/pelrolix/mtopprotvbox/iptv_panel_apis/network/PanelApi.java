package com.pelrolix.mtopprotvbox.iptv_panel_apis.network;

import com.google.c.j;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;

import e.b.f_2;
import e.b.t;

import java.util.ArrayList;

/**
 * Both list methods use the same "playlist" value and the same deviceUser/devicePass names, so
 * only the type argument distinguishes their requests.
 */
public interface PanelApi {

    @f_2(a = "playlist")
    e.b_2<ArrayList<StreamItem>> getLiveStreams(@t(a = "deviceUser") String userName,
                                               @t(a = "devicePass") String password,
                                               @t(a = "type") String type);

    @f_2(a = "playlist")
    e.b_2<ArrayList<EpgItem>> getVodStreams(@t(a = "deviceUser") String userName,
                                                @t(a = "devicePass") String password,
                                                @t(a = "type") String type);

    /**
     * Sends the cmd value with the same credential names, and the result comes back as j.
     */
    @f_2(a = "apicall2")
    e.b_2<j> sendApiCommand(@t(a = "deviceUser") String userName,
                                                @t(a = "devicePass") String password,
                                                @t(a = "cmd") String cmd);
}
