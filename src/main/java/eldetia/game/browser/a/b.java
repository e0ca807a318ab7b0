package eldetia.game.browser.a;

/**
 * Hears when a render target's surface is ready to draw into.
 */
public interface b {
    void onRenderTargetCreated();
}
