/*
 * A plain holder for one video file's id, title, path, size and total duration, with public fields
 * and no logic.
 */
package com.melratia.www.activity.jianxin.chatuidemo.domain;

public class VideoEntity {

    public int ID ;                // ID
    public String title ;          // 文件标题
    public String filePath ;       // 文件路径
    public int size ;              // 文件大小
    public int duration ;          // 总时长

}
