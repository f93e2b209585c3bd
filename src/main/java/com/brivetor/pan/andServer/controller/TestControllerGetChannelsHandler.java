/*
 * Handles GET /api/getChannels. It reads the required "cid" query parameter and converts it to a
 * Long through the request's MessageConverter. It returns TestController.getChannels: the classify
 * name with its raw playlist text, or a failure JSON with code 404 when no such classify exists.
 * IOException from reading the file propagates.
 */
package com.brivetor.pan.andServer.controller;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.util.MediaType;
import com.yanzhenjie.andserver.util.TypeWrapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import com.yanzhenjie.andserver.framework.MessageConverter;

import com.yanzhenjie.andserver.framework.view.ObjectView;

import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;

import com.yanzhenjie.andserver.http.HttpResponse;

public final class TestControllerGetChannelsHandler extends MappingHandler {
    private Object mHost;

    public TestControllerGetChannelsHandler(Object host, Mapping requestMapping, Addition argumentResolvers, CrossOrigin exceptionResolver) {
        super(host, requestMapping, argumentResolvers, exceptionResolver);
        this.mHost = host;
    }

    @Override
    public View onHandle(HttpRequest request, HttpResponse response) throws IOException {
        Context context = (Context) request.getAttribute("android.context");
        String requestPath = request.getPath();
        HttpMethod requestMethod = request.getMethod();
        Object attribute = request.getAttribute("http.message.converter");
        MessageConverter messageConverter = attribute == null || !(attribute instanceof MessageConverter) ? null : (MessageConverter) attribute;
        MultipartRequest multipartRequest = request instanceof MultipartRequest ? (MultipartRequest) request : null;
        if (requestMethod.allowBody()) {
            request.getParameter();
        }
        getPathVariable(requestPath);

        Long cid = null;
        // An absent or empty cid throws ParamMissingException before any lookup.
        String value = request.getParameter("cid");
        if (!TextUtils.isEmpty(value)) {
            // Conversion happens only when the request carries a MessageConverter attribute;
            // without one, cid stays null and null is passed to the controller.
            if (messageConverter != null && !TextUtils.isEmpty(value)) {
                byte[] bytes = value.getBytes();
                // The parameter's bytes are given to the converter as text/plain with Long as the
                // target type; for example, "3" is expected to become 3L. How a non-numeric value
                // is handled is up to the converter.
                cid = (Long) messageConverter.convert(new ByteArrayInputStream(bytes), MediaType.TEXT_PLAIN, new TypeWrapper<Long>() {
                }.getType());
            }
        } else {
            throw new ParamMissingException("cid");
        }

        Object result = ((TestController) mHost).getChannels(cid);
        return new ObjectView(true, result);
    }
}
