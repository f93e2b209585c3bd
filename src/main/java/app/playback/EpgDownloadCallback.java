/*
 * Turns an EPG download into stored programme rows. onResponse ignores non-200 replies, gunzips
 * the body into epg.xml in the activity's cache directory, closes the response, then parses that
 * file with EpgXmlHandler. Each programme item gets the name of the channel entry whose id equals
 * its channel reference. Only rows with no existing match on name, start and stop are inserted
 * together, followed by a count snackbar. Any copy or parse error is printed and ends the method
 * with no message.
 */
package app.playback;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.database.EPG;
import com.brivetor.pan.database.greenDao.EPGDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import app.epg.EpgXmlHandler;
import app.epg.EpgXmlItem;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Download callback for the gzip-compressed EPG feed: onFailure reports a failed request,
 * onResponse unpacks, parses and stores a finished response.
 */
public final class EpgDownloadCallback implements Callback {
    public final MainActivity activity;

    public EpgDownloadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.activity.showSnackbar(2, "下载EPG文件失败，请检查链接！");
    }

    @Override
    public void onResponse(Call call, Response response) {
        List<EpgXmlItem> list;
        // Non-200 replies are dropped without any user message, unlike transport failures, which
        // reach onFailure.
        if (response.code() != 200) {
            response.close();
            return;
        }
        ResponseBody responseBody = response.body();
        File cacheDir = new File(String.valueOf(this.activity.getCacheDir()));
        File epgFile;
        try {
            // The body is gzip-compressed; unpack it to the cache dir first
            InputSource inputSource = new InputSource(new GZIPInputStream(responseBody.byteStream()));
            // The InputSource only carries the gunzipping stream; its byte stream is copied out
            // raw rather than parsed here.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputSource.getByteStream());
            epgFile = new File(cacheDir, "epg.xml");
            FileOutputStream fileOutputStream = new FileOutputStream(epgFile);
            // Copies in chunks of up to 2 MiB (2 × 1024 × 1024 bytes).
            byte[] buffer = new byte[2097152];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    break;
                }
            }
        } catch (BufferOverflowException | IOException e) {
            e.printStackTrace();
            // A null file marks the copy as failed, so parsing is skipped.
            epgFile = null;
        }
        // Closed only after the copy, because the gzip stream reads from the response body.
        response.close();
        if (epgFile == null) {
            return;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(epgFile);
            EpgXmlHandler epgXmlHandler = new EpgXmlHandler();
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // Turning off external general and parameter entities stops the parser from loading
            // content referenced outside the file.
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.newSAXParser().parse(fileInputStream, epgXmlHandler);
            fileInputStream.close();
            // The list mixes channel entries, which carry id and name, with programme entries,
            // which carry channel, start, stop and program.
            list = epgXmlHandler.items;
        } catch (ParserConfigurationException | IOException | SAXException e) {
            e.printStackTrace();
            list = null;
        }
        if (list == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (EpgXmlItem item : list) {
            String channelRef = item.channel;
            // Resolve the channel name from the first channel entry with this id
            String channelName = null;
            // A linear search for each item, so n items cost about n² comparisons; an item with a
            // null channel never matches, because equals(null) is false.
            for (EpgXmlItem channelItem : list) {
                String channelId = channelItem.id;
                if (channelId != null && channelId.equals(channelRef)) {
                    channelName = channelItem.name;
                    break;
                }
            }
            if (channelName != null) {
                Long start = item.start;
                Long stop = item.stop;
                String program = item.program;
                // The lookup only sees rows already in the database, so two identical programmes
                // in the same feed are both queued.
                if (this.activity.daoSession.getEPGDao().queryBuilder().where(EPGDao.Properties.Name.eq(channelName), EPGDao.Properties.Start.eq(start), EPGDao.Properties.Stop.eq(stop)).list().size() == 0) {
                    EPG epg = new EPG();
                    epg.setName(channelName);
                    epg.setStart(start);
                    epg.setStop(stop);
                    epg.setProgram(program);
                    arrayList.add(epg);
                }
            }
        }
        // No snackbar appears when nothing new was found.
        if (arrayList.size() <= 0) {
            return;
        }
        this.activity.daoSession.getEPGDao().insertInTx(arrayList);
        this.activity.showSnackbar(0, "更新了 " + arrayList.size() + "条 EPG 数据！");
    }
}
