/*
 * Registers the controller's routes with AndServer. One TestController instance is shared by five
 * handlers, each bound to a Mapping made of path rules and an HTTP method. The framework reads
 * getMappingMap to find the handler whose mapping matches a request, and that handler calls the
 * matching controller method. GET serves getClassifys, getChannels, clearAll and deleteClassify;
 * POST serves saveChannels.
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

public final class TestControllerAdapter extends MappingAdapter {

    private TestController mHost;
    /**
     * LinkedHashMap keeps the mappings in registration order when the framework iterates them.
     */
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<>();

    public TestControllerAdapter() {
        TestController host = new TestController();
        this.mHost = host;
        Path path;

        Mapping mapping;
        Method method;
        Addition argumentResolvers;
        mapping = new Mapping();
        path = new Path();
        path.addRule("/api/getClassifys");
        // Each route is registered with and without a trailing slash, so both forms of the path
        // match.
        path.addRule("/api/getClassifys/");
        mapping.setPath(path);
        method = new Method();
        method.addRule("GET");
        mapping.setMethod(method);
        argumentResolvers = new Addition();
        // Every handler gets an empty Addition and null for the CrossOrigin argument.
        mMappingMap.put(mapping, new TestControllerGetClassifysHandler(host, mapping, argumentResolvers, null));

        mapping = new Mapping();
        path = new Path();
        path.addRule("/api/getChannels/");
        path.addRule("/api/getChannels");
        mapping.setPath(path);
        method = new Method();
        method.addRule("GET");
        mapping.setMethod(method);
        argumentResolvers = new Addition();
        mMappingMap.put(mapping, new TestControllerGetChannelsHandler(host, mapping, argumentResolvers, null));

        mapping = new Mapping();
        path = new Path();
        path.addRule("/api/clearAll/");
        path.addRule("/api/clearAll");
        mapping.setPath(path);
        method = new Method();
        method.addRule("GET");
        mapping.setMethod(method);
        argumentResolvers = new Addition();
        mMappingMap.put(mapping, new TestControllerClearAllHandler(host, mapping, argumentResolvers, null));

        mapping = new Mapping();
        path = new Path();
        path.addRule("/api/deleteClassify");
        path.addRule("/api/deleteClassify/");
        mapping.setPath(path);
        method = new Method();
        method.addRule("GET");
        mapping.setMethod(method);
        argumentResolvers = new Addition();
        // The "/api/deleteClassify" path is served by the deleteChannel handler; its name
        // parameter names a classify file.
        mMappingMap.put(mapping, new TestControllerDeleteChannelHandler(host, mapping, argumentResolvers, null));

        mapping = new Mapping();
        path = new Path();
        path.addRule("/api/saveChannels/");
        path.addRule("/api/saveChannels");
        mapping.setPath(path);
        method = new Method();
        // This is the only route bound to POST and the only one that writes playlist text.
        method.addRule("POST");
        mapping.setMethod(method);
        argumentResolvers = new Addition();
        mMappingMap.put(mapping, new TestControllerSaveChannelsHandler(host, mapping, argumentResolvers, null));
    }

    @Override
    public TestController getHost() {
        return mHost;
    }

    @Override
    public Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }
}
