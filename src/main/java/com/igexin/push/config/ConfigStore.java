/*
 * Persists the static settings in PushConfig to a "config" SQLite table, one row per numeric id,
 * and reads them back. loadConfig walks every row in id order. It parses the text rows into typed
 * fields and decrypts row 20 into the extension config, then removes extension files when the
 * stored version differs. saveConfig writes the scalar rows in one pass. The schedule methods hand
 * smaller subsets to DbTask subclasses run by TaskScheduler, and each task calls back into
 * saveString or saveBlob with its writable database.
 */
package com.igexin.push.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.base.lib.crypto.DataCipher;
import com.igexin.base.lib.scheduler.TaskScheduler;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.action.ExtConfigManager;
import com.igexin.push.core.bean.ExtensionBean;
import com.igexin.push.core.storage.StorageManager;
import com.igexin.push.core.storage.TableHandler;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Implements TableHandler so the storage layer can call onCreate, loadConfig and saveConfig with
 * an open database.
 */
public class ConfigStore implements TableHandler {

    /**
     * Shared instance created by getInstance; every save task keeps a reference to it as owner.
     */
    private static ConfigStore instance;

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }

        return instance;
    }

    /**
     * Writes one text row keyed by id through SQLiteDatabase.replace (INSERT OR REPLACE). Callers
     * pass the String.valueOf form of a PushConfig field, so a null field arrives as the text
     * "null".
     */
    void saveString(SQLiteDatabase db, int id, String s) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("value", s);
        db.replace("config", null, cv);
    }

    /**
     * Same as saveString but stores a byte array; in the shown code only SaveExtTask calls it, for
     * row 20, the encrypted extension config.
     */
    void saveBlob(SQLiteDatabase db, int id, byte[] blob) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("value", blob);
        db.replace("config", null, cv);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Queues a task that rewrites rows 1 and 2; the values are read from PushConfig when the task
     * executes, not when it is queued.
     */
    public void scheduleSaveEntryOneTwo() {
        TaskScheduler.getInstance().schedule(new SaveEntryOneTwoTask(this), false, true);
    }

    @Override
    public void loadConfig(SQLiteDatabase db) {
        // Declared outside the try so the finally block can close it even when a row fails to
        // parse.
        Cursor cur = null;
        try {
            // Reads every stored row; an id with no case below falls through the switch and is
            // ignored.
            cur = db.rawQuery("select id, value from config order by id", null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    int id = cur.getInt(0);
                    String s = null;
                    byte[] blob = null;
                    // entry 20 holds the encrypted extension config as a blob
                    if (id == 20) {
                        blob = cur.getBlob(1);
                    } else {
                        s = cur.getString(1);
                    }
                    switch (id) {
                        case 1:
                            // For rows 1 to 3 the text "null" maps back to null, so a field saved
                            // as null reloads as null; for example mmt 30 is saved as "30" and
                            // reloads as Integer 30. Non-numeric text throws, and through the
                            // catch below the remaining rows are not applied.
                            PushConfig.mmt = s.equals("null")?null:Integer.valueOf(s);
                            break;
                        case 2:
                            PushConfig.amt = s.equals("null")?null:Integer.valueOf(s);
                            break;
                        case 3:
                            PushConfig.ct = s.equals("null")?null:Long.valueOf(s);
                            break;
                        case 4:
                            // From row 4 on, "null" leaves the current PushConfig value unchanged
                            // instead of clearing it; Boolean.valueOf gives false for any text
                            // other than "true", ignoring case.
                            if (!s.equals("null")) {
                                PushConfig.wifi = Boolean.valueOf(s);
                            }
                            break;
                        case 5:
                            if (!s.equals("null")) {
                                PushConfig.net2g = Boolean.valueOf(s);
                            }
                            break;
                        case 6:
                            if (!s.equals("null")) {
                                PushConfig.net3g = Boolean.valueOf(s);
                            }
                            break;
                        case 7:
                            if (!s.equals("null")) {
                                PushConfig.net4g = Boolean.valueOf(s);
                            }
                            break;
                        case 8:
                            if (!s.equals("null")) {
                                PushConfig.bluetooth = Boolean.valueOf(s);
                            }
                            break;
                        case 9:
                            if (!s.equals("null")) {
                                PushConfig.cellular = Boolean.valueOf(s);
                            }
                            break;
                        case 10:
                            if (!s.equals("null")) {
                                PushConfig.screenOff = Boolean.valueOf(s);
                            }
                            break;
                        case 11:
                            if (!s.equals("null")) {
                                PushConfig.screenOn = Boolean.valueOf(s);
                            }
                            break;
                        case 12:
                            if (!s.equals("null")) {
                                PushConfig.di = Long.valueOf(s);
                            }
                            break;
                        case 13:
                            if (!s.equals("null")) {
                                PushConfig.service = Boolean.valueOf(s);
                            }
                            break;
                        case 14:
                            if (!s.equals("null")) {
                                PushConfig.activity = Boolean.valueOf(s);
                            }
                            break;
                        case 15:
                            if (!s.equals("null")) {
                                PushConfig.wt = Integer.valueOf(s);
                            }
                            break;
                        case 16:
                            if (!s.equals("null")) {
                                PushConfig.lmt = Integer.valueOf(s);
                            }
                            break;
                        case 17:
                            if (!s.equals("null")) {
                                PushConfig.start = Boolean.valueOf(s);
                            }
                            break;
                        case 18:
                            if (!s.equals("null")) {
                                PushConfig.stop = Boolean.valueOf(s);
                            }
                            break;
                        case 19:
                            if (!s.equals("null")) {
                                PushConfig.receive = Boolean.valueOf(s);
                            }
                            break;
                        case 20:
                            if (blob != null) {
                                // Reverses SaveExtTask: decrypts with the same
                                // CoreState.cipherKey, builds a string in the default charset and
                                // parses it as JSON. A failure at any step lands in the catch and
                                // leaves extConfig as it was.
                                String ext = new String(DataCipher.decrypt(blob, CoreState.cipherKey));
                                if (ext != null) {
                                    PushConfig.extConfig = ExtConfigManager.getInstance().parse(new JSONObject(ext));
                                }
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            // Closes the cursor whether the loop finished or stopped on an exception.
            if (cur != null) {
                cur.close();
            }
        }

        // on a version change, remove the extension files and store the new version
        if (!"2.2.5.2".equals(CoreState.storedVersion)) {
            // Runs after row 20 has been loaded, so the files removed are the ones named by the
            // stored extension config; each path is CoreState.extDir, a slash, and the bean's file
            // name.
            if (PushConfig.extConfig != null && PushConfig.extConfig.getExtensions().size() > 0) {
                Iterator<String> iterator = PushConfig.extConfig.getExtensions().keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    ExtensionBean extBean = PushConfig.extConfig.getExtensions().get(key);
                    String ext_file_name = extBean.getFileName();
                    String path = CoreState.extDir + "/" + ext_file_name;
                    System.out.println("delete ext path = " + path);
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            // Storing the new version means this cleanup runs once per version change; the saved
            // timestamp is reset to 0 at the same time.
            StorageManager.getInstance().saveVersion("2.2.5.2");
            StorageManager.getInstance().saveTimestamp(0L);
        }
    }

    /**
     * Queues a rewrite of row 15 from PushConfig.wt.
     */
    public void scheduleSaveEntryFifteen() {
        TaskScheduler.getInstance().schedule(new SaveEntryFifteenTask(this), false, true);
    }

    @Override
    public void saveConfig(SQLiteDatabase db) {
        // Each field is stored as String.valueOf text, so a null boxed value becomes "null", which
        // loadConfig reads as a sentinel. The encrypted extension row is not written here;
        // scheduleSaveExt handles it.
        saveString(db, 1, String.valueOf(PushConfig.mmt));
        saveString(db, 2, String.valueOf(PushConfig.amt));
        saveString(db, 3, String.valueOf(PushConfig.ct));
        saveString(db, 4, String.valueOf(PushConfig.wifi));
        saveString(db, 5, String.valueOf(PushConfig.net2g));
        saveString(db, 6, String.valueOf(PushConfig.net3g));
        saveString(db, 7, String.valueOf(PushConfig.net4g));
        saveString(db, 8, String.valueOf(PushConfig.bluetooth));
        saveString(db, 9, String.valueOf(PushConfig.cellular));
        saveString(db, 10, String.valueOf(PushConfig.screenOff));
        saveString(db, 11, String.valueOf(PushConfig.screenOn));
        saveString(db, 12, String.valueOf(PushConfig.di));
        saveString(db, 13, String.valueOf(PushConfig.service));
        saveString(db, 14, String.valueOf(PushConfig.activity));
        saveString(db, 15, String.valueOf(PushConfig.wt));
        saveString(db, 3, String.valueOf(PushConfig.ct));
        saveString(db, 17, String.valueOf(PushConfig.start));
        saveString(db, 18, String.valueOf(PushConfig.stop));
        saveString(db, 19, String.valueOf(PushConfig.receive));
    }

    /**
     * Queues a rewrite of row 16 from PushConfig.lmt.
     */
    public void scheduleSaveEntrySixteen() {
        TaskScheduler.getInstance().schedule(new SaveEntrySixteenTask(this), false, true);
    }

    /**
     * Queues a rewrite of row 3 from PushConfig.ct.
     */
    public void scheduleSaveEntryThree() {
        TaskScheduler.getInstance().schedule(new SaveEntryThreeTask(this), false, true);
    }

    /**
     * Queues SaveFlagsTask, which rewrites the boolean switches and several numeric rows in one
     * task.
     */
    public void scheduleSaveFlags() {
        TaskScheduler.getInstance().schedule(new SaveFlagsTask(this), false, true);
    }

    /**
     * Queues the encrypted extension row, passing the flag pair in the reverse order of the other
     * schedule methods; the effect of these flags depends on TaskScheduler.
     */
    public void scheduleSaveExt() {
        TaskScheduler.getInstance().schedule(new SaveExtTask(this), true, false);
    }
}
