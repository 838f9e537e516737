package com.gardarel.vr.config;

public class ServerConfig {

    public static final String[] hosts = {
            "www.panoview.example",
            "www.panoview.example",
            "www.panoview.example"
    };

    /**
     * Both URLs use only hosts[0] and are fixed once, at class load.
     */
    public static String baseUrl = "https://" + hosts[0];

    public static String webBaseUrl = "https://" + hosts[0];

    /**
     * Base URL of the Retrofit ApiService (a second host, with the trailing slash Retrofit needs).
     */
    public static String apiBaseUrl = "https://www.vrhost.example/";

}
