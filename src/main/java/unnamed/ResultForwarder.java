package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class ResultForwarder implements ReturnValueHandler<Object> {
    public final WebViewApi session;
    public final cynoria_callback back;

    public ResultForwarder(WebViewApi session, cynoria_callback back) {
        this.session = session;
        this.back = back;
    }

    @Override
    public void onResult(Object result) {
        if (back != null) {
            back.callback(result);
        }
    }
}
