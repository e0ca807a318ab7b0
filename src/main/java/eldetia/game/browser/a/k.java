package eldetia.game.browser.a;

import android.view.TextureView;
import android.widget.AbsoluteLayout;

/**
 * Creates j's TextureView on the UI thread and adds it to j's layout at j's size.
 */
final class k implements Runnable {
    private final j a;
    private final TextureView.SurfaceTextureListener b;

    k(j target, TextureView.SurfaceTextureListener listener) {
        this.a = target;
        this.b = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.a.b = new TextureView(this.a.d);
        this.a.b.setSurfaceTextureListener(this.b);
        this.a.e.addView(this.a.b, new AbsoluteLayout.LayoutParams(this.a.h, this.a.i, 0, 0));
    }
}
