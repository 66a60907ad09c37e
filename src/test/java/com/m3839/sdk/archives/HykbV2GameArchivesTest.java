/*
 * Robolectric tests of the V2 archive API against the stub server: save, read, list, and the
 * checks that fail a call before any request. A test that needs the feature ships an empty
 * hykb_archive.ini into the app's assets and stores a user state the way login does. It then makes
 * a call and runs the main looper until the Result listener records an answer. setUp points
 * CommonMananger at the test application with game id 1001, and tearDown clears that id.
 */
package com.m3839.sdk.archives;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.m3839.sdk.Idle;
import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2AllArchivesListener;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HykbV2GameArchivesTest {

    /** Records what the SDK calls back. */
    static class Result implements HykbV2ArchivesListener, HykbV2AllArchivesListener {
        /**
         * Every callback sets this flag, so Idle.until can wait on any outcome; only the fields of
         * the callback that fired are filled.
         */
        boolean done;
        int code;
        HykbV2GameArchives archives;
        List<GameArchivesDataBean> list;

        @Override
        public void onSucceed(HykbV2GameArchives archives) {
            this.archives = archives;
            done = true;
        }

        @Override
        public void onSucceed(List<GameArchivesDataBean> list) {
            this.list = list;
            done = true;
        }

        @Override
        public void onFailed(int code, String msg) {
            this.code = code;
            done = true;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        StubServer.get();
        app = RuntimeEnvironment.getApplication();
        CommonMananger.getInstance().setContext(app);
        CommonMananger.getInstance().setGameId("1001");
    }

    @After
    public void tearDown() {
        CommonMananger.getInstance().setGameId(null);
    }

    /** Ships assets/hykb_archive.ini in the app, as the game's apk does. */
    private void shipConfig() throws IOException {
        // A temporary zip with one empty entry is added as an extra asset path, so the SDK finds
        // the config file among the app's assets; the zip is deleted when the JVM exits.
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/hykb_archive.ini"));
            zip.closeEntry();
        }
        app.getAssets().addAssetPath(apk.getPath());
    }

    /** Stores the user as the login does. */
    private void login(String userId) {
        // The saved state is userId|1|token-userId in Base64, so "saver" becomes
        // "saver|1|token-saver" before encoding.
        PreferencesUtils.saveUserState(app, EncryptHelper.b64Encode(userId + "|1|token-" + userId));
    }

    private static HykbV2GameArchives archive(String title, String content) {
        HykbV2GameArchives archives = new HykbV2GameArchives();
        archives.setArchivesTitle(title);
        archives.setArchivesContent(content);
        return archives;
    }

    private static Result save(HykbV2GameArchives archives) {
        Result result = new Result();
        archives.saveArchive(result);
        // Runs the main looper until a callback arrives, for at most Idle's ten-second limit, and
        // returns whichever answer came.
        Idle.until(() -> result.done);
        return result;
    }

    @Test
    public void saveGivesNewArchiveIdAndTime() throws IOException {
        shipConfig();
        login("saver");

        Result result = save(archive("slot", "level=3"));

        // Ids are expected to start at 1 and rise by one with each save.
        assertEquals(1, result.archives.getArchivesId());
        assertFalse(result.archives.getUpdateTime().isEmpty());
        assertEquals(2, save(archive("slot 2", "level=4")).archives.getArchivesId());
    }

    @Test
    public void readFillsTitleContentAndTime() throws IOException {
        shipConfig();
        login("reader");
        // The bytes 0xff and 0x80 are not valid UTF-8 on their own, so getting them back unchanged
        // shows that the content travels as raw bytes.
        byte[] bytes = {0, (byte) 0xff, 'a', (byte) 0x80};
        HykbV2GameArchives saved = archive("存档一", null);
        saved.setArchivesContentBytes(bytes);
        save(saved);

        HykbV2GameArchives read = new HykbV2GameArchives();
        // Only the id is set on the reader, so the title, content bytes and time must all come
        // from the server reply into this same object.
        read.setArchivesId(saved.getArchivesId());
        Result result = new Result();
        read.readArchive(result);
        Idle.until(() -> result.done);

        assertEquals("存档一", read.getArchivesTitle());
        assertArrayEquals(bytes, read.getArchivesContentBytes());
        assertEquals(saved.getUpdateTime(), read.getUpdateTime());
    }

    @Test
    public void queryListsOnlyTheUsersArchives() throws IOException {
        shipConfig();
        login("other");
        save(archive("not mine", "x"));
        login("lister");
        save(archive("first", "text"));
        File file = File.createTempFile("save", ".dat");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("from file".getBytes(StandardCharsets.UTF_8));
        }
        HykbV2GameArchives fromFile = archive("second", null);
        // Content can come from a file path instead of a string; the list then returns the file's
        // text.
        fromFile.setArchiveFilePath(file.getPath());
        save(fromFile);

        Result result = new Result();
        new HykbV2GameArchives().queryAllArchive(result);
        Idle.until(() -> result.done);

        assertEquals(2, result.list.size());
        assertEquals("first", result.list.get(0).getArchivesTitle());
        assertEquals("text", result.list.get(0).getArchivesContent());
        // The archive gets id 2 although it is the third save in this test, so ids are expected to
        // count per user.
        assertEquals(2, result.list.get(1).getArchivesId());
        assertEquals("from file", result.list.get(1).getArchivesContent());
    }

    @Test
    public void checksStopCallsBeforeTheServer() throws IOException {
        // With no config shipped yet, save only shows a toast and never calls the listener, so
        // done is still false after the looper runs.
        Result noConfig = new Result();
        archive("slot", "x").saveArchive(noConfig);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("找不到该功能的配置文件，请查看SDK的接入文档", ShadowToast.getTextOfLatestToast());
        assertFalse(noConfig.done);

        shipConfig();
        // With no user saved, an empty title still gives 20001, so the title is checked before the
        // user; with a title, the missing user gives 20003.
        assertEquals(20001, save(archive("", "x")).code);
        assertEquals(20003, save(archive("slot", "x")).code);
        Result read = new Result();
        new HykbV2GameArchives().readArchive(read);
        // Asserted with no wait, so readArchive reports the missing user synchronously.
        assertEquals(20003, read.code);

        login("checker");
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, queryAllArchive fails at once with 102, again before any
        // request.
        shadowOf(manager).setActiveNetworkInfo(null);
        Result query = new Result();
        new HykbV2GameArchives().queryAllArchive(query);
        assertEquals(102, query.code);
    }
}
