/*
 * Validates a device login against a server whose base URL is given on each call, then turns the
 * JSON reply into an ApiResponse for an ApiResultView. login builds its own OkHttp client and
 * Retrofit instance for that URL, sends the apicall2 request asynchronously, and in the callback
 * either reports an error message or fills the ApiResponse from user_info and, only when user_info
 * is present, from device_info and server_info. Server entries are collected into the servers
 * field and passed to the ServerRepository singleton before the result is delivered with the tag
 * validateLogin. Statuses 401 and 403 and transport failures map to fixed messages, and an
 * unusable URL goes to onInvalidUrl instead.
 */
package com.pelrolix.mtopprotvbox.presenter;

import android.content.Context;
import android.os.StrictMode;
import android.support.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.api.IptvApi;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ApiResponse;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ServerInfo;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.repository.ServerRepository;
import com.pelrolix.mtopprotvbox.view.interfaces.ApiResultView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginManager {

    private ApiResultView listener;
    private Context context;
    /**
     * Package-visible; replaced with a fresh list each time a reply containing server_info is
     * parsed.
     */
    ArrayList<ServerInfo> servers;

    public LoginManager(ApiResultView listener, Context context) {
        this.listener = listener;
        this.context = context;
    }


    /**
     * url becomes the base URL; Retrofit.Builder.baseUrl throws for a malformed URL, a null one,
     * or one whose path does not end in '/', and the catch absorbs that so retrofit stays null and
     * the onInvalidUrl branch runs.
     */
    public void login(String username, String password, final String url) {
        // Allows network access on the calling thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The policy applies to the whole calling thread and stays in effect after login returns.
        StrictMode.setThreadPolicy(policy);


        Retrofit retrofit = null;

        try {
            // With a null context no client is built, and because the final else also needs a
            // context, login then returns without notifying the listener.
            if (context != null) {

                // The 60-second connect, write and read timeouts, with retryOnConnectionFailure
                // off, make a dead server end in onFailure without OkHttp retrying the connection
                // on its own.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(false)
                        .build();

                retrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
        } catch (Exception e) {

        }

        if (retrofit != null) {
            IptvApi request = retrofit.create(IptvApi.class);
            Call<JsonElement> call = request.login(username, password);

            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    // Only a 2xx reply with a body is parsed; Retrofit leaves body() null for
                    // other statuses, which fall through to the status-code checks below.
                    if (response.isSuccessful() && response.body() != null) {

                        Gson gson = new Gson();
                        // The Gson tree is serialized back to text so org.json can read it; a body
                        // that is a JSON array or a primitive makes the JSONObject constructor
                        // throw and ends in the catch as a wrong-credentials error.
                        String responseString = gson.toJson(response.body());
                        try {

                            JSONObject json = new JSONObject(responseString);
                            ApiResponse apiResponse = new ApiResponse();
                            if (json != null) {
                                if (json.has("status"))
                                    apiResponse.setStatus(json.getString("status"));

                                String error = null;
                                if (json.has("error"))
                                    error = json.getString("error");

                                // && binds tighter than ||, so an error key or a status containing
                                // error counts as failure: {"status":"error"} without an error key
                                // reports the fixed wrong-credentials text, while
                                // {"error":"expired"} reports expired as given.
                                if (error != null || apiResponse.getStatus() != null && apiResponse.getStatus().contains("error")) {
                                    if (apiResponse != null) {
                                        listener.onError(error != null ? error : "Wrong user/pass or device does not exist");
                                        return;
                                    }
                                } else {
                                    // device_info and server_info are read only inside this block,
                                    // so a reply without user_info still succeeds but carries only
                                    // the status.
                                    if (json.has("user_info")) {
                                        JSONObject userInfoJson = json.getJSONObject("user_info");
                                        if (userInfoJson != null) {
                                            // Each field is copied only when its key exists, and
                                            // getString turns numeric or boolean values into text.
                                            if (userInfoJson.has("name"))
                                                apiResponse.setName(userInfoJson.getString("name"));

                                            if (userInfoJson.has("email"))
                                                apiResponse.setEmail(userInfoJson.getString("email"));

                                            if (userInfoJson.has("phone"))
                                                apiResponse.setPhone(userInfoJson.getString("phone"));

                                            if (userInfoJson.has("country"))
                                                apiResponse.setCountry(userInfoJson.getString("country"));

                                            if (userInfoJson.has("city"))
                                                apiResponse.setCity(userInfoJson.getString("city"));

                                            if (userInfoJson.has("address"))
                                                apiResponse.setAddress(userInfoJson.getString("address"));

                                        }
                                        if (json.has("device_info")) {
                                            JSONObject deviceInfoJson = json.getJSONObject("device_info");
                                            if (deviceInfoJson != null) {
                                                if (deviceInfoJson.has("username"))
                                                    apiResponse.setUsername(deviceInfoJson.getString("username"));

                                                if (deviceInfoJson.has("password"))
                                                    apiResponse.setPassword(deviceInfoJson.getString("password"));

                                                if (deviceInfoJson.has("user_id"))
                                                    apiResponse.setUserId(deviceInfoJson.getString("user_id"));

                                                if (deviceInfoJson.has("is_vip"))
                                                    apiResponse.setIsVip(deviceInfoJson.getString("is_vip"));

                                                // getBoolean accepts true/false or the strings
                                                // "true"/"false"; any other value throws, and the
                                                // whole login is then reported as wrong credentials
                                                // by the catch.
                                                if (deviceInfoJson.has("active"))
                                                    apiResponse.setActive(deviceInfoJson.getBoolean("active"));

                                                if (deviceInfoJson.has("device_pin"))
                                                    apiResponse.setDevicePin(deviceInfoJson.getString("device_pin"));

                                                if (deviceInfoJson.has("end_date"))
                                                    apiResponse.setEndDate(deviceInfoJson.getString("end_date"));

                                                if (deviceInfoJson.has("protocol"))
                                                    apiResponse.setProtocol(deviceInfoJson.getString("protocol"));
                                            }
                                        }

                                        if (json.has("server_info")) {
                                            JSONObject serverInfoJson = json.getJSONObject("server_info");
                                            if (serverInfoJson != null) {
                                                // Each key whose value is an object becomes one
                                                // ServerInfo, in keys() order, and other values are
                                                // skipped; for example
                                                // {"a":{"server_ip":"h","server_port":"80"},"n":1}
                                                // yields one server with ip h and port 80.
                                                Iterator<String> keys = serverInfoJson.keys();
                                                servers = new ArrayList<ServerInfo>();
                                                while (keys.hasNext()) {
                                                    String key = keys.next();
                                                    if (serverInfoJson.get(key) instanceof JSONObject) {
                                                        // The nested object is copied by re-parsing its
                                                        // text, and an absent or empty ip or port stays
                                                        // unset while the entry is still added.
                                                        JSONObject server = new JSONObject(serverInfoJson.get(key).toString());
                                                        ServerInfo serverDto = new ServerInfo();
                                                        if (server.has("server_ip")) {
                                                            String serverUrl = server.getString("server_ip");
                                                            if (serverUrl != null && !serverUrl.isEmpty())
                                                                serverDto.setServerIp(serverUrl);
                                                        }
                                                        if (server.has("server_port")) {
                                                            String serverPort = server.getString("server_port");
                                                            if (serverPort != null && !serverPort.isEmpty())
                                                                serverDto.setServerPort(serverPort);
                                                        }
                                                        servers.add(serverDto);
                                                    }
                                                }
                                                // Runs before onApiResult, so the result handler can
                                                // already read the new server list from the
                                                // repository.
                                                ServerRepository.getInstance().setServers(servers);
                                            }
                                        }
                                    }
                                    // Reached for any non-error reply, including one without
                                    // user_info; validateLogin tells the view which request
                                    // produced the result.
                                    listener.onApiResult(apiResponse, "validateLogin");
                                }
                            }
                        } catch (Exception e) {
                            // Any JSON problem, such as a missing nested object or a wrong value
                            // type, is reported with the same message as bad credentials.
                            listener.onError("Wrong user/pass or device does not exist");
                        }
                    } else if (response != null && response.code() == 401) {
                        listener.onError("Wrong user/pass or device does not exist");
                    } else if (response != null && response.code() == 403) {
                        listener.onError("Account inactive");
                    } else {
                        listener.onError(context.getResources().getString(R.string.something_wrong));
                    }

                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                    // Timeouts, unreachable hosts and bodies the converter cannot parse end here
                    // with the generic message, and the Throwable's details are not passed on.
                    listener.onError(context.getResources().getString(R.string.something_wrong));

                }
            });
        } else {
            // Runs only when building Retrofit failed or was skipped; the context check matters
            // because the context supplies the message text.
            if (retrofit == null && context != null)
                listener.onInvalidUrl(context.getResources().getString(R.string.url_not_working));
        }
    }
}
