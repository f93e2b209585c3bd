package com.brivetor.pan.andServer.controller;

/**
 * 页面控制器类，提供页面路由
 */
public class PageController {
    /**
     * 返回文件获取根地址 页面
     *
     * @return 转发控制
     */
    public String index() {
        // The forward: prefix answers the root route with /index.html.
        return "forward:/index.html";
    }
}
