/*
 * Holds one image row for an item, linked by ItemId and ordered by SortNo. Only Id, ItemId and
 * ImageUrl can be read back. IsDownload keeps its default 0 until something outside these getters
 * sets it.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 商品图片表. IsDownload is local only: 0 until the image file has been fetched.
 */
public class POS_ItemImage implements Serializable {
    private String Id;
    private String StoreId;
    private String ItemId;
    private String ImageUrl;
    private int SortNo;
    private int IsDelete;
    private int IsDownload;
    private int IsUpload;
    private String CreatedTime;
    private String LastUpdateTime;

    public String getId() {
        return Id;
    }

    public String getItemId() {
        return ItemId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }
}
