/*
 * Hands the page and test controller adapters to AndServer so that their routes are served.
 */
package com.brivetor.pan.andserver.processor.generator;

import android.content.Context;

import com.brivetor.pan.andServer.controller.PageControllerAdapter;
import com.brivetor.pan.andServer.controller.TestControllerAdapter;

import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

/**
 * AndServer 的 ComponentRegister 读到资源 com.brivetor.pan.andserver 后按名加载本类：登记两个控制器。
 */
public final class AdapterRegister implements OnRegister {

    @Override
    public void onRegister(Context context, String group, Register register) {
        register.addAdapter(new PageControllerAdapter());
        // The group argument is not checked, so both adapters are added for every group AndServer
        // registers.
        register.addAdapter(new TestControllerAdapter());
    }
}
