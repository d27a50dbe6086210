/*
 * Holds a server address from the panel API as two strings that Gson reads from server_ip and
 * server_port. Both stay null when their key is missing, and the port is text, so callers parse it
 * before using it as a number.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.models;

public class ServerInfo {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("server_ip")
    private String serverIp;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("server_port")
    private String serverPort;

    public String getServerIp() {
        return this.serverIp;
    }

    public void setServerIp(String newValue) {
        this.serverIp = newValue;
    }

    public String getServerPort() {
        return this.serverPort;
    }

    public void setServerPort(String newValue) {
        this.serverPort = newValue;
    }
}
