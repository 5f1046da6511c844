/*
 * Submits each FutureTask instance to the application's executor at most once. Submitted tasks are
 * remembered in a private map that is never cleared, so resubmitting the same instance does
 * nothing.
 */
package cn.com.dravibex.appclean.data;

import cn.com.dravibex.appclean.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

public class MyFutureTask {
    private static Map<FutureTask,Boolean> futureTaskBooleanMap = new HashMap<>();
    public static void submit(FutureTask task){
        if(futureTaskBooleanMap.containsKey(task)){

        }
        else{
            synchronized (FutureTask.class){
            // Checking again under the class lock stops two concurrent callers from both
            // submitting the same task.
            if(futureTaskBooleanMap.containsKey(task)){
                return;
            } else{
                futureTaskBooleanMap.put(task, true);
                MyApplication.getApplication().executor.submit(task);
            }
        }

        }
    }

}
