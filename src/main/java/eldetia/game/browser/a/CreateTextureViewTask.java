package eldetia.game.browser.a;

import android.view.TextureView;
import android.widget.AbsoluteLayout;

/**
 * Creates j's TextureView on the UI thread and adds it to j's layout at j's size.
 */
final class CreateTextureViewTask implements Runnable {
    private final j target;
    private final TextureView.SurfaceTextureListener listener;

    CreateTextureViewTask(j target, TextureView.SurfaceTextureListener listener) {
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.target.textureView = new TextureView(this.target.context);
        this.target.textureView.setSurfaceTextureListener(this.listener);
        this.target.layout.addView(this.target.textureView, new AbsoluteLayout.LayoutParams(this.target.width, this.target.height, 0, 0));
    }
}
