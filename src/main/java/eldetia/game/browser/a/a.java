package eldetia.game.browser.a;

import android.graphics.Bitmap;
import android.view.Surface;

/**
 * A video render target: the surface to draw into and the frames read back as a Bitmap.
 */
public interface a {
    /** Disposes the target. */
    void a();

    /** Adds a listener that hears when the surface is created. */
    void a(b listener);

    void a(int x);

    /** Whether a frame arrived since the last copy. */
    boolean b();

    void b(int y);

    /** Copies the latest frame out. */
    Bitmap c();

    /** Resizes the bitmap's width. */
    void c(int width);

    /** The surface to draw into, or null before it exists. */
    Surface d();

    /** Resizes the bitmap's height. */
    void d(int height);
}
