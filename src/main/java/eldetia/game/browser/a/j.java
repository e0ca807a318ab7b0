/*
 * Acts as a video render target. The constructor sizes a bitmap to the display and asks the UI
 * thread to create the TextureView. The view's listener callbacks then create the Surface a player
 * draws into and flag each new frame. Callers poll b() for a fresh frame and call c() to copy it
 * into the shared bitmap. Listeners added through a(b) are told once the Surface exists, c(int)
 * and d(int) reallocate the bitmap when a dimension changes, and a() disposes on the UI thread.
 */
package eldetia.game.browser.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;

/**
 * Renders video into a TextureView and hands frames out as a reusable Bitmap. newFrame means a new
 * frame arrived since the last copy.
 */
public final class j implements TextureView.SurfaceTextureListener, a {
    private ArrayList<b> listeners = new ArrayList<>();
    TextureView textureView;
    AbsoluteLayout layout = null;
    private boolean newFrame;
    Bitmap bitmap;
    Surface surface;
    int width;
    int height;
    Context context;

    public j(Context ctx, AbsoluteLayout layout) {
        this.context = ctx;
        this.layout = layout;
        this.newFrame = false;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        this.width = dm.widthPixels;
        this.height = dm.heightPixels;
        // ARGB_8888 takes 4 bytes per pixel, so a 1080x1920 display gives 1080*1920*4 = 8,294,400
        // bytes, about 8.3 MB.
        this.bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        ((Activity) this.context).runOnUiThread(new CreateTextureViewTask(this, this));
    }

    @Override
    public final Surface d() {
        // This stays null until onSurfaceTextureAvailable has run.
        return this.surface;
    }

    @Override
    public final Bitmap c() {
        // Cleared before the copy, so a frame arriving during getBitmap sets newFrame again and is
        // not missed.
        this.newFrame = false;
        // getBitmap draws the view's current content into the existing bitmap at that bitmap's
        // size, so no new bitmap is allocated per frame.
        this.textureView.getBitmap(this.bitmap);
        return this.bitmap;
    }

    @Override
    public final boolean b() {
        return this.newFrame;
    }

    @Override
    public final void a() {
        Log.i("LayaVideo", "[Debug][Video] dispose");
        ((Activity) this.context).runOnUiThread(new DisposeTask(this));
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The Surface is stored before listeners are notified, so d() already returns it inside
        // their callbacks. Setting newFrame makes the first poll copy a frame.
        this.surface = new Surface(surface);
        this.newFrame = true;
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onRenderTargetCreated();
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
        // This is set on every frame and cleared only by c(), so several frames between polls
        // collapse into one copy.
        this.newFrame = true;
    }

    @Override
    public final void a(b listener) {
        this.listeners.add(listener);
    }

    @Override
    public final void c(int w) {
        // The bitmap is reallocated only when the width actually changes, and it keeps the current
        // height. With height 1920, c(720) gives a 720x1920 bitmap; changing both dimensions
        // allocates twice.
        if (this.width != w) {
            this.bitmap = Bitmap.createBitmap(w, this.height, Bitmap.Config.ARGB_8888);
            this.width = w;
        }
    }

    @Override
    public final void d(int newHeight) {
        // As with width, only a real change reallocates, using the current width. For example,
        // width 720 and d(1280) give 720x1280.
        if (this.height != newHeight) {
            this.bitmap = Bitmap.createBitmap(this.width, newHeight, Bitmap.Config.ARGB_8888);
            this.height = newHeight;
        }
    }

    @Override
    public final void a(int x) {
    }

    @Override
    public final void b(int y) {
    }
}
