/*
 * Plain holder of one video's ID, duration, size, title and file path as public fields, with no
 * accessors, defaults beyond Java's or checks.
 */
package com.dalbetro.cloud.frqserver.chatuidemo.domain;

public class VideoEntity {
    /**
     * 视频ID
     */
    public int ID;

    /**
     * 视频的持续时间
     */
    public int duration;

    /**
     * 视频文件的大小
     */
    public int size;

    /**
     * 视频的标题
     */
    public String title;

    /**
     * 视频文件的绝对路径
     */
    public String filePath;
}
