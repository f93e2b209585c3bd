package com.brivetor.pan.andServer.controller;

import androidx.lifecycle.m_2;

import java.util.LinkedHashMap;
import java.util.Map;

import s5.b_2;
import s5.f_2;

import t5.a_2;
import t5.e_2;

public final class TestControllerAdapter extends b_2 {

    private TestController mHost;
    private Map<t5.b_2, f_2> mMappingMap = new LinkedHashMap<>();

    public TestControllerAdapter() {
        TestController host = new TestController();
        this.mHost = host;
        e_2 path;

        t5.b_2 mapping;
        m_2 method;
        a_2 argumentResolvers;
        mapping = new t5.b_2();
        path = new e_2();
        path.a("/api/getClassifys");
        path.a("/api/getClassifys/");
        mapping.a = path;
        method = new m_2(2);
        method.a("GET");
        mapping.b = method;
        argumentResolvers = new a_2();
        mMappingMap.put(mapping, new TestControllerGetClassifysHandler(host, mapping, argumentResolvers, null));

        mapping = new t5.b_2();
        path = new e_2();
        path.a("/api/getChannels/");
        path.a("/api/getChannels");
        mapping.a = path;
        method = new m_2(2);
        method.a("GET");
        mapping.b = method;
        argumentResolvers = new a_2();
        mMappingMap.put(mapping, new TestControllerGetChannelsHandler(host, mapping, argumentResolvers, null));

        mapping = new t5.b_2();
        path = new e_2();
        path.a("/api/clearAll/");
        path.a("/api/clearAll");
        mapping.a = path;
        method = new m_2(2);
        method.a("GET");
        mapping.b = method;
        argumentResolvers = new a_2();
        mMappingMap.put(mapping, new TestControllerClearAllHandler(host, mapping, argumentResolvers, null));

        mapping = new t5.b_2();
        path = new e_2();
        path.a("/api/deleteClassify");
        path.a("/api/deleteClassify/");
        mapping.a = path;
        method = new m_2(2);
        method.a("GET");
        mapping.b = method;
        argumentResolvers = new a_2();
        mMappingMap.put(mapping, new TestControllerDeleteChannelHandler(host, mapping, argumentResolvers, null));

        mapping = new t5.b_2();
        path = new e_2();
        path.a("/api/saveChannels/");
        path.a("/api/saveChannels");
        mapping.a = path;
        method = new m_2(2);
        method.a("POST");
        mapping.b = method;
        argumentResolvers = new a_2();
        mMappingMap.put(mapping, new TestControllerSaveChannelsHandler(host, mapping, argumentResolvers, null));
    }

    @Override
    public TestController getHost() {
        return mHost;
    }

    @Override
    public Map<t5.b_2, f_2> getMappingMap() {
        return mMappingMap;
    }
}
