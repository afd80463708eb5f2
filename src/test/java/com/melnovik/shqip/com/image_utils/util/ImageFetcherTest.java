package com.melnovik.shqip.com.image_utils.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.melnovik.shqip.com.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImageFetcherTest extends AppTest {

    @Test
    public void loadsAFetchedImageIntoItsViewAndANullUrlKeepsIt() throws Exception {
        ImageFetcher imageFetcher = new ImageFetcher(RuntimeEnvironment.getApplication(), 100);
        imageFetcher.addImageCache(null, new ImageCache.ImageCacheParams(RuntimeEnvironment.getApplication(), "thumbs"));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        imageFetcher.loadImage("http://img.example/logo.png", view);
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        Drawable loaded = view.getDrawable();
        assertNotNull(loaded);

        imageFetcher.loadImage(null, view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSame(loaded, view.getDrawable());
    }
}
