/*
 * Maps an index to a deployment tag and to a yhy_p query parameter; index 0 gives an empty tag, so
 * getDeploymentQueryString(0) is "yhy_p=".
 */
package com.cydelix.net.http;

/**
 * <h1>部署标记.
 * <h2>该标记出现在url的yhy_p参数中:例: http://deploy.example:8080/ptmws?yhy_p=a
 * <h2>0 表示无参数；a-e共五条线路.
 * 
 */
public class MainHttp {
    public String getDeployment(){
        return getDeployment(0);
    }
    
    public static String getDeployment(int deployment) {
        String[] deployments = new String[] { "", "a", "b", "c", "d", "e" };
        // Indexes above 5 clamp to the last tag, so 9 gives "e"; a negative index throws
        // ArrayIndexOutOfBoundsException.
        if (deployment >= deployments.length) {
            deployment = deployments.length - 1;
        }
        return deployments[deployment];
    }
    
    public static String getDeploymentQueryString(int deployment){
        return "yhy_p=" + getDeployment(deployment);
    }
}
