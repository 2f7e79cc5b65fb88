/*
 * Base for content sources: subclasses supply login state, login, logout and source type, and may
 * declare paging. ROOT and ALL are shared name constants.
 */
package com.zenvatia.photokit.models;

import android.app.Activity;
import android.content.Context;

import com.galvaren.core.models.SourceTypeEnum;
import com.zenvatia.photokit.source.v2source.ISource;

import io.reactivex.Completable;

public abstract class Source implements ISource {

    public static final String ROOT = "Root";
    public static final String ALL = "All";

    public abstract boolean isLoggedIn(Context context);
    public abstract void logOut(Context context);
    public abstract Completable login(Activity activity);

    @Override
    public abstract SourceTypeEnum getSourceType();

    public boolean isPagedSource() {
        // Defaults to unpaged; subclasses override this to return true.
        return false;
    }
}
