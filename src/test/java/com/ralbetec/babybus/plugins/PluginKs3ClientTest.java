/*
 * Runs PluginKs3Client's put, get and delete and reads the callbacks sent to game object "S" from
 * the "Unity" log. The tests cover the success order, the failure order for a missing file or
 * object, and the silence before init.
 */
package com.ralbetec.babybus.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class PluginKs3ClientTest extends UnityTestBase {
    private String file(String name) {
        return new File(game.getCacheDir(), name).getPath();
    }

    /** The callbacks that the game object S got, without their file names. */
    private static List<String> callbacks() {
        // For "S.onUploadTaskProgress(path&100.0)" the substring from 2 up to the first '(' gives
        // "onUploadTaskProgress"; this relies on the object name being one character.
        return unity().stream().map(m -> m.substring(2, m.indexOf('('))).collect(Collectors.toList());
    }

    @Test
    public void objectIsPutGotBackAndDeleted() throws Exception {
        Files.write(Paths.get(file("save")), "level=3".getBytes());
        PluginKs3Client.init("id", "secret", "S");
        PluginKs3Client.putObject("saves", "p/save", file("save"));
        PluginKs3Client.getObject("saves", "p/save", file("back"));
        PluginKs3Client.deleteObject("saves", "p/save");
        assertArrayEquals("level=3".getBytes(), Files.readAllBytes(Paths.get(file("back"))));
        assertEquals(Arrays.asList("onUploadTaskStart", "onUploadTaskProgress", "onUploadTaskSuccess", "onUploadTaskFinish",
                "onDownloadTaskStart", "onDownloadTaskProgress", "onDownloadTaskSuccess", "onDownloadTaskFinish",
                "onDeleteSuccess"), callbacks());
        // A progress message carries the local path and the percent joined by "&".
        assertEquals("S.onUploadTaskProgress(" + file("save") + "&100.0)", unity().get(1));
        // The delete success argument is the bucket and key joined with no separator: "saves" plus
        // "p/save".
        assertEquals("S.onDeleteSuccess(savesp/save)", unity().get(8));
    }

    @Test
    public void missingFilesAndObjectsFail() {
        PluginKs3Client.init("id", "secret", "S");
        // The local file does not exist, so the upload fails but its start and finish callbacks
        // are still sent.
        PluginKs3Client.putObject("saves", "none", file("none"));
        PluginKs3Client.getObject("saves", "none", file("back"));
        PluginKs3Client.deleteObject("saves", "none");
        assertEquals(Arrays.asList("onUploadTaskStart", "onUploadTaskFailure", "onUploadTaskFinish",
                "onDownloadTaskStart", "onDownloadTaskFailure", "onDownloadTaskFinish", "onDeleteFailure"), callbacks());
    }

    @Test
    public void nothingHappensBeforeInit() {
        // A null client, as before init, makes all three calls return without any callback.
        PluginKs3Client.client = null;
        PluginKs3Client.putObject("saves", "a", file("a"));
        PluginKs3Client.getObject("saves", "a", file("a"));
        PluginKs3Client.deleteObject("saves", "a");
        assertEquals(Collections.emptyList(), unity());
    }
}
