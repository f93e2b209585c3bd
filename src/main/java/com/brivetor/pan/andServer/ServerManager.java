/*
 * Owns one AndServer web server and its lifecycle. Calls must run in the order register,
 * startServer, stopServer, unRegister. Start and stop use the server that register builds and
 * throw NullPointerException after unRegister has cleared it. When the server reports that it has
 * started, the callback publishes its reachable URL through MainActivity.instance.
 */
package com.brivetor.pan.andServer;

import android.util.Log;

import com.brivetor.pan.MainActivity;

import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * 网页管理服务：AndServer 在 8080 端口监听所有网卡，启动后把访问地址写入 MainActivity.address。
 * 控制器、转换器和网站由 AndServer 按 com.brivetor.pan.andserver.processor.generator 中的注册类加载。
 */
public final class ServerManager implements Server.ServerListener {
    public static final int PORT = 8080;

    public MainActivity activity;
    public Server server;

    public ServerManager(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 建立服务并挂上本对象作为状态监听。
     */
    public void register() {
        // listener(this) sends start, stop and error events to the callbacks below.
        server = AndServer.webServer(activity)
                .port(PORT)
                .timeout(10, TimeUnit.SECONDS)
                .listener(this)
                .build();
    }

    public void startServer() {
        server.startup();
    }

    public void stopServer() {
        server.shutdown();
    }

    /**
     * 释放服务与其监听。
     */
    public void unRegister() {
        // Only drops the reference to the built server and does not shut it down.
        server = null;
    }

    @Override
    public void onStarted() {
        MainActivity.instance.address = "http://" + getLocalIp() + ":" + PORT;
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onException(Exception e) {
        Log.e("ServerManager", "AndServer 启动失败", e);
    }

    /**
     * 本机第一个非回环的 IPv4 地址，没有时为 127.0.0.1。
     */
    public static String getLocalIp() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Loopback interfaces and interfaces that are down are skipped, so a device that
                // is offline or has only IPv6 falls back to 127.0.0.1.
                if (face.isLoopback() || !face.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("ServerManager", "读取网卡失败", e);
        }
        return "127.0.0.1";
    }
}
