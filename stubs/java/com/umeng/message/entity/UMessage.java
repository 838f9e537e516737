// Stand-in for the Umeng push SDK's message (the push service is not reachable here): the fields this app reads.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public String activity;
    public String url;
    public Map<String, String> extra = new HashMap<>();
}
