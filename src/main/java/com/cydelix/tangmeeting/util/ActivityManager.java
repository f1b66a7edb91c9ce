/*
 * Keeps one process-wide stack of activities, filled by addActivity and trimmed by removeActivity,
 * and uses it to finish activities in bulk: all but the top one, those above a given class, those
 * of a class, or all before ending the process. The single instance is created on the first
 * getInstance call.
 */
package com.cydelix.tangmeeting.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Describe: activity的管理类
 */
public class ActivityManager {
    private static ActivityManager instance;

    /**
     * Index 0 is the oldest entry and the top is the most recently added; Stack inherits Vector's
     * indexed get.
     */
    private Stack<Activity> activityStack=new Stack<>();

    private ActivityManager(){}

    /**
     * 获取
     * @return activity管理类的单例对象
     */
    public static ActivityManager getInstance(){
        if(instance == null){
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity){
        activityStack.push(activity);
    }

    public void clearBefore(){
        if(!activityStack.isEmpty()){
            // Pops the top so it survives; the loop then finishes the rest from index 0 upward,
            // and the stack ends holding only that activity.
            Activity current = activityStack.pop();
            int size = activityStack.size();
            for(int i=0; i<size; i++){
                Activity activity = activityStack.get(i);
                activity.finish();
            }
            activityStack.clear();
            activityStack.push(current);
        }
    }

    public void removeActivity(Activity activity){
        activityStack.remove(activity);
    }

    public void exit(){
        for(Activity activity: activityStack){
            activity.finish();
        }
        activityStack.clear();
        System.exit(0);
    }

    public Activity getCurrentActivity(){
        // Throws EmptyStackException when the stack is empty.
        return activityStack.peek();
    }

    public boolean hasActivity(Class<? extends Activity> clz){
        boolean flag = false;
        Iterator<Activity> it = activityStack.iterator();
        while(it.hasNext()){
            Activity activity = it.next();
            // isInstance also matches subclasses of clz.
            if(clz.isInstance(activity)){
                flag = true;
                break;
            }
        }
        return flag;
    }

    public void clearAfter(Class<? extends Activity> clz){
        Activity current = activityStack.peek();
        // Finishes and pops from the top down; the first activity matching clz stays on top.
        while(!clz.isInstance(current)){
            current.finish();
            activityStack.pop();
            current = activityStack.peek();
        }
    }

    public void clear(Class<? extends Activity> clz){
        Iterator<Activity> it = activityStack.iterator();
        while(it.hasNext()){
            Activity activity = it.next();
            if(clz.isInstance(activity)){
                // Matching activities are finished but their entries stay in the stack.
                activity.finish();
            }
        }
    }
}
