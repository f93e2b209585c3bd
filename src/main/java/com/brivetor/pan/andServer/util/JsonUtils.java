/*
 * Builds the two reply shapes of the web API as fastjson objects.
 */
package com.brivetor.pan.andServer.util;

import com.alibaba.fastjson.JSONObject;

/**
 * 接口返回的 JSON：成功为 {"code":200,"data":...}，失败为 {"code":错误码,"msg":说明}。
 */
public final class JsonUtils {

    public static JSONObject successfulJson(Object data) {
        JSONObject json = new JSONObject();
        // e.g. successfulJson(list) gives {"code":200,"data":[...]}; a null data stays in the map,
        // but fastjson leaves null values out by default when serializing.
        json.put("code", 200);
        json.put("data", data);
        return json;
    }

    public static JSONObject failedJson(int code, String msg) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        return json;
    }
}
