// Entry of the JS-side runner (stand-in for the app's JavaScript), run under Robolectric:
//   mvn -q test -Dtest=JsRun -Dscript=scripts/example.txt [-Dscript.out=<file>] [-Dscript.timeout=<ms>]
// Its name is outside surefire's default includes, so `mvn test` neither runs nor skips it.
package jsside;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsRun {

    @Test
    public void run() throws Exception {
        new JsRunner().run();
    }
}
