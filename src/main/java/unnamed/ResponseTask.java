package unnamed;

public class ResponseTask implements Runnable {
    public final JsBridge owner;
    public final Object payload;

    public ResponseTask(JsBridge owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {
        new MessageRouter().route(payload);
    }
}
