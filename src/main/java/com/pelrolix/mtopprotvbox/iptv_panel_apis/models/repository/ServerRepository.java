/*
 * Keeps the server list in a single lazily created instance shared by every caller in the process;
 * setServers replaces the whole list at once.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.models.repository;

import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.ServerInfo;

import java.util.ArrayList;

public class ServerRepository {
    private static ServerRepository instance;
    private ArrayList<ServerInfo> servers;

    private ServerRepository() {
    }

    public static ServerRepository getInstance() {
        if (instance == null) {
            instance = new ServerRepository();
        }
        return instance;
    }

    public void setServers(ArrayList<ServerInfo> serverInfoArrayList){
        this.servers = serverInfoArrayList;
    }

    /**
     * Returns null until setServers has been called.
     */
    public ArrayList<ServerInfo> getServers() {
        return servers;
    }
}
