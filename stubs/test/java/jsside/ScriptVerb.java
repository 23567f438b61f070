// Part of the JS-side runner (stand-in for the app's JavaScript): a verb that a stand-in adds to the script language.
package jsside;

/** Found through java.util.ServiceLoader (META-INF/services/jsside.ScriptVerb). */
public interface ScriptVerb {
    String name();

    void run(String rest, ScriptContext ctx) throws Exception;
}
