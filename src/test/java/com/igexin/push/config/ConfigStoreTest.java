/*
 * Checks, under Robolectric, that stored config rows reach PushConfig when the app launches and
 * survive saveConfig/loadConfig. It also checks that scheduled save tasks persist their values
 * while a cancelled one writes nothing. Finally, it checks that the extension config is stored
 * encrypted, comes back under the same version, and has its files removed when the stored version
 * changes. Each test initializes the push core first.
 */
package com.igexin.push.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.base.lib.crypto.DataCipher;
import com.igexin.base.lib.scheduler.TaskScheduler;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.bean.ExtConfig;
import com.igexin.push.core.bean.ExtensionBean;
import com.igexin.push.core.storage.StorageManager;
import com.igexin.push.db.DbCallback;
import com.igexin.push.db.DbTask;
import com.igexin.sdk.PushManager;
import com.talderix.sango_anysdk.sango;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    private final ConfigStore store = ConfigStore.getInstance();

    /**
     * PushConfig is static, so values left by one test could otherwise satisfy another test's
     * assertions.
     */
    @Before
    public void clearPushConfig() {
        PushConfig.mmt = null;
        PushConfig.amt = null;
        PushConfig.ct = null;
        PushConfig.wifi = false;
        PushConfig.di = 0;
        PushConfig.wt = null;
        PushConfig.lmt = null;
        PushConfig.receive = false;
        PushConfig.extConfig = null;
    }

    private SQLiteDatabase db() {
        return CoreManager.getInstance().getDbHelper().getWritableDatabase();
    }

    // waits for a DbTask's callback, which the scheduler runs after everything scheduled before it
    private void awaitScheduler() throws InterruptedException {
        final CountDownLatch ran = new CountDownLatch(1);
        DbTask last = new DbTask() {
            @Override
            public void execute() {
            }
        };
        last.callback = new DbCallback() {
            @Override
            public void start() {
                ran.countDown();
            }
        };
        // schedule enqueues the task and dispatches to the single worker thread, which drains the
        // queue in FIFO order, so every task scheduled earlier has run before this callback counts
        // down.
        TaskScheduler.getInstance().schedule(last, false, true);
        // await gives up after 10 seconds and returns false, failing the test instead of hanging
        // if the worker stalls.
        assertTrue(ran.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void launchLoadsStoredRowsAndSaveConfigRoundTrips() {
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        // Ids 1, 3, 4, 12 and 16 are read back below as mmt, ct, wifi, di and lmt, so this test
        // pins that id mapping.
        store.saveString(db(), 1, "5");
        store.saveString(db(), 3, "7000");
        store.saveString(db(), 4, "true");
        store.saveString(db(), 12, "42");
        store.saveString(db(), 16, "9");

        // The rows were written after initialize had already loaded, so these values can only come
        // from a load during the activity's launch.
        Robolectric.buildActivity(sango.class).setup();
        assertEquals(Integer.valueOf(5), PushConfig.mmt);
        assertEquals(Long.valueOf(7000), PushConfig.ct);
        assertTrue(PushConfig.wifi);
        assertEquals(42, PushConfig.di);
        assertEquals(Integer.valueOf(9), PushConfig.lmt);

        // amt, wt and receive were never stored as rows, so they survive the clear only if
        // saveConfig wrote them; mmt shows the earlier rows outlive the save.
        PushConfig.amt = 6;
        PushConfig.wt = 8;
        PushConfig.receive = true;
        store.saveConfig(db());
        clearPushConfig();
        store.loadConfig(db());
        assertEquals(Integer.valueOf(5), PushConfig.mmt);
        assertEquals(Integer.valueOf(6), PushConfig.amt);
        assertEquals(Integer.valueOf(8), PushConfig.wt);
        assertTrue(PushConfig.receive);
    }

    @Test
    public void scheduledSavesAreReadBackAndACancelledSaveDoesNotRun() throws Exception {
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        // Only di and receive reach the final asserts unchanged; ct and wt are expected to be
        // overwritten later as 30 and 150, which shows the entry saves ran after this one.
        PushConfig.ct = 3L;
        PushConfig.wt = 15;
        PushConfig.di = 12;
        PushConfig.receive = true;
        store.scheduleSaveFlags();
        awaitScheduler();

        PushConfig.mmt = 1;
        PushConfig.amt = 2;
        PushConfig.ct = 30L;
        PushConfig.wt = 150;
        PushConfig.lmt = 16;
        store.scheduleSaveEntryOneTwo();
        store.scheduleSaveEntryThree();
        store.scheduleSaveEntryFifteen();
        store.scheduleSaveEntrySixteen();
        awaitScheduler();

        // The task is cancelled before scheduling, and BaseTask.run then skips start, so lmt 99 is
        // never written and the final read still finds 16.
        PushConfig.lmt = 99;
        DbTask cancelled = new SaveEntrySixteenTask(store);
        cancelled.cancel();
        TaskScheduler.getInstance().schedule(cancelled, false, true);
        awaitScheduler();

        // Clearing first means each asserted value must come from the database, not from memory.
        clearPushConfig();
        store.loadConfig(db());
        assertEquals(Integer.valueOf(1), PushConfig.mmt);
        assertEquals(Integer.valueOf(2), PushConfig.amt);
        assertEquals(Long.valueOf(30), PushConfig.ct);
        assertEquals(Integer.valueOf(150), PushConfig.wt);
        assertEquals(Integer.valueOf(16), PushConfig.lmt);
        assertEquals(12, PushConfig.di);
        assertTrue(PushConfig.receive);
    }

    @Test
    public void extensionConfigIsStoredEncryptedAndItsFilesGoOnAVersionChange() throws Exception {
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        ExtConfig config = new ExtConfig();
        config.getExtensions().put("7", new ExtensionBean("ext7.jar"));
        PushConfig.extConfig = config;
        // The file is created in the extension folder that initialize set, so the test can see
        // whether a later init deletes it.
        File extFile = new File(CoreState.extDir, "ext7.jar");
        assertTrue(extFile.createNewFile());
        store.scheduleSaveExt();
        awaitScheduler();

        // Id 20 holds the extension config as a blob.
        Cursor cur = db().rawQuery("select value from config where id = 20", null);
        assertTrue(cur.moveToFirst());
        byte[] blob = cur.getBlob(0);
        cur.close();
        // ISO-8859-1 maps each byte to one char, so a plaintext file name in the blob would show
        // up as a substring.
        assertFalse(new String(blob, "ISO-8859-1").contains("ext7.jar"));

        // a new run with the same version: the extensions come back and their files stay
        PushConfig.extConfig = null;
        // Clearing storedVersion makes the next initialize reload it from the runtime table, as a
        // fresh process would.
        CoreState.storedVersion = null;
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        assertEquals("ext7.jar", PushConfig.extConfig.getExtensions().get("7").getFileName());
        assertTrue(extFile.exists());

        // another stored version: the files go and the new version is stored
        StorageManager.getInstance().saveVersion("2.2.5.1");
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        assertFalse(extFile.exists());
        StorageManager.getInstance().loadConfig(db());
        // The expected value is the version the code under test stores on a change, not the one
        // saved above.
        assertEquals("2.2.5.2", CoreState.storedVersion);
    }

    @Test
    public void aBlobThatDoesNotDecryptLeavesExtConfigUnsetAndTheAppStarts() {
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        store.saveString(db(), 1, "5");
        // The blob is sealed under a passphrase other than the package name that initialize set as
        // cipherKey, so the GCM tag check fails when it is read.
        store.saveBlob(db(), 20, DataCipher.encrypt("{\"7\":\"ext7.jar\"}".getBytes(), "another.key"));

        // The launch must still succeed and row 1 must still load, so a failed decrypt may only
        // leave extConfig unset.
        assertNotNull(Robolectric.buildActivity(sango.class).setup().get());
        assertEquals(Integer.valueOf(5), PushConfig.mmt);
        assertNull(PushConfig.extConfig);
    }
}
