/*
 * Generic serializable page of results: list holds the current page's items of type T, while
 * total, pages, pageNum, pageSize and hasNextPage place that page within the full result, as in
 * the header sample.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;
import java.util.List;

public class CommonPageDatas<T> implements Serializable {

    /**
     * total : 2
     * hasNextPage : false
     * list : []
     * pages : 1
     * pageNum : 1
     * pageSize : 10
     */

    private static final long serialVersionUID = -67479749244595954L;
    public int total;
    public boolean hasNextPage;
    public int pages;
    public int pageNum;
    public int pageSize;
    public List<T> list;

}
