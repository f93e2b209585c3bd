/*
 * Connects AndServer and fastjson in both directions: return values become JSON response bodies,
 * and request streams are read as text and bound to the requested type.
 */
package com.brivetor.pan.andServer.converter;

import com.alibaba.fastjson.JSON;

import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.body.JsonBody;
import com.yanzhenjie.andserver.http.ResponseBody;
import com.yanzhenjie.andserver.util.IOUtils;
import com.yanzhenjie.andserver.util.MediaType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * fastjson 消息转换器：接口返回值写成 JSON，请求参数与请求体按目标类型解析。
 */
public final class JsonConverter implements MessageConverter {

    @Override
    public ResponseBody convert(Object output, MediaType mediaType) {
        return new JsonBody(JSON.toJSONString(output));
    }

    @Override
    public <T> T convert(InputStream stream, MediaType mediaType, Type type) throws IOException {
        // The charset comes from the Content-Type, e.g. charset=GBK; a body without one is decoded
        // as UTF-8.
        Charset charset = mediaType == null ? null : mediaType.getCharset();
        String text = IOUtils.toString(stream, charset == null ? StandardCharsets.UTF_8 : charset);
        // fastjson returns null for empty text, which the save handler then reports as a missing
        // body.
        return JSON.parseObject(text, type);
    }
}
