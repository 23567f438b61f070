package com.cynoria.tianmeile.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.selleria.photo.FileUtils;
import com.selleria.photo.photopick.ui.PhotoPagerActivity;
import com.selleria.photo.photopick.ui.PhotoPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private Js js;

    @Before
    public void start() {
        js = new Js();
    }

    /** Calls the picker method and launches the picker it starts. */
    private PhotoPickActivity open(String method, Js.Settled[] promise) throws Exception {
        promise[0] = js.start("RNPhotoPickModule", method);
        Intent intent = shadowOf(js.activity).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoPickActivity.class, intent).setup().get();
    }

    /** The next request for a result with this action (others, e.g. the picker's own start, are skipped). */
    private IntentForResult request(Activity a, String action) throws Exception {
        IntentForResult[] r = new IntentForResult[1];
        Js.until(() -> (r[0] = shadowOf(a).getNextStartedActivityForResult()) != null && action.equals(r[0].intent.getAction()));
        return r[0];
    }

    private static List<String> photos(Js.Settled promise) throws Exception {
        String list = (String) Js.await(promise).map().get("photolist");
        return Arrays.asList(list.substring(1, list.length() - 1).split(", "));
    }

    private File file(String name, int bytes) throws Exception {
        File f = new File(js.activity.getCacheDir(), name);
        Files.write(f.toPath(), new byte[bytes]);
        return f;
    }

    @Test
    public void photosArePickedUpToFifteen() throws Exception {
        Js.Settled[] promise = new Js.Settled[1];
        PhotoPickActivity picker = open("openPhotos", promise);
        IntentForResult pick = request(picker, Intent.ACTION_GET_CONTENT);
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        File a = file("a.jpg", 10);
        Uri gallery = Uri.parse("content://media/external/images/media/7");
        shadowOf(picker.getContentResolver()).registerInputStream(gallery, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        Intent answer = new Intent();
        answer.setClipData(new ClipData("", new String[]{"image/*"}, new ClipData.Item(Uri.fromFile(a))));
        answer.getClipData().addItem(new ClipData.Item(gallery));
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, answer);
        List<String> two = photos(promise[0]);
        assertEquals(a.getPath(), two.get(0));
        assertEquals(FileUtils.getImagePath(), new File(two.get(1)).getParent() + File.separator);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(two.get(1)).toPath()));
        assertTrue(picker.isFinishing());

        picker = open("openPhotos", promise);
        pick = request(picker, Intent.ACTION_GET_CONTENT);
        answer = new Intent();
        answer.setClipData(new ClipData("", new String[]{"image/*"}, new ClipData.Item(Uri.fromFile(file("p0.jpg", 1)))));
        for (int i = 1; i < 16; i++) {
            answer.getClipData().addItem(new ClipData.Item(Uri.fromFile(file("p" + i + ".jpg", 1))));
        }
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, answer);
        assertEquals(15, photos(promise[0]).size());
    }

    @Test
    public void photoIsTakenWithCameraAndCropped() throws Exception {
        Js.Settled[] promise = new Js.Settled[1];
        PhotoPickActivity picker = open("openPhotosAndCamera", promise);
        IntentForResult chooser = request(picker, Intent.ACTION_CHOOSER);
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString(), output.toString().startsWith("content://com.cynoria.tianmeile.fileprovider/"));
        File shot = new File(FileUtils.getImagePath(), output.getLastPathSegment());
        Files.write(shot.toPath(), new byte[]{9});
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(shot.getPath()), photos(promise[0]));

        picker = open("clipPhoto", promise);
        IntentForResult pick = request(picker, Intent.ACTION_GET_CONTENT);
        assertTrue(!pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("c.jpg", 5))));
        IntentForResult crop = request(picker, "com.android.camera.action.CROP");
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File square = new File(FileUtils.getImagePath(), cropped.getLastPathSegment());
        Files.write(square.toPath(), new byte[]{4, 4});
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(square.getPath()), photos(promise[0]));
    }

    @Test
    public void photosAreShownInThePager() throws Exception {
        File[] images = new File[2];
        for (int i = 0; i < 2; i++) {
            images[i] = new File(js.activity.getCacheDir(), i + ".png");
            try (OutputStream out = new FileOutputStream(images[i])) {
                Bitmap.createBitmap(10 + i, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        JavaOnlyArray urls = new JavaOnlyArray();
        urls.pushString(Uri.fromFile(images[0]).toString());
        urls.pushString(images[1].getPath());
        assertEquals("success", js.call("RNPhotoPickModule", "showPhotos", urls, 5).map().get("status"));
        Intent intent = shadowOf(js.activity).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), intent.getComponent().getClassName());
        PhotoPagerActivity pager = Robolectric.buildActivity(PhotoPagerActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("2/2", ((TextView) root.getChildAt(1)).getText().toString());
        ImageView image = (ImageView) root.getChildAt(0);
        Js.until(() -> image.getDrawable() != null);
        assertEquals(11, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        Js.Settled none = js.call("RNPhotoPickModule", "showPhotos", null, 0);
        assertEquals("403", none.code);
    }
}
