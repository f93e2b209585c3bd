package com.brivetor.pan.andServer.controller;

import androidx.lifecycle.m_2;

import java.util.LinkedHashMap;
import java.util.Map;

import handler.MappingAdapter;
import handler.RequestHandler;

import mapping.Addition;
import mapping.Mapping;
import mapping.Path;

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
        // LinkedHashMap keeps mappings in the order they are registered.
        mMappingMap = new LinkedHashMap<>();
        // Create real controller.
        mHost = new PageController();

        // Index Method - GET /
        Mapping mappingInfo = new Mapping();
        Path urlPatterns = new Path();
        // Only the exact root path is mapped.
        urlPatterns.addRule("/");
        mappingInfo.path = urlPatterns;
        m_2 methodSet = new m_2(2);
        // Only GET requests reach the index handler.
        methodSet.a("GET");
        mappingInfo.method = methodSet;
        Addition e = new Addition();
        // The handler gets the same controller instance that getHost returns, and no exception
        // resolver.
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
