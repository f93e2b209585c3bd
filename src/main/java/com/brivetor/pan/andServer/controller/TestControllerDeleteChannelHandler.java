/*
 * Handles GET /api/deleteClassify. The required "name" query parameter is passed to
 * TestController.deleteChannel, which removes "<name>.txt" from the iptv folder and rebuilds the
 * tables. The controller's "完成" string becomes the response body. IOExceptions from the delete or
 * the rebuild propagate to the framework.
 */
package com.brivetor.pan.andServer.controller;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.error.ParamValidateException;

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

public final class TestControllerDeleteChannelHandler extends MappingHandler {
    private Object mHost;

    public TestControllerDeleteChannelHandler(Object host, Mapping requestMapping, Addition argumentResolvers, CrossOrigin exceptionResolver) {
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

        // A missing or empty name throws ParamMissingException before the controller runs, so no
        // file is touched and no rebuild happens.
        String name = request.getParameter("name");
        if (!TextUtils.isEmpty(name)) {
            try {
                // String.valueOf returns a non-null String argument unchanged.
                name = String.valueOf(name);
            } catch (Throwable e) {
                throw new ParamValidateException(e);
            }
        } else {
            throw new ParamMissingException("name");
        }

        // The name is passed as sent; the controller appends ".txt" and checks that the resulting
        // path stays inside the iptv root.
        String result = ((TestController) mHost).deleteChannel(name);
        return new ObjectView(true, result);
    }
}
