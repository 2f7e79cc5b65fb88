package com.zenvatia.photokit.models;

import android.content.Context;

import io.reactivex.Observable;

import java.util.List;

/**
 * A photo source that delivers its photos page by page. The paging links of the last response are
 * kept here; page returns null once there is no next page.
 */
public abstract class PagedPhotoSource extends PhotoSource {
    /**
     * All four start null, so before the first page there is no next link.
     */
    private String next;
    private String prev;
    private String first;
    private String last;

    /**
     * Null once there is no next page; callers must stop paging on null instead of subscribing to
     * it.
     */
    public abstract Observable<List<Photo>> page(Context context, Album photoAlbum);

    @Override
    public boolean isPagedSource() {
        return true;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getPrev() {
        return prev;
    }

    public void setPrev(String prev) {
        this.prev = prev;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }
}
