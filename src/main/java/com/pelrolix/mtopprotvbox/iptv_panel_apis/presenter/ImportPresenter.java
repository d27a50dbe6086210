/*
 * Fetches VOD, live channel and EPG lists from the panel and reports each outcome to the
 * ImportView given at construction. Every fetch reads credentials and a base URL from
 * AppPreferences, stores a freshly built PanelApi in apiService and enqueues one asynchronous
 * call, so results arrive later through the listener callbacks, never as return values.
 * fetchVodFromServers walks the ServerRepository list by serverIndex, moves to the next server
 * after each failure and saves the URL that answered with AppPreferences.setUrl. fetchEpg uses the
 * CMS URL with a long-timeout client and maps the JSON itself.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.network.HttpClientFactory;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.network.PanelApi;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ChannelItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ServerInfo;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.callbacks.ImportView;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.repository.ServerRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImportPresenter {
    private ImportView listener;
    private Context context;
    /**
     * Replaced by every fetch with a client for that fetch's URL, and used right away by the same
     * fetch.
     */
    private PanelApi apiService;
    /**
     * serverIndex is the position in the server list being tried and keeps its value between
     * calls, since only fetchVodFromServers changes it and only by incrementing; lastServerIndex
     * is recomputed as size - 1 on each attempt and tells the callbacks when no server is left.
     */
    int serverIndex = 0, lastServerIndex = 0;

    public ImportPresenter(ImportView listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * This function will fetch list of all vod
     */
    public void fetchVod() {
        final String username = AppPreferences.getUsername(context);
        final String password = AppPreferences.getPassword(context);
        final String baseUrl = AppPreferences.getUrl(context);
        // Exceptions thrown while building the client or enqueuing are reported as the localized
        // generic message instead of being propagated to the caller.
        try {
            if (baseUrl != null && !baseUrl.isEmpty()) {
                // Built on each call from the URL just read, so the request always goes to the
                // currently saved URL.
                apiService = HttpClientFactory.createShortTimeoutClient(baseUrl).create(PanelApi.class);
                // enqueue runs the request asynchronously, so this method returns before either
                // callback reports to the listener.
                apiService.getMoviePlaylist(username, password, "api-vod").enqueue(new Callback<ArrayList<StreamItem>>() {
                    @Override
                    public void onResponse(@NonNull Call<ArrayList<StreamItem>> call, @NonNull Response<ArrayList<StreamItem>> response) {
                        // An HTTP error status and a successful response without a body both count
                        // as failure and give the fixed message.
                        if (response.isSuccessful() && response.body() != null) {
                            listener.onVodLoaded(response.body());
                        } else {
                            listener.onVodError("Movie downloads Failed");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ArrayList<StreamItem>> call, @NonNull Throwable t) {
                        // Network failures and errors while converting the body end here with the
                        // localized generic message.
                        listener.onVodError(context.getResources().getString(R.string.something_wrong));
                    }
                });
            } else {
                // A null or empty saved URL reports this error without sending any request.
                listener.onVodError("Invalid Url");
            }
        } catch (Exception e) {
            listener.onVodError(context.getResources().getString(R.string.something_wrong));
        }
    }

    /**
     * This function will fetch list of all vod, trying the saved servers one after another
     */
    public void fetchVodFromServers() {
        final String username = AppPreferences.getUsername(context);
        final String password = AppPreferences.getPassword(context);
        final String baseUrl;
        final String port;
        // Each call tries exactly one server, the one at serverIndex; a failure advances the index
        // and calls this method again from inside the callback, so the list is walked one
        // asynchronous request at a time.
        ArrayList<ServerInfo> serverInfoList = ServerRepository.getInstance().getServers();
        if (serverInfoList != null && serverInfoList.size() > 0) {
            // Recomputed from the current list on every attempt; for example, three servers give
            // 2, so the callbacks stop retrying once index 2 has failed.
            lastServerIndex = serverInfoList.size() - 1;
            // An index past the end, which can remain from an earlier run because serverIndex is
            // kept between calls, reports "no_data" without a request.
            if (serverIndex <= lastServerIndex) {
                baseUrl = serverInfoList.get(serverIndex).getServerIp();
                port = serverInfoList.get(serverIndex).getServerPort();
            } else {
                listener.onVodError("no_data");
                return;
            }
        } else {
            // A null or empty server list also reports "no_data".
            listener.onVodError("no_data");
            return;
        }

        String serverUrl;
        if (baseUrl != null && !baseUrl.startsWith("http")) {
            String protocol = AppPreferences.getProtocol(context);
            if (protocol != null && !protocol.isEmpty() && protocol.startsWith("https")) {
                serverUrl = protocol + "://" + baseUrl;
            } else {
                serverUrl = "http://" + baseUrl;
            }
        } else {
            // An entry that already starts with "http" is used as given, and the port is still
            // appended to it.
            serverUrl = baseUrl;
        }
        // The trailing slash is added only together with a port, so an entry without a port is
        // used exactly as built above.
        if (port != null && !port.isEmpty()) {
            serverUrl = serverUrl + ":" + port + "/";
        }

        try {
            if (serverUrl != null && !serverUrl.isEmpty()) {
                // Copied into an effectively final local because serverUrl is reassigned above and
                // so cannot be captured by the anonymous callback.
                String finalServerUrl = serverUrl;
                apiService = HttpClientFactory.createShortTimeoutClient(serverUrl).create(PanelApi.class);
                apiService.getMoviePlaylist(username, password, "api-vod").enqueue(new Callback<ArrayList<StreamItem>>() {
                    @Override
                    public void onResponse(@NonNull Call<ArrayList<StreamItem>> call, @NonNull Response<ArrayList<StreamItem>> response) {
                        // A usable reply first stores this server's full URL, scheme and port
                        // included, through AppPreferences.setUrl, then hands the list to the
                        // listener; serverIndex stays on this server.
                        if (response.isSuccessful() && response.body() != null) {

                            //save working url
                            AppPreferences.setUrl(finalServerUrl, context);
                            listener.onVodLoaded(response.body());
                        } else {
                            // Error status or empty body: report only if this was the last server,
                            // otherwise advance and start a new attempt. With three servers all
                            // failing, attempts run at index 0, 1 and 2 and only the third failure
                            // reaches the listener.
                            if (serverIndex == lastServerIndex) {
                                listener.onVodError("Movie downloads Failed");
                            } else {
                                serverIndex++;
                                fetchVodFromServers();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ArrayList<StreamItem>> call, @NonNull Throwable t) {
                        // Network failures follow the same advance-or-report rule, but the final
                        // report uses the localized generic message.
                        if (serverIndex == lastServerIndex) {
                            listener.onVodError(context.getResources().getString(R.string.something_wrong));
                        } else {
                            serverIndex++;
                            fetchVodFromServers();
                        }
                    }
                });
            } else {
                listener.onVodError("Invalid Url");
            }
        } catch (Exception e) {
            // Exceptions before the request is sent, for example while building the client for
            // this URL, also advance to the next server and report only after the last one.
            if (serverIndex != lastServerIndex) {
                serverIndex++;
                fetchVodFromServers();
            } else {
                listener.onVodError(context.getResources().getString(R.string.something_wrong));
            }
        }
    }

    /**
     * This function will fetch list of all live channels
     */
    public void fetchLiveChannels() {
        try {
            // With a null context nothing is fetched and the listener is not called.
            if (context != null) {
                final String username = AppPreferences.getUsername(context);
                final String password = AppPreferences.getPassword(context);
                final String baseUrl = AppPreferences.getUrl(context);
                if (baseUrl != null && !baseUrl.isEmpty()) {
                    apiService = HttpClientFactory.createShortTimeoutClient(baseUrl).create(PanelApi.class);
                    apiService.getChannelPlaylist(username, password, "api-live").enqueue(new Callback<ArrayList<EpgItem>>() {
                        @Override
                        public void onResponse(@NonNull Call<ArrayList<EpgItem>> call, @NonNull Response<ArrayList<EpgItem>> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                listener.onLiveLoaded(response.body());
                            } else {
                                // A 401 status is reported as an invalid server URL; any other
                                // failing status, or a missing body, gives an empty message.
                                listener.onLiveError(response != null && response.code() == 401 ? "Invalid Server Url" : "");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ArrayList<EpgItem>> call, @NonNull Throwable t) {
                            listener.onLiveError(context.getResources().getString(R.string.something_wrong));
                        }
                    });
                } else {
                    // A null or empty saved URL reports this error without sending a request.
                    listener.onLiveError(" Invalid URL");
                }
            }
        } catch (Exception e) {
            listener.onLiveError(context.getResources().getString(R.string.something_wrong));
        }
    }

    /**
     * This function will fetch list of all epg
     */
    public void fetchEpg() {
        try {
            if (context != null) {
                final String username = AppPreferences.getUsername(context);
                final String password = AppPreferences.getPassword(context);
                // Unlike the other fetches, the base URL comes from getCmsUrl and is passed on
                // without a null or empty check; any exception while building the client ends in
                // the outer catch.
                final String baseUrl = AppPreferences.getCmsUrl(context);

                apiService = HttpClientFactory.createLongTimeoutClient(baseUrl).create(PanelApi.class);
                // The reply is taken as an untyped JsonElement so that it can be mapped field by
                // field below.
                apiService.sendApiCommand(username, password, "getEpgData").enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            Gson gson = new Gson();
                            // The body is serialized back to text with Gson so that org.json can
                            // read it as a JSONArray; a reply that is an object instead of an
                            // array makes the JSONArray constructor throw, and that exception ends
                            // at the error call below.
                            String json = gson.toJson(response.body());

                            ArrayList<ChannelItem> epgList = new ArrayList<>();
                            try {
                                JSONArray jsonArray = new JSONArray(json);
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        ChannelItem epgItem = new ChannelItem();
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // Every key is optional, so a missing key leaves that
                                        // ChannelItem field unset; "id" becomes the event id and
                                        // "name" becomes the title, and values are read as
                                        // strings, so a numeric id of 42 is stored as "42".
                                        if (jsonObject.has("id")) {
                                            epgItem.setEventId(jsonObject.getString("id"));
                                        }
                                        if (jsonObject.has("channel_id")) {
                                            epgItem.setChannelId(jsonObject.getString("channel_id"));
                                        }
                                        if (jsonObject.has("start")) {
                                            epgItem.setStartTime(jsonObject.getString("start"));
                                        }
                                        if (jsonObject.has("stop")) {
                                            epgItem.setStopTime(jsonObject.getString("stop"));
                                        }
                                        if (jsonObject.has("duration")) {
                                            epgItem.setDuration(jsonObject.getString("duration"));
                                        }
                                        if (jsonObject.has("name")) {
                                            epgItem.setTitle(jsonObject.getString("name"));
                                        }
                                        if (jsonObject.has("descr")) {
                                            String tempData = jsonObject.getString("descr");
                                            if (tempData == null || tempData.isEmpty()) {
                                                tempData = "";
                                            }
                                            epgItem.setDescription(tempData);
                                        }
                                        if (jsonObject.has("category")) {
                                            String tempData = jsonObject.getString("category");
                                            if (tempData == null || tempData.isEmpty()) {
                                                tempData = "";
                                            }
                                            epgItem.setCategory(tempData);
                                        }

                                        epgList.add(epgItem);
                                    }
                                    // Reached only after every element was converted, so an empty
                                    // array yields an empty list, while a non-object element
                                    // throws and discards the partial list; the return keeps the
                                    // error call below from also firing.
                                    listener.onEpgLoaded(epgList);
                                    return;
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Reached for an error status, a null body or any parse exception; every
                        // EPG error in this class carries an empty message.
                        listener.onEpgError("");
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                        Log.e("", "");
                        listener.onEpgError("");
                    }
                });
            } else {
                // A null context reports an error here, whereas fetchLiveChannels stays silent in
                // the same case.
                listener.onEpgError("");
            }
        } catch (Exception e) {
            listener.onEpgError("");
        }
    }
}
