/*
 * Public-field image group; count starts at 0 and is not derived from imageList.
 */
package com.melratia.www.domain;

import java.util.List;

public class ImageBucket {

    public String bucketName;
    public int count = 0;
    public List<ImageItem> imageList;
}
