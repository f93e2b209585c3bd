/*
 * A fastjson JSONObject built on the decoded config map; toJson turns it back into text for the
 * column.
 */
package com.brivetor.pan.config;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The player options of one source, as stored in its config column.
 */
public final class PlayerSettings extends JSONObject {

    public PlayerSettings(Map<String, Object> map) {
        super(map);
    }

    public String toJson() {
        return toJSONString();
    }
}
