/*
 * Serves capture requests for an ActivityStatusBar by handing the drawing to the owner's handler
 * rather than doing it on the calling thread.
 */
package iandroid.statusbar;

class SnapshotForwarder extends SnapshotProviderStub {

    final ActivityStatusBar owner;

    SnapshotForwarder(ActivityStatusBar owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void capture(final int x, final int y, final int width, final int height, final float scale, final BinderReceiver receiver) {
        // postAtFrontOfQueue runs the task ahead of messages already queued, and capture returns
        // at once. The task's constructor takes width, scale, height, then x and y, an order that
        // differs from this method's.
        owner.handler.postAtFrontOfQueue(new CaptureTask(this, receiver, width, scale, height, x, y));
    }

}
