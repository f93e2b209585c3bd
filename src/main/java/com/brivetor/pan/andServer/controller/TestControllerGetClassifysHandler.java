/*
 * Handles GET /api/getClassifys by returning TestController.getClassifys, the name-sorted list of
 * classify rows wrapped in success JSON. No request parameter is read.
 */
package com.brivetor.pan.andServer.controller;

import android.content.Context;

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

public final class TestControllerGetClassifysHandler extends MappingHandler {
    /**
     * Holds the shared TestController from the adapter; onHandle casts it back to call
     * getClassifys.
     */
    private Object mHost;

    public TestControllerGetClassifysHandler(Object host, Mapping requestMapping, Addition argumentResolvers, CrossOrigin exceptionResolver) {
        super(host, requestMapping, argumentResolvers, exceptionResolver);
        this.mHost = host;
    }

    @Override
    public View onHandle(HttpRequest request, HttpResponse response) {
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

        Object result = ((TestController) mHost).getClassifys();
        // true marks the returned JSON object to be written as the response body rather than
        // resolved as a view.
        return new ObjectView(true, result);
    }
}
