// Part of the JS-side runner (stand-in for the app's JavaScript): what a verb may use.
package jsside;

import android.app.Activity;
import android.app.Application;

import org.json.JSONObject;

public interface ScriptContext {
    /** Prints one JSON line to the runner's output. */
    void print(JSONObject line);

    /** Sets a script variable, read back as ${name}. */
    void set(String name, String value);

    Application application();

    Activity currentActivity();

    /** Runs what is due on the main looper. */
    void idle();
}
