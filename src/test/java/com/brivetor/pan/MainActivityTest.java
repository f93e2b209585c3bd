/*
 * Robolectric tests for MainActivity check how it looks at start with and without a stored
 * channel, how the back key steps from number entry to the exit dialog, that the manage page opens
 * on the server address, and how channel logos load. Each test builds the activity with
 * TestSupport.start, checks views, fields or shadows at once, and tears the controller down with
 * pause, stop and destroy.
 */
package com.brivetor.pan;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.pan.database.greenDao.DaoSession;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnEmptyDatabaseWithEmptyLayout() {
        // With nothing stored, only the empty layout is visible and the info panel stays gone.
        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.EmptyLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.PanelLayout).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void startsWithStoredActiveChannelInInfoPanel() {
        DaoSession session = TestSupport.database();
        long cid = TestSupport.classify(session, "央视");
        long id = TestSupport.channel(session, cid, "CCTV-1", "http://127.0.0.1:1/live.m3u8");
        // The stored activeChannel id brings up the info panel at start, showing the id itself as
        // the channel number, next to the channel name.
        TestSupport.putLong("activeChannel", id);

        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.PanelLayout).getVisibility());
        assertEquals(String.valueOf(id), ((TextView) activity.findViewById(R.id.channelNumberPanel)).getText().toString());
        assertEquals("CCTV-1", ((TextView) activity.findViewById(R.id.channelNamePanel)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void backKeyClosesNumberEntryThenAsksBeforeLeaving() {
        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        // onKeyDown is called with no frame afterwards, so the number field must already be
        // visible when the call returns.
        activity.onKeyDown(KeyEvent.KEYCODE_5, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.number).getVisibility());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only closes number entry: the field is gone, channelNumberInput is
        // cleared to null and no dialog is shown yet.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, activity.findViewById(R.id.number).getVisibility());
        assertNull(activity.channelNumberInput);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second back press, with nothing else open, raises the exit dialog with the message
        // 确定退出直播吗？.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出直播吗？", shadowOf(dialog).getMessage().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void managePageOpensOnServerAddress() {
        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        // activity.address is filled some time after start, so the test waits until it is
        // non-null. Clicking before then would give the manage page no address.
        TestSupport.waitFor(() -> activity.address != null);
        activity.onClickManage(null);
        // The intent that onClickManage started is used as is to build ManageActivity, whose
        // WebView must last have loaded activity.address.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManageActivity.class.getName(), intent.getComponent().getClassName());

        ManageActivity manage = Robolectric.buildActivity(ManageActivity.class, intent).setup().get();
        WebView webView = manage.findViewById(R.id.WebView);
        assertEquals(activity.address, shadowOf(webView).getLastLoadedUrl());
        controller.pause().stop().destroy();
    }

    @Test
    public void cachedLogoShowsInChannelRowAndNamesOutsideTheFolderAreRefused() throws Exception {
        // External storage is marked removed before start. The PNGs below are written only into
        // the activity's files dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        DaoSession session = TestSupport.database();
        long id = TestSupport.channel(session, TestSupport.classify(session, "央视"), "CCTV-1", "http://127.0.0.1:1/a");
        TestSupport.putLong("activeChannel", id);
        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        new File(activity.getFilesDir(), "logo").mkdirs();
        // Writes one 4 by 4 PNG under logo/ named after the channel, and one directly in the files
        // dir, outside logo/.
        for (String path : new String[] {"logo/CCTV-1.png", "outside.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), path))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        ChannelListTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ImageView row = activity.findViewById(R.id.channel).findViewById(R.id.channelLogo);
        assertNotNull(row.getDrawable());
        // loadLogo is given a name that climbs out of the logo folder to outside.png, which
        // exists, and must still return null.
        assertNull(MainActivity.loadLogo("../outside"));
        controller.pause().stop().destroy();
    }
}
