package com.brivetor.pan.andServer.controller;

import android.content.Context;

import async.AsyncRequest;

import converter.MessageConverter;

import error.ExceptionResolver;

import handler.MappingHandler;

import http.HttpMethod;
import http.HttpRequest;
import http.HttpResponse;

import mapping.Addition;
import mapping.Mapping;

import render.ObjectView;

import view.ResponseView;

/**
 * Handler that routes requests to {@link PageController#index()}.
 */
public final class PageControllerIndexHandler extends MappingHandler {

    /**
     * Kept as Object and cast to PageController in onHandle; the adapter always passes a
     * PageController.
     */
    private Object mHost;

    public PageControllerIndexHandler(Object host,
                                      Mapping mappingInfo,
                                      Addition pv,
                                      ExceptionResolver exceptionResolver) {
        super(host, mappingInfo, pv, exceptionResolver);
        this.mHost = host;
    }

    @Override
    public ResponseView onHandle(HttpRequest request, HttpResponse response) {
        Context context = (Context) request.getAttribute("android.context");
        String requestPath = request.getPath();              // get Path

        HttpMethod method = request.getMethod();
        Object messageConverter = request.getAttribute("http.message.converter");
        MessageConverter converter;
        if (messageConverter != null && messageConverter instanceof MessageConverter) {
            converter = (MessageConverter) messageConverter;
        }

        boolean isAsyncRequest = request instanceof AsyncRequest;
        AsyncRequest asyncRequest = null;
        // The cast happens only when the request is asynchronous; otherwise asyncRequest stays
        // null.
        if (isAsyncRequest)
            asyncRequest = (AsyncRequest) request;

        // Execute target method. Target method is a controller method.
        if (method.allowBody()) {
            // Parameters are read only for methods that allow a body.
            request.getParameter();
        }
        getPathVariable(requestPath);
        // The returned string becomes the response view; index never needs path variables or
        // parameters.
        String target__return = ((PageController) mHost).index();

        // Return value
        return new ObjectView(target__return, false);
    }
}
