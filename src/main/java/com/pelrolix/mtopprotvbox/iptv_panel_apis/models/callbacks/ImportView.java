package com.pelrolix.mtopprotvbox.iptv_panel_apis.models.callbacks;

import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;

import java.util.ArrayList;

/**
 * Receives the results of ImportPresenter. Each fetch reports through either its Loaded or its
 * Error method, and the error text may be an empty string.
 */
public interface ImportView {

    /**
     * This function will be called when EPG Loaded succesfully
     * @param epgList = list of all epg
     * */
    void onEpgLoaded(ArrayList<ChannelItem> epgList);

    /**
     * This function will be called when EPG Loaded get Error
     * @param errorMessage = error message
     * */
    void onEpgError(String errorMessage);

    /**
     * This function will be called when VOD Loaded succesfully
     * @param vodList = list of all vod
     * */
    void onVodLoaded(ArrayList<StreamItem> vodList);

    /**
     * This function will be called when VOD Loaded get Error
     * @param errorMessage = error message
     * */
    void onVodError(String errorMessage);

    /**
     * This function will be called when LIVE Loaded succesfully
     * @param liveList = list of all live
     * */
    void onLiveLoaded(ArrayList<EpgItem> liveList);

    /**
     * This function will be called when LIVE Loaded get Error
     * @param errorMessage = error message
     * */
    void onLiveError(String  errorMessage);
}
