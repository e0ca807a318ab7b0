/*
 * Removes j's TextureView from j's layout and clears j's view, bitmap and surface fields, so j has
 * nothing left to draw into.
 */
package eldetia.game.browser.a;

final class DisposeTask implements Runnable {
    private j target;

    DisposeTask(j target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.layout.removeView(this.target.textureView);
        this.target.textureView = null;
        this.target.bitmap = null;
        this.target.surface = null;
    }
}
