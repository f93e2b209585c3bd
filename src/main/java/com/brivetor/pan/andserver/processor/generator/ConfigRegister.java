/*
 * Adds a website adapter that serves files from the app's web assets folder.
 */
package com.brivetor.pan.andserver.processor.generator;

import android.content.Context;

import com.yanzhenjie.andserver.framework.website.AssetsWebsite;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

/**
 * 由 AndServer 按名加载：把 assets/web 作为网站，forward:/index.html 由它应答。
 */
public final class ConfigRegister implements OnRegister {

    @Override
    public void onRegister(Context context, String group, Register register) {
        // AssetsWebsite needs the context to reach the app's assets; the group is ignored here as
        // well.
        register.addAdapter(new AssetsWebsite(context, "/web"));
    }
}
