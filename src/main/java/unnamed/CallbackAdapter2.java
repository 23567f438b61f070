package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class CallbackAdapter2 implements ReturnValueHandler<Object> {

		    public final WebViewApi source;
		    public final cynoria_callback callback;

		    public CallbackAdapter2(WebViewApi source, cynoria_callback callback) {
		        this.source = source;
		        this.callback = callback;
		    }

		    @Override
		    public void onResult(Object arg) {
		        if (callback != null) {
		            callback.callback(arg);
		        }
		    }
		}
