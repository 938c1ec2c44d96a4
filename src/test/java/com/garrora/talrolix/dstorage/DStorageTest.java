/*
 * Robolectric tests of the storage facade. Each test initialises the singleton with the
 * application, runs config or file commands synchronously through syncExecute, and checks the
 * values read back. The last test runs one command through asynExecute instead. It counts how
 * often the failure callback fires when the command throws on the queue's thread.
 */
package com.garrora.talrolix.dstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrora.talrolix.dstorage.common.ICallBack;
import com.garrora.talrolix.dstorage.configstorage.DConfigManager;
import com.garrora.talrolix.dstorage.filestorage.DFileModel;
import com.garrora.talrolix.northstar.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.reflect.KProperty;

@RunWith(RobolectricTestRunner.class)
public class DStorageTest {

    @Test
    public void savesThenReadsConfigValuesOfEachType() {
        DStorage.instance().init(RuntimeEnvironment.getApplication());
        DConfigManager config = DStorage.instance().configManager();
        String file = "prefs";
        // syncExecute returns the command's result as the class passed in. The writes' own results
        // are not asserted; only the reads below are.
        config.setStringValue(file, "s", "text").syncExecute(Boolean.class);
        config.setBooleanValue(file, "b", true).syncExecute(Boolean.class);
        config.setIntValue(file, "i", 7).syncExecute(Boolean.class);
        config.setFloatValue(file, "f", 1.5f).syncExecute(Boolean.class);
        config.setLongValue(file, "l", 9L).syncExecute(Boolean.class);
        config.setSetValue(file, "set", Collections.singleton("x")).syncExecute(Boolean.class);

        assertEquals("text", config.getString(file, "s").syncExecute(String.class));
        assertTrue(config.getBoolean(file, "b").syncExecute(Boolean.class));
        assertEquals(7, (int) config.getInt(file, "i").syncExecute(Integer.class));
        assertEquals(1.5f, config.getFloat(file, "f").syncExecute(Float.class), 0f);
        assertEquals(9L, (long) config.getLong(file, "l").syncExecute(Long.class));
        // The set is compared by equality, so a stored copy with the same element matches.
        assertEquals(Collections.singleton("x"), config.getSet(file, "set").syncExecute(Set.class));

        config.remove(file, "s").syncExecute(Boolean.class);
        // After remove, a string read gives the empty string, not null.
        assertEquals("", config.getString(file, "s").syncExecute(String.class));
    }

    @Test
    public void appPreferenceReadsItsDefaultUntilAValueIsStored() {
        DStorage.instance().init(RuntimeEnvironment.getApplication());
        // The delegate is called directly with a property reference named count, as Kotlin would
        // call it for a delegated property; the owner passed is null.
        KProperty<?> property = new PropertyReference0Impl(Object.class, "count", "getCount()I", 0);
        PreferencesUtil<Integer> count = new PreferencesUtil<>("count", 5);
        // Before any write the default 5 comes back. After 0 is written the stored 0 is read, so a
        // zero is not mistaken for a missing value.
        assertEquals(5, (int) count.getValue(null, property));
        count.setValue(null, property, 0);
        assertEquals(0, (int) count.getValue(null, property));
    }

    @Test
    public void createsThenDeletesFile() {
        DStorage.instance().init(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        DFileModel model = new DFileModel();
        // Only the path is set on the model, and both create and delete work from it.
        model.setFilePath(file.getPath());

        assertTrue(DStorage.instance().fileManager().createFile(model).syncExecute(Boolean.class));
        assertTrue(file.exists());
        assertTrue(DStorage.instance().fileManager().deleteFile(model).syncExecute(Boolean.class));
        assertFalse(file.exists());
    }

    @Test
    public void queuedCommandThatThrowsFailsOnce() throws Exception {
        DStorage.instance().init(RuntimeEnvironment.getApplication());
        DConfigManager config = DStorage.instance().configManager();
        config.setStringValue("prefs", "word", "text").syncExecute(Boolean.class);
        AtomicInteger fails = new AtomicInteger();
        // reading a string as an int throws on the queue's thread
        config.getInt("prefs", "word").asynExecute(new ICallBack<Integer>() {
            public void success(Integer result) { }
            public void fail() { fails.incrementAndGet(); }
        });
        // Waits up to about five seconds for the first failure, then half a second more, so a
        // second fail call would also be counted.
        for (int i = 0; i < 500 && fails.get() == 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(500);
        assertEquals(1, fails.get());
    }
}
