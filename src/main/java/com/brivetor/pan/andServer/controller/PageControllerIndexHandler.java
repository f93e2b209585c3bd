/*
 * Answers the GET "/" route by calling PageController.index on the host and wrapping the returned
 * string in a view. onHandle reads the request's path, method and framework attributes, extracts
 * path variables, then invokes the controller. The host must be a PageController, because it is
 * cast on every call.
 */
package com.brivetor.pan.andServer.controller;

import android.content.Context;

import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import com.yanzhenjie.andserver.framework.MessageConverter;

import com.yanzhenjie.andserver.framework.cross.CrossOrigin;

import com.yanzhenjie.andserver.framework.handler.MappingHandler;

import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;

import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;

import com.yanzhenjie.andserver.framework.view.ObjectView;

import com.yanzhenjie.andserver.framework.view.View;

/**
 * Handler that routes requests to {@link PageController#index()}.
 */
public final class PageControllerIndexHandler extends MappingHandler {

    private Object mHost;

    public PageControllerIndexHandler(Object host,
                                      Mapping mappingInfo,
                                      Addition pv,
                                      CrossOrigin exceptionResolver) {
        super(host, mappingInfo, pv, exceptionResolver);
        this.mHost = host;
    }

    @Override
    public View onHandle(HttpRequest request, HttpResponse response) {
        Context context = (Context) request.getAttribute("android.context");
        String requestPath = request.getPath();              // get Path

        HttpMethod method = request.getMethod();
        Object messageConverter = request.getAttribute("http.message.converter");
        MessageConverter converter;
        if (messageConverter != null && messageConverter instanceof MessageConverter) {
            converter = (MessageConverter) messageConverter;
        }

        boolean isAsyncRequest = request instanceof MultipartRequest;
        MultipartRequest multipartRequest = null;
        // The cast happens only when the request is multipart; otherwise multipartRequest stays
        // null.
        if (isAsyncRequest)
            multipartRequest = (MultipartRequest) request;

        // Execute target method. Target method is a controller method.
        if (method.allowBody()) {
            // GET does not allow a body, so requests on the only mapped route skip this branch.
            request.getParameter();
        }
        // The root path defines no variables, so nothing extracted here reaches the controller.
        getPathVariable(requestPath);
        // index returns "forward:/index.html"; wrapped in an ObjectView marked false, the string
        // is treated as a view name rather than a response body, so the request is forwarded to
        // /index.html.
        String target__return = ((PageController) mHost).index();

        // Return value
        return new ObjectView(false, target__return);
    }
}
