/*
 * Decodes a config string through fastjson into PlayerSettings; the string must hold a JSON
 * object.
 */
package com.brivetor.pan.config;

import com.alibaba.fastjson.JSON;

/**
 * Reads a source's config column.
 */
public final class SourceConfig {

    public static PlayerSettings parse(String config) {
        return new PlayerSettings(JSON.parseObject(config).getInnerMap());
    }
}
