/*
 * Drives a live-TV screen: it keeps the chosen category, channel and list positions in PrefsStore,
 * reads categories, channels, sources and programme guides from a greenDAO session, and rebuilds
 * the side lists and info panel from them. playChannel is the hub: channel switching stores a new
 * active channel id or list index and then calls it, and it picks the active source, fills in the
 * guide titles and seek bar, rewrites the URL for time-shifted playback and hands it to the player
 * or a resolver thread. onCreate must set instance, handler, settings and daoSession before its
 * first playChannel call, since that call and loadLogo read them. Delayed work goes through
 * MainHandler message codes 1, 2, 4 and 7.
 */
package com.brivetor.pan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import com.google.android.material.snackbar.Snackbar;
import com.brivetor.pan.andServer.ServerManager;
import com.brivetor.pan.andServer.controller.TestController;
import com.brivetor.pan.config.PlayerSettings;
import com.brivetor.pan.config.SourceConfig;
import com.brivetor.pan.database.Channel;
import com.brivetor.pan.database.Classify;
import com.brivetor.pan.database.EPG;
import com.brivetor.pan.database.Source;
import com.brivetor.pan.database.greenDao.ChannelDao;
import com.brivetor.pan.database.greenDao.ClassifyDao;
import com.brivetor.pan.database.greenDao.DaoMaster;
import com.brivetor.pan.database.greenDao.DaoSession;
import com.brivetor.pan.database.greenDao.EPGDao;
import com.brivetor.pan.database.greenDao.SourceDao;
import com.brivetor.pan.media.ViewVideo;

import app.playback.EpgDownloadCallback;
import app.playback.SeekBarChangeListener;
import app.playback.SeekBarFocusListener;
import app.playback.SeekBarTouchListener;

import app.iptv.support.CodecUtils;
import app.iptv.support.CrashHandler;
import app.iptv.support.HeaderFetcher;
import app.iptv.support.HlsUrlResolver;
import app.iptv.support.HttpUtil;
import app.iptv.support.MainHandler;
import app.iptv.support.PrefsStore;
import app.iptv.support.SpeedMonitor;

import app.epg.ChannelAdapter;
import app.epg.ClassifyAdapter;
import app.epg.ConfigAdapter;
import app.epg.EpgDateAdapter;
import app.epg.EpgProgramAdapter;
import app.epg.OptionAdapter;
import app.epg.OptionsPanel;

import app.download.UpdateChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

public class MainActivity extends Activity {
    /**
     * Set in onCreate and read by static helpers such as loadLogo and by applySpeedView; it stays
     * null until the first onCreate, so those helpers cannot run before it.
     */
    public static MainActivity instance; // 创建对象
    /**
     * Receives the delayed message codes sent from this class; removing a code before sending it
     * again restarts that code's delay.
     */
    public MainHandler handler; // 事件处理器
    public ServerManager serverManager; // AndServer
    public List<Classify> classifies;
    public List<Channel> channels;
    public DaoSession daoSession;
    public PlayerSettings activeConfig;
    /**
     * Set by the centre key so that the next refreshChannels posts a focus request on the channel
     * list; refreshChannels clears it once posted.
     */
    public boolean pendingFocus = false;
    public OptionsPanel selectAdapter;
    public ClassifyAdapter classifyAdapter;
    public ChannelAdapter channelAdapter;
    public EpgProgramAdapter programAdapter;
    public ConfigAdapter configAdapter;
    public OptionAdapter optionAdapter;
    /**
     * Real display size in pixels, taken in onCreate and used by onTouchEvent to split the screen
     * into touch zones.
     */
    public int screenWidth, screenHeight;
    public PrefsStore settings;
    public String address;
    /**
     * Source flagged active for the channel being played, written by playChannel; the back key
     * re-selects its category.
     */
    public Source activeSource;
    public ViewVideo videoView;
    /**
     * Digits typed so far for a direct channel jump, at most four; null when no entry is in
     * progress.
     */
    public String channelNumberInput;

    /**
     * 获取Logo
     */
    public static Bitmap loadLogo(String name) throws FileNotFoundException {
        // Looks for <files dir>/logo/<name>.png and decodes it when present; otherwise it starts a
        // background download to that same path and returns null at once, so the logo only shows
        // on a later call after the file exists. The external files dir is used when storage is
        // mounted, the internal one otherwise.
        String base;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断SD卡
            File f = instance.getExternalFilesDir(null);
            if (f == null) {
                base = null;
            } else {
                base = f.getAbsolutePath(); // SD卡目录
            }
        } else {
            base = instance.getFilesDir().getAbsolutePath(); // 内部存储目录（data/data）
        }

        String path = base + "/logo/" + name + ".png";
        File file = new File(path);
        // Names that resolve outside the logo folder return null before any read or download, e.g.
        // "../x" canonicalises to base/x.png, which is not under base/logo/.
        if (!isInsideFolder(new File(base + "/logo"), file)) {
            return null;
        }
        if (file.exists()) {
            // 存在
            return BitmapFactory.decodeStream(new FileInputStream(file));
        }

        // 不存在
        // 下载Logo
        HttpUtil.sendGet("https://resources.example/logo/" + name + ".png", new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                // Only a 200 response is saved; any other status or a failed call leaves no file,
                // so the next call for this name tries the download again.
                if (response.code() == 200) {
                    // Parent folders are made on the first download, since the logo folder may not
                    // exist yet.
                    if (!file.exists()) {
                        // 目录
                        File fileDir = new File(file.getParent());
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }

                        // 创建文件
                        file.createNewFile();
                    }

                    // The whole body is held in memory and written in one go; FileOutputStream
                    // truncates any file that appeared in the meantime.
                    byte[] bytes = response.body().bytes(); // 获取byte[]
                    FileOutputStream stream = new FileOutputStream(file); // 创建文件输出流
                    stream.write(bytes);
                    stream.close(); // 关闭文件输出流
                }
            }
        });

        return null;
    }

    /**
     * True only when the file's canonical path starts with the folder's canonical path plus a
     * separator; the separator stops a sibling such as logo2 from matching logo, and an
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 切换选台模式
     */
    public final void showChannelNumber(String number) {
        TextView tv = findViewById(R.id.number);
        // Each digit cancels and re-queues message 7 three seconds out, so pressing 1 then 2
        // within 3 s shows "12" and only one message 7 fires, for the whole number.
        handler.removeMessages(7);
        if (channelNumberInput != null) {
            // A fifth digit is dropped but still restarts the timer, so "1234" stays on screen
            // while digits keep coming.
            if (channelNumberInput.length() < 4) { // 最大4位数
                channelNumberInput += number;
            }
        } else {
            channelNumberInput = number;
        }

        tv.setText(channelNumberInput);
        tv.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(7, 3000); // 3s后生效
    }

    /**
     * 显示Snackbar
     */
    public final void showSnackbar(int type, String message) {
        int iconResource;
        int backgroundResource;
        int textColor;

        // Type 0, 1 and 2 pick the success, warning and error styles; any other value keeps the
        // success text colour with zero background and icon resource ids.
        switch (type) {
            case 0:
                backgroundResource = R.drawable.success_background;
                iconResource = R.drawable.success_icon;
                textColor = R.color.success;
                break;
            case 1:
                backgroundResource = R.drawable.warning_background;
                iconResource = R.drawable.warning_icon;
                textColor = R.color.warning;
                break;
            case 2:
                backgroundResource = R.drawable.error_background;
                iconResource = R.drawable.error_icon;
                textColor = R.color.error;
                break;
            default:
                backgroundResource = 0;
                iconResource = 0;
                textColor = R.color.success;
                break;
        }

        // 查找父布局
        View view = findViewById(android.R.id.content);
        ViewGroup parentView = null;
        // Walks up from the content view: a CoordinatorLayout, or the FrameLayout whose id is
        // content, ends the search at once, and any other FrameLayout is kept as a fallback while
        // climbing.
        do {
            if (view instanceof CoordinatorLayout) {
                parentView = (ViewGroup) view;
                break;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    parentView = (ViewGroup) view;
                    break;
                }
                parentView = (ViewGroup) view;
            }
            if (view != null) {
                ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // Reached only when no FrameLayout or CoordinatorLayout was met on the way up.
        if (parentView == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        // 创建Snackbar
        Snackbar sBar = Snackbar.make(parentView, message, Snackbar.LENGTH_LONG);

        View sView = sBar.getView();
        sView.setBackgroundResource(backgroundResource);
        sView.setPadding(20, 0, 20, 0);

        // 位置
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Width wraps its content and the bar sits centred, 100 px below the parent's top, rather
        // than in the Snackbar's default place.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = 100; // 顶部留出距离
        sView.setLayoutParams(params); // 设置布局参数
        TextView textView = sView.findViewById(R.id.snackbar_text);

        // 设置图标和文字
        Drawable drawable = (Drawable) getResources().getDrawable(iconResource); // 获取Drawable对象
        // setCompoundDrawables uses these bounds as given, so the icon is drawn at a fixed 80×80
        // px left of the text.
        drawable.setBounds(0, 0, 80, 80); // 设置Drawable的大小
        textView.setCompoundDrawables(drawable, null, null, null); // 设置图标
        textView.setCompoundDrawablePadding(20); // 设置图标与文字之间的间距

        // 文字
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(textColor));

        // 显示
        sBar.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UI
        setContentView(R.layout.activity_main);

        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 捕获异常
        CrashHandler crashHandler = CrashHandler.instance;
        crashHandler.context = getApplicationContext();
        // The previous default handler is read before the replacement is installed, so
        // crashHandler keeps a handler to pass crashes on to.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        // 显示分辨率
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so these are full-panel pixels.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // 创建对象
        instance = this;

        // 事件处理器
        Looper.myLooper();
        // Created after instance and before playChannel, which sends it messages on the first run.
        handler = new MainHandler(this);

        // 偏好设置
        settings = new PrefsStore(this);

        // VideoView
        videoView = findViewById(R.id.ViewVideo);

        // 数据库
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this, "iptv.db"); // 数据表解构
        // greenDAO's DevOpenHelper creates the tables on the first open of iptv.db and drops and
        // recreates all of them on a schema version upgrade.
        SQLiteDatabase writableDatabase = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(writableDatabase);
        // Must stay above the first playChannel call, which loads the channel, guide and sources
        // through daoSession, as every refresh method does.
        daoSession = daoMaster.newSession();

        // 播放频道
        playChannel(false);

        // 初始化
        runOnUiThread(new Runnable() {
            // Called from onCreate on the main thread, runOnUiThread runs this body at once, so
            // the lists are built before onCreate returns.
            public void run() {
                // Classifies
                refreshClassifies();

                // EPG Date
                if (!classifies.isEmpty()) {
                    // The date strip is built only when categories exist, matching refreshEpg,
                    // which returns early on an empty category list.
                    RecyclerView epgDateView = findViewById(R.id.EPG_Date);
                    epgDateView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    JSONArray array = new JSONArray();

                    // Eight entries, oldest first: the calendar is moved to tomorrow and then back
                    // i days, so i = 8 gives seven days ago and i = 1 gives today, leaving today
                    // at position 7, the default EpgDateActive.
                    for (int i = 8; i >= 1; i--) {
                        JSONObject date = new JSONObject();

                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DATE, 1);
                        // A lenient Calendar lets DAY_OF_YEAR reach zero or below and rolls back
                        // into the previous year, so early January still yields the right dates.
                        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - i);

                        DateFormat sdf = new SimpleDateFormat("MM-dd");
                        DateFormat sdf2 = new SimpleDateFormat("EEEE");
                        String dateString = sdf.format(calendar.getTime());
                        String weekString = sdf2.format(calendar.getTime());

                        // Today's entry shows 今天 instead of its MM-dd text, and its weekday label
                        // is kept.
                        if (dateString.contains(sdf.format(new Date()))) {
                            dateString = "今天";
                        }

                        try {
                            date.put("date", dateString);
                            date.put("week", weekString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        array.put(date);
                    }

                    epgDateView.setAdapter(new EpgDateAdapter(MainActivity.this, array));
                }

                // 节目列表
                refreshEpg();

                // 配置
                refreshConfigs();

                // EPG数据
                HttpUtil.sendGet("https://epg.112114.xyz/pp.xml.gz", new EpgDownloadCallback(MainActivity.this)); // 获取xmltv数据

                // 时钟
                applyClockView();

                // 网速
                applySpeedView();

                // AndServer
                serverManager = new ServerManager(instance);
                // Registered and started here, and stopped and unregistered in onDestroy, which
                // expects this block to have run.
                serverManager.register();
                serverManager.startServer();

                // 更新日志
                UpdateChecker checker = new UpdateChecker();
                checker.checkForUpdate(false);
            }
        });
    }

    /**
     * 播放节目
     */
    public final void playChannel(boolean back) {
        // Views
        View panelLayout = findViewById(R.id.PanelLayout);
        View emptyLayout = findViewById(R.id.EmptyLayout);
        View rightLayout = findViewById(R.id.RightLayout);
        View leftLayout = findViewById(R.id.LeftLayout);
        findViewById(R.id.loadingText).setVisibility(View.GONE);

        // 播放参数
        long channelId = settings.getLong2("activeChannel", (long) -1);
        TableLayout infoLayout = findViewById(R.id.info_video);
        // Cleared on every call, including the no-channel return below.
        infoLayout.removeAllViews(); // 清空

        // -1 means no channel has been chosen: only the empty layout shows and nothing plays.
        if (channelId == -1) {
            panelLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        // Cancels a pending message 2 from an earlier touch and queues message 1 one second out;
        // message 1 is not removed first, so each call queues another.
        handler.removeMessages(2); // 移除消息
        panelLayout.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(1, 1000); // 1s后响应

        // 获取频道
        Channel channel = daoSession.getChannelDao().load(channelId);

        // A stored id whose channel no longer loads stops here, after the panel and loading view
        // have been shown.
        if (channel == null) return;
        String name = channel.getName();
        Long number = channel.getId();
        String tvg = channel.getTvg();
        // Guide rows are keyed by tvg name, falling back to the channel name when there is none;
        // refreshEpg uses the same rule.
        if (tvg == null) tvg = name;

        TextView numberText = findViewById(R.id.channelNumberPanel);
        TextView nameText = findViewById(R.id.channelNamePanel);
        TextView lineText = findViewById(R.id.channelSourcePanel);
        ImageView logoImageView = findViewById(R.id.channelLogoPanel);

        numberText.setText(String.valueOf(number));
        nameText.setText(tvg);
        nameText.setSelected(true);

        // 显示Logo
        logoImageView.setVisibility(View.VISIBLE);

        try {
            // 加载Logo
            Bitmap logoBitmap = loadLogo(name);

            // A null logo hides the image view; loadLogo fetches a missing file in the background,
            // so the logo appears on a later switch to this channel.
            if (logoBitmap != null) {
                logoImageView.setImageBitmap(logoBitmap);
            } else {
                logoImageView.setVisibility(View.GONE);
                logoImageView.setImageBitmap(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 当前节目
        TextView liveTitle = findViewById(R.id.currentProgram);
        TextView nextTitle = findViewById(R.id.nextProgram);
        liveTitle.setText("暂无节目信息");
        nextTitle.setText("暂无节目信息");

        // 当前节目时间
        long startSE = System.currentTimeMillis();
        // For time-shifted playback (back true), the guide is looked up at the stored start time
        // instead of now.
        if (back) {
            startSE = settings.getLong2("start", (long) -1);
        }

        // 查询
        List<EPG> now = daoSession.getEPGDao().queryBuilder().where(
                EPGDao.Properties.Name.eq(tvg),
                EPGDao.Properties.Start.le(startSE), // 先开始
                EPGDao.Properties.Stop.ge(startSE) // 后结束
        ).limit(1).list();

        // The next programme is the earliest one starting strictly after that moment; the current
        // one is the first row returned among those spanning it.
        List<EPG> next = daoSession.getEPGDao().queryBuilder().where(
                EPGDao.Properties.Name.eq(tvg),
                EPGDao.Properties.Start.gt(startSE) // 之后开始
        ).limit(1).orderAsc(EPGDao.Properties.Start).list();

        // Titles keep the 暂无节目信息 placeholder when a query comes back empty.
        if (!now.isEmpty()) {
            liveTitle.setText(now.get(0).getProgram());
            liveTitle.setSelected(true);
        }

        if (!next.isEmpty()) {
            nextTitle.setText(next.get(0).getProgram());
            nextTitle.setSelected(true);
        }

        // 线路
        List<Source> list = daoSession.getSourceDao().queryBuilder().where(SourceDao.Properties.Pid.eq(channelId)).list();
        // Sources are scanned in query order and the block below runs for each one flagged active,
        // using its position for the 线路 label.
        int listSize = list.size();

        for (int idx = 0; idx < listSize; idx++) {
            Source source = list.get(idx);

            if (source.getActive()) {
                activeSource = source; // 记录当前播放链接
                // Making the playing source's category active lets the channel list open on it
                // next time.
                settings.putLong(source.getCid(), "activeClassify"); // 更新兴趣

                // 进度
                SeekBar seekBar = findViewById(R.id.seekBar);
                View bubble = findViewById(R.id.bubbleView);
                TextView text = findViewById(R.id.now_time);
                TextView dateText = findViewById(R.id.playTime);

                DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat dateRange = new SimpleDateFormat("yyyyMMdd");
                Date date = new Date(System.currentTimeMillis());

                String dates = dateRange.format(date);
                // The seek bar spans one day in seconds: 23:59:59 gives a max of 86399, and a
                // current time of 14:30:00 gives 52200.
                int totalSeconds = timeToSeconds("23:59:59");
                int seconds = timeToSeconds(dateFormat.format(date));
                seekBar.setMax(totalSeconds);

                if (back) {
                    long start = settings.getLong2("start", (long) -1);
                    SimpleDateFormat sFormat = new SimpleDateFormat("HH:mm:ss");
                    // The stored start is formatted as local wall-clock time and parsed back as
                    // GMT, so its epoch value counts from midnight; e.g. a start at local 20:15:00
                    // gives 72900 seconds.
                    String timeString = sFormat.format(new Date(start));
                    sFormat.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
                    ParsePosition position = new ParsePosition(0);
                    Date strtodate = sFormat.parse(timeString, position);
                    int secondsStart = (int) strtodate.getTime() / 1000;
                    SimpleDateFormat dFormat = new SimpleDateFormat("yyyyMMdd");

                    // A start on today's date buffers up to now; an earlier day shows the whole
                    // day as buffered and passes that day's yyyyMMdd to the listeners.
                    if (dFormat.format(new Date(System.currentTimeMillis())).contains(dFormat.format(new Date(start)))) {
                        seekBar.setSecondaryProgress(seconds);
                        dateText.setText(dateFormat.format(date));
                    } else {
                        dates = dateRange.format(new Date(start));
                        seekBar.setSecondaryProgress(totalSeconds);
                    }

                    seekBar.setProgress(secondsStart);
                } else {
                    seekBar.setProgress(seconds);
                    seekBar.setSecondaryProgress(seconds);
                    dateText.setText(dateFormat.format(date));
                }

                // 禁用
                seekBar.setEnabled(JSON.parseObject(instance.activeSource.getConfig()).containsKey("playseek") || activeSource.getUrl().contains("/PLTV/"));
                // The day string and second count are passed as values taken during this call.
                seekBar.setOnFocusChangeListener(new SeekBarFocusListener(this, bubble, seekBar, dates));
                seekBar.setOnTouchListener(new SeekBarTouchListener(bubble, seekBar));
                seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, bubble, dateText, text, seconds, seekBar, dates));

                // Shows the 1-based position among the channel's sources, e.g. the second of three
                // gives 线路 2/3.
                lineText.setText("线路 " + (idx + 1) + "/" + listSize);
                System.out.println("配置：" + source.getConfig());
                // activeConfig is read below for the definition, hdr and playseek keys.
                activeConfig = SourceConfig.parse(source.getConfig());
                String url = source.getUrl();

                // Definition
                String definition = activeConfig.getString("definition");

                // HDR
                boolean hdr = false;
                if (activeConfig.containsKey("hdr")) {
                    Object hdrBoolean = activeConfig.get("hdr");
                    // hdr may be absent, null or any value castToBoolean accepts; only one that
                    // casts to true shows the HDR tag.
                    hdr = hdrBoolean == null ? false : TypeUtils.castToBoolean(hdrBoolean);
                }

                // 配置
                String playseek = null;

                // Views
                TextView definitionTV = findViewById(R.id.definitionTAG);
                TextView hdrTV = findViewById(R.id.hdrTAG);
                TextView playseekTV = findViewById(R.id.playseekTAG);

                // 默认
                definitionTV.setVisibility(View.GONE);
                hdrTV.setVisibility(View.GONE);

                // A configured template comes first; otherwise a /PLTV/ URL gets the default
                // template with yyyyMMddHHmmss start and end, and any other URL has no playseek
                // value.
                if (activeConfig.containsKey("playseek")) {
                    playseek = activeConfig.getString("playseek");
                    playseekTV.setVisibility(View.VISIBLE);
                } else {
                    if (url.contains("/PLTV/")) {
                        playseekTV.setVisibility(View.VISIBLE);
                        playseek = "playseek={start|yyyyMMddHHmmss}-{end|yyyyMMddHHmmss}";
                    } else {
                        playseekTV.setVisibility(View.GONE);
                    }
                }

                // 显示|隐藏
                if (definition != null) {
                    definitionTV.setVisibility(View.VISIBLE);
                    definitionTV.setText(definition);
                }

                if (hdr) {
                    hdrTV.setVisibility(View.VISIBLE);
                }

                // The URL is rewritten only for time-shifted playback with a template; live
                // playback keeps the stored URL as it is.
                if (back) {
                    if (playseek != null) {
                        long start = settings.getLong2("start", (long) -1);
                        long stop = settings.getLong2("stop", (long) -1);

                        // 提取{}中的日期格式
                        Pattern pattern = Pattern.compile("\\{(.*?)\\}");
                        // The matcher scans the template as it was before any replacement, so
                        // reassigning playseek in the loop does not disturb the scan, and replace
                        // swaps every copy of the same placeholder at once.
                        Matcher matcher = pattern.matcher(playseek);

                        while (matcher.find()) {
                            String match = matcher.group();
                            String group = matcher.group(1);

                            // {start|FMT} and {end|FMT} format the stored time with FMT, where the
                            // literal 10 means epoch seconds, e.g. a start of 1234567000 ms gives
                            // 1234567; a bare {start} or {end} gives raw milliseconds.
                            if (group.contains("|")) {
                                String[] strings = group.split("\\|");

                                if (strings[0].equals("start")) {
                                    String startSeek; // 开始点

                                    if (strings[1].equals("10")) {
                                        startSeek = String.valueOf(start / 1000);
                                    } else {
                                        SimpleDateFormat sFormat = new SimpleDateFormat(strings[1]); // 格式化
                                        startSeek = sFormat.format(start);

                                        // PLTV链接的livemode问题
                                        if (url.contains("&livemode=1")) {
                                            // 在索引为8的位置插入T
                                            StringBuilder sb = new StringBuilder(startSeek);
                                            // For livemode URLs a T goes after the eighth
                                            // character, so a yyyyMMddHHmmss value becomes
                                            // yyyyMMddTHHmmss.
                                            sb.insert(8, "T");
                                            startSeek = String.valueOf(sb); // 转换回String
                                        }
                                    }

                                    playseek = playseek.replace(match, startSeek); // 替换
                                }

                                // Uses stop in the same way start is used above, with the same T
                                // insertion for livemode URLs.
                                if (strings[0].equals("end")) {
                                    String stopSeek;

                                    if (strings[1].equals("10")) {
                                        stopSeek = String.valueOf(stop / 1000);
                                    } else {
                                        SimpleDateFormat sFormat = new SimpleDateFormat(strings[1]);
                                        stopSeek = sFormat.format(stop);

                                        // PLTV链接的livemode问题
                                        if (url.contains("&livemode=1")) {
                                            // 在索引为8的位置插入T
                                            StringBuilder sb = new StringBuilder(stopSeek);
                                            sb.insert(8, "T");
                                            stopSeek = String.valueOf(sb); // 转换回String
                                        }
                                    }

                                    playseek = playseek.replace(match, stopSeek);
                                }
                            } else {
                                if (group.equals("start")) {
                                    playseek = playseek.replace(match, String.valueOf(start));
                                }

                                if (group.equals("end")) {
                                    playseek = playseek.replace(match, String.valueOf(stop));
                                }
                            }
                        }

                        // Time-shifted requests use the /TVOD/ path and livemode 4 in place of the
                        // live /PLTV/ path and livemode 1.
                        if (url.contains("/PLTV/")) {
                            // 默认与回看不同
                            url = url.replace("/PLTV/", "/TVOD/");
                        }

                        if (url.contains("&livemode=1")) {
                            url = url.replace("&livemode=1", "&livemode=4");
                        }

                        try {
                            // The filled template is appended as a query, then a _t millisecond
                            // value; if the URL cannot be parsed, the catch keeps whatever was
                            // appended so far.
                            url = String.valueOf(CodecUtils.appendQuery(url, playseek));
                            // 附件时间戳
                            url = String.valueOf(CodecUtils.appendQuery(url, "_t=" + System.currentTimeMillis()));
                            System.out.println(url);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Stored on every play, live or time-shifted.
                settings.putLong(System.currentTimeMillis(), "startLoad"); // 更新开始加载时间

                if (url.contains(".youtube.com/watch?")) {
                    new Thread(new HlsUrlResolver(url)).start();
                } else if (url.contains("tvs://")) {
                    String userAgent = "{\"Connection\":\"Keep-Alive\",\"userid\":\"YOUR_USER_ID\",\"usertoken\":\"YOUR_USER_TOKEN\",\"User-Agcnt\":\"okhttp/3.12.5\"}";
                    com.alibaba.fastjson.JSONObject headers = JSON.parseObject(userAgent);
                    HashMap<String, String> headerMap = new HashMap<>();
                    // Each header value is cast to String, so the JSON must hold only string
                    // values.
                    for (Map.Entry<String, Object> entry : headers.entrySet()) {
                        headerMap.put(entry.getKey(), (String) entry.getValue());
                    }

                    byte[] path = CodecUtils.decode(url.replace("tvs://", ""));
                    String play_url = new String(path);

                    Headers.Builder builder = new Headers.Builder();
                    // Keys or values that are null or empty are left out of the header set.
                    if (headerMap.size() > 0) {
                        for (String key : headerMap.keySet()) {
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(headerMap.get(key))) {
                                builder.add(key, headerMap.get(key));
                            }
                        }
                    }

                    // Headers
                    Headers headers_m = builder.build();

                    new Thread(new HeaderFetcher(play_url, headers_m)).start();
                } else {
                    videoView.setDataSource(url);
                }
            }
        }
    }

    /**
     * 频道列表
     */
    public final void refreshChannels() {
        RecyclerView channelView = findViewById(R.id.channel);
        // With no stored category, the first category is stored and used; classifies must already
        // be loaded, as refreshClassifies does before calling here.
        long classifyID = settings.getLong2("activeClassify", (long) -1);

        if (classifyID == -1 && !classifies.isEmpty()) {
            classifyID = classifies.get(0).getId(); // 默认第一个
            settings.putLong(classifyID, "activeClassify");
        }

        // 更新频道列表
        channels = daoSession.getChannelDao().queryBuilder().where(ChannelDao.Properties.Cid.eq(classifyID)).list();

        // An empty category returns without touching the adapter, so the list keeps showing the
        // previous channels.
        if (channels.isEmpty()) return;

        // indexChannel is a list position within the current category, shared with the up and down
        // keys in onKeyDown.
        int index = settings.getInt2(0, "indexChannel");
        // 激活的频道
        long activeChannel = settings.getLong2("activeChannel", -1L);
        Channel active = daoSession.getChannelDao().load(activeChannel);

        if (channelAdapter != null) {
            // The adapter's own list is refilled in place, so the adapter keeps the list reference
            // it already holds.
            List<Channel> adapterChannels = channelAdapter.channels;
            adapterChannels.clear();
            adapterChannels.addAll(channels);
            channelAdapter.notifyDataSetChanged();

            // Scrolls to the stored position while the active channel still loads, and to the top
            // once it no longer does.
            if (active != null && active.getId() == activeChannel) {
                channelView.scrollToPosition(index);
            } else {
                channelView.scrollToPosition(0);
            }

            if (pendingFocus) {
                // Focus is posted 100 ms later so the list can lay out first; getChildAt counts
                // only the rows currently attached, not adapter positions.
                channelView.postDelayed(new FocusChildRunnable(channelView, index), 100);
                pendingFocus = false;
            }
        } else {
            channelView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
            channelAdapter = new ChannelAdapter(this, channels);
            channelView.setAdapter(channelAdapter);

            // On the first build, a missing active channel becomes the category's first channel;
            // this stores it but does not start playback.
            if (activeChannel == -1) {
                activeChannel = channels.get(0).getId();
                settings.putLong(activeChannel, "activeChannel");
            }

            channelView.scrollToPosition(index);
        }
    }

    /**
     * 分类列表
     */
    public final void refreshClassifies() {
        // Views
        findViewById(R.id.LeftLayout);
        View emptyLayout = findViewById(R.id.EmptyLayout);
        RecyclerView classifyView = findViewById(R.id.classify);
        // indexClassify only sets the scroll position; the category used for channels comes from
        // activeClassify.
        int index = settings.getInt2(0, "indexClassify");

        // 从数据库获取所有分类信息
        classifies = daoSession.getClassifyDao().queryBuilder().orderAsc(ClassifyDao.Properties.Name).list();

        // With no categories the empty layout shows and refreshChannels is skipped, so channels
        // keeps its previous value, which is null before any category existed.
        if (classifies.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        if (classifyAdapter != null) {
            List<Classify> adapterClassifies = classifyAdapter.classifies;
            adapterClassifies.clear();
            adapterClassifies.addAll(classifies);
            classifyAdapter.notifyDataSetChanged();
        } else {
            classifyView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
            // Built with the application context, while the other adapters in this class take this
            // activity.
            classifyAdapter = new ClassifyAdapter(getApplicationContext(), classifies);
            classifyView.setAdapter(classifyAdapter);
        }

        classifyView.scrollToPosition(index); // 默认选中
        // Channels must follow categories, since refreshChannels falls back to the first entry of
        // classifies.
        refreshChannels();
    }

    /**
     * 配置列表
     */
    public final void refreshConfigs() {
        findViewById(R.id.RightLayout);
        RecyclerView configView = findViewById(R.id.config);
        View selectLayout = findViewById(R.id.selectLayout);
        View optionLayout = findViewById(R.id.optionLayout);
        selectLayout.setVisibility(View.GONE);
        optionLayout.setVisibility(View.GONE);
        // activeConfig is reset to -1 on every call, before the list is redrawn.
        settings.putLong(-1L, "activeConfig"); // 重置

        // config.json is read only when the adapter is first made; later calls only redraw.
        if (configAdapter != null) {
            configAdapter.notifyDataSetChanged();
        } else {
            JSONArray config = null;
            StringBuilder builder = new StringBuilder();

            try {
                InputStreamReader inputStreamReader = new InputStreamReader(getAssets().open("config.json"), "UTF-8");
                BufferedReader bufReader = new BufferedReader(inputStreamReader);
                String line;

                // Lines are joined without their line breaks, which the JSON parser does not need.
                while ((line = bufReader.readLine()) != null) {
                    builder.append(line);
                }

                bufReader.close();
                inputStreamReader.close();

                config = new JSONArray(builder.toString());
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }

            // After a read or parse error the adapter is still built, with a null array.
            configView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
            configAdapter = new ConfigAdapter(this, config);
            configView.setAdapter(configAdapter);
        }
    }

    /**
     * 准备EPG
     */
    public final void refreshEpg() {
        if (classifies.isEmpty()) return;

        // EpgDateActive indexes the date strip built in onCreate; the default 7 is today, which
        // getEpgTimeRange maps to that day's 00:00:00 through 23:59:59.
        int activeDate = settings.getInt2(7, "EpgDateActive");

        // 时段
        Object start = getEpgTimeRange(activeDate).get(0);
        Object stop = getEpgTimeRange(activeDate).get(1);

        long activeChannel = settings.getLong2("activeChannel", (long) -1);
        // No chosen channel, or one that no longer loads, leaves the programme list as it was.
        if (activeChannel == -1) return;
        Channel activeChannelInfo = daoSession.getChannelDao().load(activeChannel);
        if (activeChannelInfo == null) return;

        String tvgID = activeChannelInfo.getTvg();
        if (tvgID == null) tvgID = activeChannelInfo.getName();

        // Programmes are picked by start time within the day, so a show that began the day before
        // is not listed even while still running.
        List<EPG> epgs = daoSession.getEPGDao().queryBuilder().where(
                EPGDao.Properties.Name.eq(tvgID),
                EPGDao.Properties.Start.ge(start), // 大于开始
                EPGDao.Properties.Start.le(stop) // 小于结束
        ).orderAsc(EPGDao.Properties.Start).list();

        // Views
        View epgEmpty = findViewById(R.id.EPG_Empty);
        epgEmpty.setVisibility(epgs.isEmpty() ? View.VISIBLE : View.GONE);

        if (programAdapter != null) {
            // 刷新列表
            List<EPG> programs = programAdapter.programs;
            programs.clear();
            programs.addAll(epgs);
            programAdapter.notifyDataSetChanged();
        } else {
            RecyclerView view = findViewById(R.id.EPG_Program);
            view.setLayoutManager(new LinearLayoutManager(MainActivity.this));
            programAdapter = new EpgProgramAdapter(this, epgs);
            view.setAdapter(programAdapter);
        }
    }

    /**
     * 收藏/线路
     */
    public final void refreshSelectList(JSONArray jsonArray) {
        // The adapter's options reference is swapped for the given array and redrawn; the first
        // call creates the adapter and list layout.
        if (selectAdapter != null) {
            selectAdapter.options = jsonArray;
            selectAdapter.notifyDataSetChanged();
        } else {
            RecyclerView selectList = findViewById(R.id.select);
            selectList.setLayoutManager(new LinearLayoutManager(MainActivity.this));
            selectAdapter = new OptionsPanel(this, jsonArray);
            selectList.setAdapter(selectAdapter);
        }
    }

    /**
     * 网络测速
     */
    public final void applySpeedView() {
        TextView textView = instance.findViewById(R.id.speed);
        // Position codes: 0 hides the view, 1 top-left, 2 top-right, 3 bottom-left, 4
        // bottom-right; any other value keeps only the 40 px margins.
        int which = settings.getInt2(0, "speed"); // 默认隐藏

        if (which == 0) {
            textView.setVisibility(View.GONE);
            return;
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.setMargins(40, 40, 40, 40);
        if (which == 1) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (which == 2) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (which == 3) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (which == 4) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        textView.setLayoutParams(lp);
        // The starting received-kilobyte count and time are set before the task runs; its first
        // tick comes one second after scheduling, then every second on the Timer's thread.
        SpeedMonitor speedMonitor = new SpeedMonitor(getApplicationContext());
        speedMonitor.lastRxBytes = speedMonitor.getTotalRxKb();
        speedMonitor.lastTime = System.currentTimeMillis();
        new Timer().schedule(speedMonitor.task, 1000L, 1000L); // 每秒刷新
    }

    /**
     * 获取epg 时间段
     */
    public static ArrayList getEpgTimeRange(int num) {
        // Returns [start, stop] in epoch ms for one day: num 7, or any unlisted value, is today,
        // num k from 0 to 6 is 7−k days back, and 8 is tomorrow. E.g. num 6 sets hours −24 and −1,
        // which a lenient Calendar turns into yesterday 00:00:00 and yesterday 23:59:59.
        ArrayList list = new ArrayList();
        int h = 23;
        int b = 0;

        switch (num) {
            case 0:
                h = -145;
                b = -168;
                break;
            case 1:
                h = -121;
                b = -144;
                break;
            case 2:
                h = -97;
                b = -120;
                break;
            case 3:
                h = -73;
                b = -96;
                break;
            case 4:
                h = -49;
                b = -72;
                break;
            case 5:
                h = -25;
                b = -48;
                break;
            case 6:
                h = -1;
                b = -24;
                break;
            case 8:
                h = 47;
                b = 24;
                break;
        }

        // EPG 时间范围
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.HOUR_OF_DAY, b);
        calendar1.set(Calendar.MILLISECOND, 0);

        calendar2.set(Calendar.SECOND, 59);
        calendar2.set(Calendar.MINUTE, 59);
        calendar2.set(Calendar.HOUR_OF_DAY, h);
        calendar2.set(Calendar.MILLISECOND, 59);

        list.add(calendar1.getTimeInMillis());
        list.add(calendar2.getTimeInMillis());

        return list;
    }

    public static String formatTime(int second) {
        // Treats second as a time from midnight shown in GMT, so no zone offset is added: 3725
        // gives 01:03:45. second * 1000 is int arithmetic and wraps above 2147483 seconds.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
        return format.format(new Date(second * 1000));
    }

    /**
     * 切换可见性
     */
    public static void toggleVisibility(View view) {
        // INVISIBLE counts as hidden and turns VISIBLE; only VISIBLE goes to GONE.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    // 转换成秒
    public static int timeToSeconds(String format) {
        // Both times parse in the same default zone, so the difference is seconds past midnight:
        // "14:30:00" gives 52200. A string that parse cannot read gives null, and the subtraction
        // then throws NullPointerException.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        ParsePosition zeroPosition = new ParsePosition(0);
        Date zero = sdf.parse("00:00:00", zeroPosition);

        ParsePosition pos = new ParsePosition(0);
        Date strToDate = sdf.parse(format, pos);

        // 秒数
        return (int) (strToDate.getTime() - zero.getTime()) / 1000;
    }

    /**
     * 返回
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 按下按钮
     */
    public void onClickManage(View view) {
        Intent intent = new Intent(this, ManageActivity.class);
        intent.putExtra("address", address);
        startActivity(intent);
    }

    /**
     * 销毁
     */
    @Override
    public final void onDestroy() {
        // serverManager is created in onCreate's startup block; it is stopped before it is
        // unregistered, the reverse of the startup order.
        super.onDestroy();

        // AndServer
        serverManager.stopServer();
        serverManager.unRegister();
    }

    /**
     * 按键响应
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delay in ms before the first config row is focused, giving the list time to lay out.
        int timer = 100;
        View panelLayout = findViewById(R.id.PanelLayout);
        View rightLayout = findViewById(R.id.RightLayout);
        View leftLayout = findViewById(R.id.LeftLayout);
        View manageLayout = findViewById(R.id.ManageLayout); // 管理
        RecyclerView config = findViewById(R.id.config);
        RecyclerView channel = findViewById(R.id.channel);
        RecyclerView classify = findViewById(R.id.classify);
        TextView numberText = findViewById(R.id.number);
        // These visibilities are compared with 0 below, which is View.VISIBLE.
        int panelVisibility = panelLayout.getVisibility();
        int rightVisibility = rightLayout.getVisibility();
        int leftVisibility = leftLayout.getVisibility();

        // 频道位置
        int index = settings.getInt2(0, "indexChannel");

        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 侧边没有弹出
            if (leftVisibility != 0 && rightVisibility != 0 && panelVisibility != 0) {
                // 状态栏
                if (panelVisibility == 0) {
                    panelLayout.setVisibility(View.GONE);
                    return true;
                }

                // With every panel closed, back first cancels a number being typed, then closes
                // the manage layout, and only then asks whether to exit.
                if (numberText.getVisibility() == View.VISIBLE) {
                    handler.removeMessages(7);
                    numberText.setVisibility(View.GONE);
                    channelNumberInput = null;
                    return true;
                }

                if (manageLayout.getVisibility() == View.VISIBLE) {
                    manageLayout.setVisibility(View.GONE);
                    return true;
                }

                // Cancel uses DialogCancelListener, so the dialog just closes; confirm finishes
                // the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定退出直播吗？")
                        .setNegativeButton("取消", new DialogCancelListener())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            } else {
                // 隐藏侧边栏
                panelLayout.setVisibility(View.GONE);
                // When any panel is open, back closes all three at once and clears their focus.
                rightLayout.setVisibility(View.GONE);
                leftLayout.setVisibility(View.GONE);
                rightLayout.clearFocus();
                leftLayout.clearFocus();
                panelLayout.clearFocus();

                // Re-selects the playing source's category, so the channel list reopens on it.
                if (activeSource != null) {
                    settings.putLong(activeSource.getCid(), "activeClassify"); // 更新兴趣
                }
            }
        } // 菜单键
        else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu hides the info and channel panels and toggles the config panel, so a second
            // press closes it.
            panelLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);

            refreshConfigs();

            toggleVisibility(rightLayout);
            config.postDelayed(new FocusFirstChildRunnable(config), timer);
        } // channel up
        else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            // 方向键仅在侧边栏隐藏时切台
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && (channels == null || rightVisibility == 0 || leftVisibility == 0)) {
                return super.onKeyDown(keyCode, event);
            }
            // A DPAD_UP with a side panel open has already gone to super for list movement;
            // CHANNEL_UP switches even then, and an unloaded or empty channel list leaves the key
            // to super.
            if (channels == null || channels.isEmpty()) {
                return super.onKeyDown(keyCode, event);
            }
            // A stored index past the end of this list counts as its last channel.
            index = Math.min(index, channels.size() - 1);

            // Wraps past the end: with 5 channels, index 4 becomes 5 and then 0, and a stored 9 is
            // first clamped to 4 and so also lands on 0.
            index += 1; // 下一个

            if (index == channels.size()) {
                index = 0; // 第一个
            }

            // Both the position and the channel id are stored before playChannel, which reads only
            // the id.
            settings.putInt(index, "indexChannel");
            settings.putLong(channels.get(index).getId(), "activeChannel");
            playChannel(false);
        } // channel down
        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
            // 方向键仅在侧边栏隐藏时切台
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && (channels == null || rightVisibility == 0 || leftVisibility == 0)) {
                return super.onKeyDown(keyCode, event);
            }
            if (channels == null || channels.isEmpty()) {
                return super.onKeyDown(keyCode, event);
            }
            index = Math.min(index, channels.size() - 1);

            // Wraps below zero: with 5 channels, index 0 becomes -1 and then 4.
            index -= 1; // 上一个

            if (index == -1) {
                index = channels.size() - 1; // 最后一个
            }

            settings.putInt(index, "indexChannel");
            settings.putLong(channels.get(index).getId(), "activeChannel");
            playChannel(false);
        } // leftLayout
        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // With a side panel open the arrows go to super for list movement; otherwise the first
            // press shows the info panel and a second one moves focus to the seek bar.
            if (leftVisibility == 0 || rightVisibility == 0) {
                return super.onKeyDown(keyCode, event);
            }

            if (!classifies.isEmpty() || channels != null) {
                if (panelVisibility == 0) {
                    // 进度
                    SeekBar seekBar = findViewById(R.id.seekBar);
                    seekBar.requestFocus(); // 获取焦点
                } else {
                    panelLayout.setVisibility(View.VISIBLE);
                }
            }
        } // leftLayout
        else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (rightVisibility == 0) {
                return super.onKeyDown(keyCode, event);
            }

            // While a number is being typed, centre commits it at once by replacing the pending
            // delayed message 7 with an immediate one.
            if (numberText.getVisibility() == View.VISIBLE) {
                handler.removeMessages(7);
                handler.sendEmptyMessage(7);
                return true;
            }

            panelLayout.setVisibility(View.GONE);
            // Makes the refreshChannels call inside refreshClassifies post a focus request on the
            // channel list.
            pendingFocus = true; // 请求焦点
            refreshClassifies(); // 刷新

            // The channel panel opens only when both lists have entries; otherwise a warning
            // snackbar asks for programmes to be added.
            if (!classifies.isEmpty() && !channels.isEmpty()) {
                toggleVisibility(leftLayout);
            } else {
                showSnackbar(1, "请先添加节目！");
            }

            return true;
        } // 数字键
        else if (keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_1 ||
                keyCode == KeyEvent.KEYCODE_2 || keyCode == KeyEvent.KEYCODE_3 ||
                keyCode == KeyEvent.KEYCODE_4 || keyCode == KeyEvent.KEYCODE_5 ||
                keyCode == KeyEvent.KEYCODE_6 || keyCode == KeyEvent.KEYCODE_7 ||
                keyCode == KeyEvent.KEYCODE_8 || keyCode == KeyEvent.KEYCODE_9) {
            // Digits count only when both side panels are hidden; the key is still consumed when
            // they are not.
            if (leftVisibility != 0 && rightVisibility != 0) {
                if (keyCode == KeyEvent.KEYCODE_0) {
                    showChannelNumber("0");
                } else if (keyCode == KeyEvent.KEYCODE_1) {
                    showChannelNumber("1");
                } else if (keyCode == KeyEvent.KEYCODE_2) {
                    showChannelNumber("2");
                } else if (keyCode == KeyEvent.KEYCODE_3) {
                    showChannelNumber("3");
                } else if (keyCode == KeyEvent.KEYCODE_4) {
                    showChannelNumber("4");
                } else if (keyCode == KeyEvent.KEYCODE_5) {
                    showChannelNumber("5");
                } else if (keyCode == KeyEvent.KEYCODE_6) {
                    showChannelNumber("6");
                } else if (keyCode == KeyEvent.KEYCODE_7) {
                    showChannelNumber("7");
                } else if (keyCode == KeyEvent.KEYCODE_8) {
                    showChannelNumber("8");
                } else if (keyCode == KeyEvent.KEYCODE_9) {
                    showChannelNumber("9");
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

        // Every handled branch consumes the key; only the explicit super calls pass it on.
        return true;
    }

    /**
     * 暂停应用
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * 更新源
     */
    public void onSourceUpdateClick(View view) {
        EditText editText = findViewById(R.id.source);
        String string = editText.getText().toString();

        String folder;
        // Lists go under the external files dir when storage is mounted, otherwise the internal
        // one; a null external dir abandons the update.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断SD卡
            File f = getExternalFilesDir(null);
            if (f == null) return;
            folder = f.getAbsolutePath(); // SD卡目录
        } else {
            File f = getFilesDir();
            folder = f.getAbsolutePath(); // 内部存储目录
        }

        // 地址为空不更新
        if (TextUtils.isEmpty(string)) return;
        // The file name is the URL's last path segment without its extension, so .../lists/tv.m3u
        // is saved as <folder>/iptv/tv.txt; a URL with no path segment stops here.
        String name = Uri.parse(string).getLastPathSegment();
        if (name == null) return;
        if (name.contains(".")) name = name.substring(0, name.lastIndexOf("."));
        // This local shadows the address field and is used only as the saved file path.
        String address = folder + "/iptv/" + name + ".txt";

        // 下载并导入，失败时不改动已有节目
        HttpUtil.sendGet(string, new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                showSnackbar(2, "更新失败！");
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response goes down the failure path, so the error snackbar shows and
                // nothing is written or imported.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The body is written to the file and then saveToDatabase runs, both on the
                // callback's thread; the lists refresh on the UI thread only after both return.
                TestController controller = new TestController();
                controller.writeTextToFile(response.body().string(), address);
                controller.saveToDatabase();
                runOnUiThread(new Runnable() {
                    public void run() {
                        refreshClassifies();
                        showSnackbar(0, "更新成功！");
                    }
                });
            }
        });
    }

    /**
     * 停止应用
     */
    @Override
    public final void onStop() {
        super.onStop();

        // Video View
        if (videoView != null) {
            videoView.releasePlayer();
        }
    }

    /**
     * Touch Event
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Screen zones: x splits at half width (5 × width/10) and y at four sixths of height;
            // on 1920×1080, width/10 is 192 and height/6 is 180, so the splits fall at x 960 and y
            // 720.
            int eightWidth = screenWidth / 10;
            int halfHeight = screenHeight / 6;

            View panelLayout = findViewById(R.id.PanelLayout);
            View rightLayout = findViewById(R.id.RightLayout);
            View leftLayout = findViewById(R.id.LeftLayout);
            // The info panel is hidden first, so the toggle in the bottom zone always shows it
            // again.
            panelLayout.setVisibility(View.GONE);

            // The bottom zone shows the info panel and queues message 2 five seconds out,
            // replacing any pending one.
            if (event.getY() >= halfHeight * 4) {
                if (!classifies.isEmpty() || channels != null) {
                    handler.removeMessages(2);
                    rightLayout.setVisibility(View.GONE);
                    leftLayout.setVisibility(View.GONE);

                    toggleVisibility(panelLayout);
                    handler.sendEmptyMessageDelayed(2, 5000); // 5s
                }
            } else {
                // channel layout
                if (event.getX() <= eightWidth * 5) {
                    rightLayout.setVisibility(View.GONE);
                    refreshClassifies(); // 刷新

                    if (classifies.isEmpty() && channels == null) {
                    } else {
                        toggleVisibility(leftLayout);
                        leftLayout.requestLayout();
                    }
                }

                // right layout
                if (event.getX() >= eightWidth * 5) {
                    // A touch exactly on the split matches both checks: the channel panel toggles
                    // and is then hidden while the config panel toggles.
                    leftLayout.setVisibility(View.GONE);

                    // Both selections are reset here before refreshConfigs, whereas the menu key
                    // resets only activeConfig, inside refreshConfigs.
                    settings.putLong(-1L, "activeConfig"); // 重置
                    settings.putLong(-1L, "activeOption"); // 重置

                    refreshConfigs();
                    toggleVisibility(rightLayout);
                    rightLayout.requestLayout();
                }
            }
        }

        // Every touch is consumed, including moves and ups, which do nothing here.
        return true;
    }

    /**
     * 应用时钟
     */
    public final void applyClockView() {
        // Same position codes as applySpeedView: 0 hides the clock, 1 to 4 pick a corner, and
        // other values keep only the margins.
        int which = settings.getInt2(0, "clock");

        TextView textClock = findViewById(R.id.clock);

        if (which == 0) {
            textClock.setVisibility(View.GONE);
            return;
        } else {
            textClock.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(40, 40, 40, 40);
        if (which == 1) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (which == 2) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (which == 3) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (which == 4) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        // 应用
        textClock.setLayoutParams(layoutParams);
        // 发送时钟消息
        handler.sendEmptyMessage(4);
    }

    /**
     * 获取JSONArray
     */
    public final JSONArray buildSourceJson() throws JSONException {
        // 激活的频道
        long activeChannel = settings.getLong2("activeChannel", -1L);

        // Returns null, not an empty array, when no channel is active.
        if (activeChannel == -1) {
            return null;
        }

        // 线路
        JSONArray data = new JSONArray();
        List<Source> list = daoSession.getSourceDao().queryBuilder().where(SourceDao.Properties.Pid.eq(activeChannel)).list();

        // One entry per source of the active channel, in query order: name is the config's source
        // value or 线路 n with n 1-based, value is the source id, and active is its flag; e.g. an
        // unnamed second source gives 线路 2.
        for (int i = 0; i < list.size(); i++) {
            Object nameObject;
            Source source = list.get(i);
            com.alibaba.fastjson.JSONObject config = JSON.parseObject(source.getConfig());
            nameObject = config.get("source");
            String label = "线路 " + (1 + i);

            if (nameObject != null) {
                label = (String) nameObject;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", label);
            jsonObject.put("value", source.getId());
            jsonObject.put("active", source.getActive().booleanValue());
            data.put(jsonObject);
        }

        return data;
    }
}
