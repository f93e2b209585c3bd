/*
 * Request handler for the save-channels route. It takes the message converter from the request
 * attributes, converts the body into a ChannelData and passes it to the host TestController's
 * saveChannels. The returned object goes back as a REST result, so the same converter writes it
 * into the response body.
 */
package com.brivetor.pan.andServer.controller;

import android.content.Context;

import com.brivetor.pan.andServer.model.ChannelData;

import com.yanzhenjie.andserver.error.BodyMissingException;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.RequestBody;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;
import com.yanzhenjie.andserver.util.TypeWrapper;

import java.io.IOException;

/**
 * POST /api/saveChannels：请求体 JSON {name, data, sort} 经转换器转成 {@link ChannelData} 后保存。
 */
public final class TestControllerSaveChannelsHandler extends MappingHandler {
    /**
     * The controller this mapping belongs to; onHandle casts it to TestController.
     */
    private Object mHost;

    public TestControllerSaveChannelsHandler(Object host, Mapping requestMapping, Addition argumentResolvers, CrossOrigin exceptionResolver) {
        super(host, requestMapping, argumentResolvers, exceptionResolver);
        this.mHost = host;
    }

    @Override
    public View onHandle(HttpRequest request, HttpResponse response) throws IOException {
        Context context = (Context) request.getAttribute("android.context");
        String requestPath = request.getPath();
        HttpMethod requestMethod = request.getMethod();
        Object attribute = request.getAttribute("http.message.converter");
        // Null when no converter is registered or the attribute holds something else, and then no
        // body can be read.
        MessageConverter messageConverter = attribute == null || !(attribute instanceof MessageConverter) ? null : (MessageConverter) attribute;
        MultipartRequest multipartRequest = request instanceof MultipartRequest ? (MultipartRequest) request : null;
        if (requestMethod.allowBody()) {
            request.getParameter();
        }
        getPathVariable(requestPath);

        RequestBody body = request.getBody();
        ChannelData channelData = null;
        if (messageConverter != null && body != null) {
            // The anonymous TypeWrapper subclass keeps its generic argument, so getType() gives
            // ChannelData as the target type to bind to.
            channelData = messageConverter.convert(body.stream(), body.contentType(), new TypeWrapper<ChannelData>() {
            }.getType());
        }
        if (channelData == null) {
            // Raised for a missing body, for an absent converter, and for a body that the
            // converter turns into null.
            throw new BodyMissingException();
        }

        Object result = ((TestController) mHost).saveChannels(channelData);
        // true marks the result as a REST result, so AndServer writes it through the converter
        // instead of resolving it as a page path.
        return new ObjectView(true, result);
    }
}
