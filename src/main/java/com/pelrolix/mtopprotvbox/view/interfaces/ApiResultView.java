package com.pelrolix.mtopprotvbox.view.interfaces;

import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ApiResponse;

/**
 * What LoginManager reports back: the panel's reply, an error message, or an unreachable URL.
 */
public interface ApiResultView {

    void onApiResult(ApiResponse response, String type);

    void onError(String message);

    void onInvalidUrl(String message);
}
