/*
 * Checks j as a video render target. j adds a display-sized TextureView to its layout and acts as
 * that view's listener. It hears when the surface becomes available and flags frames until they
 * are copied out. It resizes the copied bitmap, and dispose removes the view and the surface.
 */
package eldetia.game.browser.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.widget.AbsoluteLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RenderTargetTest {
    private AbsoluteLayout layout;
    private j target;

    /**
     * j adds its TextureView through a task posted to the UI thread, so the looper is idled before
     * any test reads child 0 of the layout.
     */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new AbsoluteLayout(activity);
        activity.setContentView(layout);
        target = new j(activity, layout);
        ShadowLooper.idleMainLooper();
    }

    /** What the system does once the view's surface exists. */
    private void surfaceAvailable() {
        // Calls the listener directly with the view's own width and height, which stands in for
        // the surface arriving.
        TextureView view = (TextureView) layout.getChildAt(0);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), view.getWidth(), view.getHeight());
    }

    @Test
    public void textureViewIsAddedToTheLayoutAtTheDisplaySize() {
        DisplayMetrics display = layout.getResources().getDisplayMetrics();
        TextureView view = (TextureView) layout.getChildAt(0);
        assertEquals(1, layout.getChildCount());
        // j itself is the view's SurfaceTextureListener, so the surface callbacks reach j
        // directly.
        assertSame(target, view.getSurfaceTextureListener());
        // CreateTextureViewTask sizes the view from j's width and height, which start at the
        // display's size in pixels.
        assertEquals(display.widthPixels, view.getLayoutParams().width);
        assertEquals(display.heightPixels, view.getLayoutParams().height);
    }

    @Test
    public void surfaceReadyIsHeardAndFramesAreCopiedOut() {
        boolean[] created = new boolean[1];
        target.a(() -> created[0] = true);
        // No surface exists before the availability callback has run.
        assertNull(target.d());

        surfaceAvailable();
        assertTrue(created[0]);
        assertNotNull(target.d());
        // A frame counts as new as soon as the surface is available; copying it with c() clears
        // the flag, and onSurfaceTextureUpdated sets it again.
        assertTrue(target.b());

        Bitmap frame = target.c();
        assertNotNull(frame);
        assertFalse(target.b());
        ((TextureView) layout.getChildAt(0)).getSurfaceTextureListener().onSurfaceTextureUpdated(new SurfaceTexture(false));
        assertTrue(target.b());
    }

    @Test
    public void bitmapResizesAndDisposeDropsViewAndSurface() {
        surfaceAvailable();
        // c and d resize the copied bitmap, so the next copy comes out 100 by 50.
        target.c(100);
        target.d(50);
        Bitmap frame = target.c();
        assertEquals(100, frame.getWidth());
        assertEquals(50, frame.getHeight());

        // Dispose is posted to the UI thread, so the looper is idled before checking that the
        // layout is empty and the surface is gone.
        target.a();
        ShadowLooper.idleMainLooper();
        assertEquals(0, layout.getChildCount());
        assertNull(target.d());
    }
}
