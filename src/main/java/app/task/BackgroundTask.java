/*
 * Wraps a call to TaskHelper.run with a fixed helper, context and parameter map as a Callable, so
 * the work can be handed to an executor. call returns the String result and passes any exception
 * on.
 */
package app.task;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class BackgroundTask implements Callable {
    public  final TaskHelper helper;
    public  final Context context;
    public final HashMap params;
    public BackgroundTask(TaskHelper helper,Context context, HashMap params){
        this.helper=helper;
        this.context=context;
        this.params=params;
    }
    public String computeResult() throws Exception{
        return TaskHelper.run(helper,context,params);
    }

    @Override
    public Object call() throws Exception {
        return computeResult();
    }
}
