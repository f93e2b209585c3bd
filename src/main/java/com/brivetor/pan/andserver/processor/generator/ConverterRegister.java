/*
 * Installs JsonConverter as AndServer's message converter for request bodies and return values.
 */
package com.brivetor.pan.andserver.processor.generator;

import android.content.Context;

import com.brivetor.pan.andServer.converter.JsonConverter;

import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

/**
 * 由 AndServer 按名加载：登记 fastjson 消息转换器（处理器从请求属性 http.message.converter 读取它）。
 */
public final class ConverterRegister implements OnRegister {

    @Override
    public void onRegister(Context context, String group, Register register) {
        // A new converter is created on each registration call; JsonConverter has no fields, so
        // the instances are interchangeable.
        register.setConverter(new JsonConverter());
    }
}
