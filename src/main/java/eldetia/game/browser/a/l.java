package eldetia.game.browser.a;

final class l implements Runnable {
    private j a;

    l(j target) {
        this.a = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Runs on the UI thread. The view is detached before its reference is dropped; after this,
        // d() returns null.
        this.a.e.removeView(this.a.b);
        this.a.b = null;
        this.a.g = null;
        this.a.c = null;
    }
}
