/*
 * Registers one AndServer route, GET "/", which a PageControllerIndexHandler serves with a single
 * PageController instance. The constructor builds the mapping table once. After that, getHost and
 * getMappingMap return that same controller and map, which the framework reads to match incoming
 * requests.
 */
package com.brivetor.pan.andServer.controller;

import com.yanzhenjie.andserver.framework.mapping.Method;

import java.util.LinkedHashMap;
import java.util.Map;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;

import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Path;

/**
 * Interface between {@link PageController} and {@link MappingAdapter}.
 */
public final class PageControllerAdapter extends MappingAdapter {

    private PageController mHost;
    private Map<Mapping, RequestHandler> mMappingMap;

    /**
     * Constructor for PageControllerAdapter.
     */
    public PageControllerAdapter() {
        // LinkedHashMap keeps mappings in insertion order; here it ends up with exactly one entry.
        mMappingMap = new LinkedHashMap<>();
        // Create real controller.
        mHost = new PageController();

        // Index Method - GET /
        Mapping mappingInfo = new Mapping();
        Path urlPatterns = new Path();
        // Together with the GET rule below, only GET requests for the root path reach the handler.
        urlPatterns.addRule("/");
        mappingInfo.setPath(urlPatterns);
        Method methodSet = new Method();
        methodSet.addRule("GET");
        mappingInfo.setMethod(methodSet);
        Addition e = new Addition();
        // The handler gets the same controller instance that getHost returns, and no cross-origin
        // settings.
        RequestHandler indexMapping = new PageControllerIndexHandler(mHost, mappingInfo, e, null);
        mMappingMap.put(mappingInfo, indexMapping);
    }

    @Override
    public PageController getHost() {
        return mHost;
    }

    @Override
    public Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

}
