/*
 * Turns a JSON action set into ActionCall objects. The "name" string is split on ';', and each
 * piece is passed to com.alipay.sdk.m.r.a.a. Pieces are kept only when that result differs from
 * the b constant, and each kept piece gets its parenthesized arguments. handleTidCall then
 * consumes one parsed call.
 */
package app.script;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActionCall {

    public String name;
    public com.alipay.sdk.m.r.a type;
    public String[] args;

    public ActionCall(String name) {
        this.name = name;
    }

    public ActionCall(String name, com.alipay.sdk.m.r.a type) {
        this.name = name;
        this.type = type;
    }

    // get
    public String getName() {
        return name;
    }

    public com.alipay.sdk.m.r.a getType() {
        return type;
    }

    public String[] getArgs() {
        return args;
    }

    // parse
    public static List<ActionCall> parseCalls(JSONObject actionSet) {
        // Null input yields an empty list. Only entries of the ';'-separated "name" value whose
        // action type is not None are kept, each carrying its parsed args.
        List<ActionCall> calls = new ArrayList<>();
        if (null == actionSet) return calls;

        String[] actions = splitCalls(actionSet.optString("name", ""));
        if (null == actions) return calls;
        for (int i = 0; i < actions.length; ++i) {
            com.alipay.sdk.m.r.a type = com.alipay.sdk.m.r.a.a(actions[i]);
            if (type != com.alipay.sdk.m.r.a.b) {
                ActionCall action = new ActionCall(actions[i], type);
                action.args = parseArgs(actions[i]);
                calls.add(action);
            }
        }

        return calls;
    }

    /**
     * Returns null if there is no '(', no ')', or the last ')' precedes the first '('. For
     * example, f('a', 'b') gives the inner text 'a', 'b'. Splitting on quote-comma-quote yields 'a
     * and b', and quote stripping then gives a and b. Unquoted f(a,b) stays the single string a,b.
     * Empty parentheses yield one empty string.
     */
    public static String[] parseArgs(String call) {
        List<String> args = new ArrayList<String>();

        int openParen = call.indexOf('(');
        int closeParen = call.lastIndexOf(')');
        if (openParen == -1 || closeParen == -1 || closeParen <= openParen)
            return null;

        // get substring between ()
        call = call.substring(openParen + 1, closeParen);

        // split with ',' and remove quotes and surrounding spaces
        String[] data = call.split("' *, *'", -1);
        for (String s : data) {
            args.add(s.trim().replaceAll("'", "").replaceAll("\"", ""));
        }

        return args.toArray(new String[0]);
    }

    public static String[] splitCalls(String calls) {
        // Null or empty input gives null rather than an empty array, which parseCalls treats as no
        // calls.
        return !TextUtils.isEmpty(calls) ? calls.split(";") : null;
    }

    /**
     * Acts only on exactly three args with "tid" first, and passes the other two to accessor.a
     * only when both are non-empty.
     */
    public static void handleTidCall(ActionCall call) {
        String args[] = call.getArgs();
        if (args == null || args.length != 3) return;

        if (TextUtils.equals("tid", args[0])) {
            com.alipay.sdk.m.t.a accessor = com.alipay.sdk.m.t.a.a(com.alipay.sdk.m.s.b.d().b());
            String category = args[1];
            String label = args[2];
            if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(label)) {
                accessor.a(category, label);
            }
        }
    }
}
