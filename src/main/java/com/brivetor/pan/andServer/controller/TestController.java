package com.brivetor.pan.andServer.controller;

import android.content.Context;
import android.os.Environment;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.andServer.model.ChannelData;
import com.brivetor.pan.andServer.util.JsonUtils;
import com.brivetor.pan.database.Channel;
import com.brivetor.pan.database.Classify;
import com.brivetor.pan.database.Source;
import com.brivetor.pan.database.greenDao.ChannelDao;
import com.brivetor.pan.database.greenDao.ClassifyDao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.database.Database;

public class TestController {

    public TestController() {}

    /**
     * Lists every Classify row sorted by name and wraps the list in a success JSON payload.
     */
    public Object getClassifys() {
        List<Classify> classifyList = MainActivity.instance.daoSession.getClassifyDao()
                .queryBuilder().orderAsc(ClassifyDao.Properties.Name).list();
        // Serializing to JSON text and parsing it back turns the entity list into a fastjson
        // JSONArray of plain JSON objects, which is what successfulJson receives.
        String res = JSON.toJSONString(classifyList);
        // 再把 JSON 文本解析为数组
        JSONArray array = JSON.parseArray(res);
        return JsonUtils.successfulJson(array);
    }

    //读取文件中的内容
    public String getText(String address) throws IOException {
        // Reads the whole file using the platform default charset; a missing file makes
        // FileInputStream throw FileNotFoundException, which the caller sees.
        File file = new File(address);
        InputStream inputStream = new FileInputStream(file);
        InputStreamReader read = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(read);
        List<String> list = new ArrayList<String>();
        String line;
        // readLine strips both "\n" and "\r\n", so a file written by writeTextToFile with "\r\n"
        // separators reads back with plain "\n".
        while ((line = bufferedReader.readLine()) != null) {
            list.add(line);
        }
        bufferedReader.close();
        // 用换行符拼接各行
        StringBuilder builder = new StringBuilder();
        // Joins lines with "\n" and adds no trailing newline; for example, lines ["a","b"] give
        // "a\nb" and an empty file gives "".
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append("\n");
            }
            builder.append(list.get(i));
        }
        return builder.toString();
    }

    /**
     * Parses one playlist file for classify id cid, one line at a time. Lines with "=" and no
     * comma set defaults, lines with a comma become channels, and lines with neither are ignored.
     * Channels and sources are inserted as each line is read, so the caller's transaction decides
     * whether they are kept.
     */
    private void analysisChannel(File file, long cid) throws IOException {
        InputStream inputStream = new FileInputStream(file);
        InputStreamReader read = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(read);
        // Created once per file, so a default line such as "Decoder=1" applies to every later
        // channel line in the same file but not to earlier ones, and a later default line
        // overwrites it.
        JSONObject playerSettings = new JSONObject();//源的选项播放临时对象
        String val;
        String key;
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            Channel channel = new Channel();//频道临时对象
            Source source = new Source();//源的选项对象
            // A fresh config is made for every line and starts with decoder 2; a file default or a
            // per-URL "$Decoder=" option overrides it because those are put afterwards.
            JSONObject sourceConfig = new JSONObject();//源的选项临时对象
            sourceConfig.put("decoder", 2);
            line = line.trim();
            if (line.contains("=") && !line.contains(",")) {
                String[] vals = line.split("=");
                if (vals.length >= 2) {
                    key = trim(vals[0]);
                    val = trim(vals[1]);
                    switch (key) {
                        case "Referrer" -> playerSettings.put("referrer", val);
                        // A non-numeric value makes parseInt throw NumberFormatException, which
                        // leaves this method and makes saveToDatabase roll back the whole rebuild.
                        case "Decoder" -> playerSettings.put("decoder", Integer.parseInt(val));
                        case "UserAgent" -> playerSettings.put("user_agent", val);
                        case "Cookies" -> playerSettings.put("cookies", val);
                        case "Proxy" -> playerSettings.put("proxy", val);
                        case "Deinterlace" -> playerSettings.put("deinterlace", val);
                        case "Analyzeduration" -> playerSettings.put("analyzeduration", val);
                        case "Headers" -> playerSettings.put("headers", val);
                        case "PlaySeek" -> {
                            // Takes the first bracketed text on the line; for example,
                            // "PlaySeek=[x-y]" stores "x-y", and a line with no brackets leaves
                            // playseek unset.
                            Pattern p = Pattern.compile("\\[(.*?)\\]");
                            Matcher m = p.matcher(line);
                            if (m.find()) {
                                playerSettings.put("playseek", m.group(1));//时移参数
                            }
                        }
                    }
                }
            } else if (line.contains(",")) {
                // File defaults are copied in before the per-URL "$" options are parsed, so an
                // option on the line wins over a default with the same key.
                for (Map.Entry<String, Object> entrySet : playerSettings.entrySet()) {
                    sourceConfig.put(entrySet.getKey(), entrySet.getValue());//加入公共选项
                }

                Pattern p = Pattern.compile("(.*),(.*):\\/\\/(.*)");
                Matcher m = p.matcher(line);
                if (m.find()) {
                    String url = m.group(2) + "://" + m.group(3);
                    String name = m.group(1);
                    if (url.contains("$")) {
                        String[] mess = url.split("\\$");//地址后面带 $ 的选项
                        for (int i = 0; i < mess.length; i++) {
                            String netMess = mess[i];
                            if (i == 0) {
                                url = netMess;//第一个为真实地址
                            } else if (netMess.contains("=")) {
                                String[] vals = netMess.split("=");
                                if (vals.length >= 2) {
                                    val = trim(vals[1]);
                                    key = trim(vals[0]);
                                    switch (key) {
                                        case "Referrer" -> sourceConfig.put("referrer", val);
                                        case "Source" -> sourceConfig.put("source", val);
                                        case "Tvg" -> channel.setTvg(val);
                                        case "Logo" -> channel.setLogo(val);
                                        case "Decoder" -> sourceConfig.put("decoder", Integer.parseInt(val));
                                        case "UserAgent" -> sourceConfig.put("user_agent", val);
                                        case "Cookies" -> sourceConfig.put("cookies", val);
                                        case "Proxy" -> sourceConfig.put("proxy", val);
                                        case "Deinterlace" -> sourceConfig.put("deinterlace", val);
                                        case "Analyzeduration" -> sourceConfig.put("analyzeduration", val);
                                        case "Headers" -> sourceConfig.put("headers", val);
                                        case "PlaySeek" -> {
                                            Pattern p2 = Pattern.compile("\\[(.*?)\\]");
                                            // Like the default case, this searches the whole line
                                            // rather than just this option, so the first bracket
                                            // pair anywhere on the line is used.
                                            Matcher m2 = p2.matcher(line);
                                            if (m2.find()) {
                                                sourceConfig.put("playseek", m2.group(1));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    channel.setCid(cid);
                    channel.setName(name);
                    // Channels are unique per (cid, name). The first line with a name inserts the
                    // channel, and its source becomes active. Later lines with the same name
                    // attach extra inactive sources to that channel, and their Tvg and Logo values
                    // are not stored, because that channel object is never inserted.
                    List<Channel> list = MainActivity.instance.daoSession.getChannelDao().queryBuilder()
                            .where(ChannelDao.Properties.Cid.eq(cid), ChannelDao.Properties.Name.eq(name)).list();
                    long pid;
                    if (list.isEmpty()) {
                        source.setActive(true);
                        // insert returns the new row id, which becomes the source's pid.
                        pid = MainActivity.instance.daoSession.getChannelDao().insert(channel);
                    } else {
                        source.setActive(false);
                        pid = list.get(0).getId();
                    }

                    source.setCid(cid);
                    source.setPid(pid);
                    source.setUrl(url);
                    source.setConfig(sourceConfig.toJSONString());
                    MainActivity.instance.daoSession.getSourceDao().insert(source);
                }
            }
        }
        bufferedReader.close();
    }

    /**
     * Deletes the regular files directly inside the iptv folder and leaves subfolders alone. It
     * then empties the three tables and resets their sqlite_sequence counters, so new ids start
     * again from 1. None of this runs inside a transaction.
     */
    private void cleanAll() {
        String addressRoot;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = MainActivity.instance.getExternalFilesDir(null);
            addressRoot = file == null ? null : file.getAbsolutePath() + "/iptv";
        } else {
            addressRoot = MainActivity.instance.getFilesDir().getAbsolutePath() + "/iptv";
        }
        File dir = new File(addressRoot);
        // 判断所传递的路径是否存在
        if (dir.isDirectory()) {
            // 得到路径下的文件名称
            String[] childs = dir.list();
            // 遍历
            for (int i = 0; i < childs.length; i++) {
                File childFile = new File(addressRoot + "/" + childs[i]);
                //不直接删除目录
                if (childFile.isDirectory()) {
                    continue;
                }
                //删除子文件
                childFile.delete();
            }
        }

        MainActivity.instance.daoSession.getClassifyDao().deleteAll();
        MainActivity.instance.daoSession.getChannelDao().deleteAll();
        MainActivity.instance.daoSession.getSourceDao().deleteAll();
        // sqlite_sequence only holds rows for AUTOINCREMENT tables; if a table has no row there,
        // the update changes nothing.
        MainActivity.instance.daoSession.getDatabase().execSQL("update sqlite_sequence SET seq = 0 where name ='CLASSIFY'");
        MainActivity.instance.daoSession.getDatabase().execSQL("update sqlite_sequence SET seq = 0 where name ='CHANNEL'");
        MainActivity.instance.daoSession.getDatabase().execSQL("update sqlite_sequence SET seq = 0 where name ='SOURCE'");
    }

    private String getFileNameWithoutSuffix(String filename) {
        // Cuts at the last dot; for example, "news.txt" gives "news" and "a.b.txt" gives "a.b". A
        // name with no dot makes substring throw, because lastIndexOf returns -1.
        return filename.substring(0, filename.lastIndexOf("."));
    }

    /**
     * Runs cleanAll and always reports success; any exception from the deletes propagates instead.
     */
    public Object clearAll() {
        cleanAll();
        return JsonUtils.successfulJson("完成！");
    }

    /**
     * Rebuilds all three tables from the files and must follow any change to the iptv folder for
     * the API to reflect it. Every non-directory file is parsed whatever its extension, except
     * files whose base name is "web". Files are handled in dir.list() order, which is unspecified,
     * so classify ids follow that order.
     */
    public void saveToDatabase() throws IOException {
        Database db = MainActivity.instance.daoSession.getDatabase();
        // One transaction, so a playlist that fails to parse leaves the previous lists in place;
        // the session's cache of rows from a rolled-back rebuild is dropped.
        db.beginTransaction();
        try {
            MainActivity.instance.daoSession.getClassifyDao().deleteAll();
            MainActivity.instance.daoSession.getChannelDao().deleteAll();
            MainActivity.instance.daoSession.getSourceDao().deleteAll();
            MainActivity.instance.daoSession.getDatabase().execSQL("update sqlite_sequence SET seq = 0 where name ='CLASSIFY'");
            MainActivity.instance.daoSession.getDatabase().execSQL("update sqlite_sequence SET seq = 0 where name ='CHANNEL'");
            MainActivity.instance.daoSession.getDatabase().execSQL("update sqlite_sequence SET seq = 0 where name ='SOURCE'");

            String addressRoot;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = MainActivity.instance.getExternalFilesDir(null);
                addressRoot = file == null ? null : file.getAbsolutePath() + "/iptv";
            } else {
                addressRoot = MainActivity.instance.getFilesDir().getAbsolutePath() + "/iptv";
            }
            File dir = new File(addressRoot);
            if (dir.isDirectory()) {
                // 得到路径下的文件名称
                String[] childs = dir.list();
                // 遍历
                for (int i = 0; i < childs.length; i++) {
                    File childFile = new File(addressRoot + "/" + childs[i]);
                    if (childFile.isDirectory()) {
                        continue;
                    }
                    String name = getFileNameWithoutSuffix(childs[i]);
                    if (name.equals("web")) {
                        continue;
                    }
                    Classify classify = new Classify();
                    classify.setName(name);
                    // The generated classify id links every channel and source parsed from this
                    // file.
                    long cid = MainActivity.instance.daoSession.getClassifyDao().insert(classify);
                    analysisChannel(childFile, cid);
                }
            }
            // This is reached only when every file parsed without throwing; otherwise
            // endTransaction rolls back the deletes and inserts alike.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // detachAll clears the cached entities of each DAO, so no entity loaded or inserted
            // during the rebuild is served from the cache afterwards.
            MainActivity.instance.daoSession.getClassifyDao().detachAll();
            MainActivity.instance.daoSession.getChannelDao().detachAll();
            MainActivity.instance.daoSession.getSourceDao().detachAll();
        }
    }

    /**
     * Deletes "<name>.txt" and then always rebuilds the database. If the resolved path falls
     * outside the iptv root, no file is deleted, but the rebuild still runs and "完成" is still
     * returned.
     */
    public String deleteChannel(String name) throws IOException {
        String address;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = MainActivity.instance.getExternalFilesDir(null);
            address = file == null ? null : file.getAbsolutePath() + "/iptv/" + name + ".txt";
        } else {
            address = MainActivity.instance.getFilesDir().getAbsolutePath() + "/iptv/" + name + ".txt";
        }

        File file = new File(address);
        if (isWithinDir(getIptvRoot(), file)) {
            file.delete();
        }
        saveToDatabase();
        return "完成";
    }

    /**
     * Returns null when storage is mounted but getExternalFilesDir gives null; isWithinDir then
     * refuses every path.
     */
    private String getIptvRoot() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = MainActivity.instance.getExternalFilesDir(null);
            return file == null ? null : file.getAbsolutePath() + "/iptv";
        }
        return MainActivity.instance.getFilesDir().getAbsolutePath() + "/iptv";
    }

    /**
     * Both paths are made canonical, so ".." and symbolic links are resolved before comparing; for
     * example, a name of "../x" resolves outside the root and is refused.
     */
    private boolean isWithinDir(String dir, File file) throws IOException {
        if (dir == null) {
            return false;
        }
        // The trailing separator stops a sibling such as ".../iptv2/a.txt" from matching a root of
        // ".../iptv"; the root folder itself also does not match.
        String base = new File(dir).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Checks that the classify row exists, then returns its name together with the raw playlist
     * text read from the file rather than from the tables. A classify whose file has gone makes
     * getText throw.
     */
    public Object getChannels(Long cid) throws IOException {
        Classify classify = MainActivity.instance.daoSession.getClassifyDao().load(cid);
        if (classify == null) {
            return JsonUtils.failedJson(404, "分类不存在！");
        }
        ChannelData channelData = new ChannelData();
        String name = classify.getName();
        classify.getSort();
        channelData.setName(name);
        String address;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = MainActivity.instance.getExternalFilesDir(null);
            address = file == null ? null : file.getAbsolutePath() + "/iptv/" + name + ".txt";
        } else {
            address = MainActivity.instance.getFilesDir().getAbsolutePath() + "/iptv/" + name + ".txt";
        }
        String text = getText(address);
        channelData.setData(text);

        return JsonUtils.successfulJson(channelData);
    }

    /**
     * Writes the posted text to "<name>.txt" in the iptv folder and then rebuilds the whole
     * database from all files. The checks run in order: null path, then containment in the root,
     * then the write.
     */
    public Object saveChannels(ChannelData channelData) throws IOException {
        String name = channelData.getName();
        channelData.getSort();
        String data = channelData.getData();
        String address;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = MainActivity.instance.getExternalFilesDir(null);
            address = file == null ? null : file.getAbsolutePath() + "/iptv/" + name + ".txt";
        } else {
            address = MainActivity.instance.getFilesDir().getAbsolutePath() + "/iptv/" + name + ".txt";
        }
        // address is null only when storage is mounted but getExternalFilesDir returned null.
        if (address == null) {
            return JsonUtils.failedJson(404, "没有获取到路径！");
        }
        if (!isWithinDir(getIptvRoot(), new File(address))) {
            return JsonUtils.failedJson(404, "文件名无效！");
        }

        boolean b = writeTextToFile(data, address);//创建
        if (!b) {
            // writeTextToFile returns false only when the parent folder could not be created.
            return JsonUtils.failedJson(404, "创建文件夹失败！");
        }
        saveToDatabase();
        return JsonUtils.successfulJson("完成！");
    }

    /**
     * 将数据存储到文件里
     */
    public boolean writeTextToFile(String text, String fileName) throws IOException {
        // Creates the parent folders and the file when needed, then overwrites any previous
        // content. Each line is trimmed, empty lines are dropped, and lines are joined with "\r\n"
        // using the default charset.
        File file = new File(fileName);

        if (!file.exists()) {
            File parent = new File(file.getParent());
            if (!parent.exists()) {
                if (!parent.mkdirs()) {
                    return false;
                }
            }
            file.createNewFile();
        }

        FileOutputStream fos = new FileOutputStream(file);
        // Trace for "a\n\n b ": the pieces are "a", "" and " b ". "a" is written with "\r\n", the
        // empty piece is skipped, and "b" is the last piece so no separator follows, giving
        // "a\r\nb". split also drops trailing empty pieces, so "a\n\n" gives just "a".
        String[] realArray = text.split("\n");
        int count = 0;
        for (String temp : realArray) {
            count++;
            if (!temp.isEmpty()) {
                fos.write(temp.trim().getBytes());
                if (realArray.length != count) {
                    fos.write("\r\n".getBytes());
                }
            }
        }
        fos.close();
        return true;
    }


    /**
     * 去前后空格
     */
    public String trim(String s) {
        if (null != s && !"".equals(s)) {
            s = s.replaceAll("^[\u3000*|\\s*]*", "").replaceAll("[\u3000*|\\s*]*$", "");
        }

        return s;
    }
}
