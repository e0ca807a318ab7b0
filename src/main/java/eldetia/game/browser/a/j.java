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
 * Renders video into a TextureView and hands frames out as a reusable Bitmap. f means a new frame
 * arrived since the last copy.
 */
public final class j implements TextureView.SurfaceTextureListener, a {
    private ArrayList a = new ArrayList();
    TextureView b;
    AbsoluteLayout e = null;
    private boolean f;
    Bitmap g;
    Surface c;
    int h;
    int i;
    Context d;

    /**
     * The context must be an Activity, since it is cast for runOnUiThread.
     */
    public j(Context ctx, AbsoluteLayout layout) {
        this.d = ctx;
        this.e = layout;
        this.f = false;
        WindowManager wm = (WindowManager) this.d.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        this.h = dm.widthPixels;
        this.i = dm.heightPixels;
        // Sized to the full display, e.g. 1080x1920 ARGB_8888 takes 1080*1920*4 = 8,294,400 bytes.
        this.g = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        ((Activity) this.d).runOnUiThread(new k(this, this));
    }

    @Override // eldetia.game.browser.a.a
    public final Surface d() {
        return this.c;
    }

    @Override // eldetia.game.browser.a.a
    public final Bitmap c() {
        // Cleared before the copy, so a frame arriving during getBitmap sets f again and is not
        // missed.
        this.f = false;
        this.b.getBitmap(this.g);
        return this.g;
    }

    @Override // eldetia.game.browser.a.a
    public final boolean b() {
        return this.f;
    }

    @Override // eldetia.game.browser.a.a
    public final void a() {
        Log.i("LayaVideo", "[Debug][Video] dispose");
        ((Activity) this.d).runOnUiThread(new l(this));
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.c = new Surface(surface);
        // Listeners added through a(b) after this point are not told about a surface that already
        // exists.
        this.f = true;
        for (int i = 0; i < this.a.size(); i++) {
            b l = (b) this.a.get(i);
            l.onRenderTargetCreated();
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning false tells TextureView not to release the SurfaceTexture on destroy.
        return false;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
        this.f = true;
    }

    @Override // eldetia.game.browser.a.a
    public final void a(b l) {
        this.a.add(l);
    }

    @Override // eldetia.game.browser.a.a
    public final void c(int w) {
        // The bitmap is reallocated only when the width changes, keeping the current height. For
        // example, 1080 to 720 at height 1920 gives 720x1920.
        if (this.h != w) {
            this.g = Bitmap.createBitmap(w, this.i, Bitmap.Config.ARGB_8888);
            this.h = w;
        }
    }

    @Override // eldetia.game.browser.a.a
    public final void d(int newHeight) {
        if (this.i != newHeight) {
            this.g = Bitmap.createBitmap(this.h, newHeight, Bitmap.Config.ARGB_8888);
            this.i = newHeight;
        }
    }

    @Override // eldetia.game.browser.a.a
    public final void a(int x) {
    }

    @Override // eldetia.game.browser.a.a
    public final void b(int y) {
    }
}
