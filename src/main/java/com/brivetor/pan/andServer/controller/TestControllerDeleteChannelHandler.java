package com.brivetor.pan.andServer.controller;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import o5.e_2;

import s2.g_2;

import s5.c_2;

import t5.a_2;
import t5.b_2;

import w5.d;

public final class TestControllerDeleteChannelHandler extends c_2 {
    private Object mHost;

    public TestControllerDeleteChannelHandler(Object host, b_2 requestMapping, a_2 argumentResolvers, r5.a_2 exceptionResolver) {
        super(host, requestMapping, argumentResolvers, exceptionResolver);
        this.mHost = host;
    }

    @Override
    public u5.a_2 onHandle(w5.c_2 request, d response) throws IOException {
        Context context = (Context) request.b("android.context");
        String requestPath = request.n();
        w5.b_2 requestMethod = request.getMethod();
        Object attribute = request.b("http.message.converter");
        e_2 messageConverter = attribute == null || !(attribute instanceof e_2) ? null : (e_2) attribute;
        y5.c_2 multipartRequest = request instanceof y5.c_2 ? (y5.c_2) request : null;
        if (requestMethod.a()) {
            request.l();
        }
        getPathVariable(requestPath);

        String name = request.m("name");
        if (!TextUtils.isEmpty(name)) {
            try {
                name = String.valueOf(name);
            } catch (Throwable e) {
                throw new n5.a_2(e);
            }
        } else {
            throw new n5.c_2("name");
        }

        String result = ((TestController) mHost).deleteChannel(name);
        return new g_2(result, true);
    }
}
