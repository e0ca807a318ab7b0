package com.gallavik.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import eldetia.game.browser.a.j;

/**
 * The engine's part of the video render target, and no more: creates j in an activity, registers
 * a listener, draws a frame into the surface once it is created, reads the bitmap back and
 * disposes. Robolectric creates no surface by itself, so this hands the TextureView's listener a
 * SurfaceTexture as the system would.
 */
public class VideoExample {
    public static void main(String[] arguments) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public static class Run {
        @Test
        public void run() {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AbsoluteLayout layout = new AbsoluteLayout(activity);
            activity.setContentView(layout);

            j target = new j(activity, layout);
            target.a(() -> {
                System.out.println("onRenderTargetCreated");
                Surface surface = target.d();
                Canvas canvas = surface.lockCanvas(null);
                canvas.drawColor(Color.rgb(0x20, 0x80, 0xE0));
                surface.unlockCanvasAndPost(canvas);
            });
            ShadowLooper.idleMainLooper();
            TextureView view = (TextureView) layout.getChildAt(0);
            System.out.println("TextureView in layout: " + view.getWidth() + "x" + view.getHeight());

            SurfaceTexture texture = new SurfaceTexture(false);
            view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
            view.getSurfaceTextureListener().onSurfaceTextureUpdated(texture);

            System.out.println("new frame: " + target.b());
            Bitmap frame = target.c();
            int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
            System.out.printf("frame read back: %dx%d, centre pixel #%08X%n", frame.getWidth(), frame.getHeight(), pixel);

            target.a();
            ShadowLooper.idleMainLooper();
            System.out.println("disposed: layout children " + layout.getChildCount() + ", surface " + target.d());
        }
    }
}
