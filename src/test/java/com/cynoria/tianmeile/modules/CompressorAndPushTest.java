package com.cynoria.tianmeile.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixnefen.FileUtils;
import com.talveto.push.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CompressorAndPushTest {

    @Test
    public void thumbnailIsMadeFromVideoAndMissingFileIsAnswered() throws Exception {
        Js js = new Js();
        File video = new File(js.activity.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));

        Map<String, Object> thumb = js.call("RNCompressorModule", "getLocalMedia", video.getPath()).map();
        assertEquals(true, thumb.get("status"));
        assertEquals(video.getPath(), thumb.get("videopath"));
        File pic = new File((String) thumb.get("picpath"));
        assertEquals(new File(FileUtils.getPath()), pic.getParentFile());
        assertTrue(new File(FileUtils.getVideoPath()).isDirectory());
        assertEquals(32, BitmapFactory.decodeFile(pic.getPath()).getWidth());

        Map<String, Object> missing = js.call("RNCompressorModule", "getLocalMedia", "/no/such/video.mp4").map();
        assertEquals("文件不存在！ false", missing.get("message") + " " + missing.get("status"));

        File notes = new File(js.activity.getCacheDir(), "notes.txt"); // the platform's retriever rejects a file that is no video
        Files.write(notes.toPath(), "no video".getBytes());
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(notes.getPath()), new IllegalArgumentException("setDataSource failed"));
        Map<String, Object> rejected = js.call("RNCompressorModule", "getLocalMedia", notes.getPath()).map();
        assertEquals("true ", rejected.get("status") + " " + rejected.get("picpath"));
    }

    @Test
    public void pushServiceIsDeclaredAndBinds() throws Exception {
        PushService service = Robolectric.buildService(PushService.class).create().get();
        assertEquals("com.talveto.push.PushService", service.getPackageManager()
                .getServiceInfo(new ComponentName(service, PushService.class), 0).name);
        assertNull(service.onBind(new Intent(service, PushService.class)));
    }
}
