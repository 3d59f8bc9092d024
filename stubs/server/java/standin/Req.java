// Stand-in for the app's backend server, which cannot be reached here: one parsed request as its rules
// see it (language from ui-culture, query + form fields, path arguments after the action, session user).
package standin;

import java.util.List;
import java.util.Map;

final class Req {
    final String lang;
    final Map<String, String> params; // query parameters, then form fields (form wins)
    final List<String> args;          // path segments after the action name
    Store.User user;                  // set once the session was checked

    Req(String lang, Map<String, String> params, List<String> args) {
        this.lang = lang;
        this.params = params;
        this.args = args;
    }

    String p(String name) {
        return params.get(name);
    }

    String arg(int i) {
        return i < args.size() ? args.get(i) : null;
    }
}
