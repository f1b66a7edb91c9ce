package com.welvoza.smarteducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.welvoza.smarteducation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Cropping a picture: the frame's 400x200 part comes back as a new file under "image_url". */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivity2Test {

    @Test
    public void cropsToTheFrame() throws Exception {
        // A single colour makes the check independent of where the frame sits: any part of the
        // picture is red.
        Bitmap source = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and the quality argument is ignored for it.
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity2.class)
                .putExtra("image_url", file.getPath());
        CropImageActivity2 activity = Robolectric.buildActivity(CropImageActivity2.class, intent).setup().get();

        // Sends with the frame where it opened, without moving it.
        activity.findViewById(R.id.tv_public_send).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("image_url");
        Bitmap cropped = BitmapFactory.decodeFile(path);
        assertEquals(400, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // (200, 100) is the centre of the 400x200 result. The tolerance allows for blending when
        // the crop is scaled.
        int pixel = cropped.getPixel(200, 100);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
    }
}
