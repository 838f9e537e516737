/*
 * Holds the task ID and address returned for a publish request.
 */
package com.gardarel.vr.bean;

public class DoPublish {
    public String publish_task_id;//任务ID
    public String publish_url;//发布地址
}
