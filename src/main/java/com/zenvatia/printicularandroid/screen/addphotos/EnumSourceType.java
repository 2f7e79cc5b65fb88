/*
 * Lists the photo sources the add-photos screen can offer. Each has a name string, an icon and a
 * core SourceTypeEnum. The two API_PHOTO sources also carry an id prefix and a template type.
 * getSourceTypes returns them in the order given by FirebaseSettings, or in declaration order when
 * that order is null.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galvaren.core.models.SourceTypeEnum;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum EnumSourceType {

    LOCAL(R.string.source_local_photo,
            R.drawable.ic_photosource_local,
            SourceTypeEnum.LOCAL,
            null,
            null
    ),

    GOOGLE_PHOTOS(R.string.source_google_photos,
            R.drawable.ic_photosource_google_photos,
            SourceTypeEnum.GOOGLE,
            null,
            null
    ),

    WALL_ART(R.string.source_wall_art,
            R.drawable.ic_photosource_wall_art,
            SourceTypeEnum.API_PHOTO,
            "designer_",
            "art-prints"
    ),

    COOKIE_DESIGNS(R.string.source_cookie_designs,
            R.drawable.ic_cookie,
            SourceTypeEnum.API_PHOTO,
            "edible_",
            "art-prints-cookies"
    );

    int nameRes;
    int mIcRes;
    SourceTypeEnum mSourceType;

    /**
     * Null for LOCAL and GOOGLE_PHOTOS.
     */
    final String idPrefix;
    final String templateType;

    EnumSourceType(int nameRes, int icRes, SourceTypeEnum sourceTypeEnum, String idPrefix, String templateType) {
        this.nameRes = nameRes;
        this.mIcRes = icRes;
        this.mSourceType = sourceTypeEnum;
        this.idPrefix = idPrefix;
        this.templateType = templateType;
    }

    public int getNameRes() {
        return nameRes;
    }

    public SourceTypeEnum getSourceType() {
        return mSourceType;
    }

    public int getIcRes() {
        return mIcRes;
    }

    public String getIdPrefix() {
        return idPrefix;
    }

    public String getTemplateType() {
        return templateType;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the display string changes, for example GOOGLE_PHOTOS becomes "GOOGLE PHOTOS";
        // name() and valueOf keep the underscore form.
        return super.toString().replace("_", " ");
    }

    private static List<EnumSourceType> getAllEnumSourceTypesInOrder(Context context) {
        List<String> order = FirebaseSettings.INSTANCE.getOrderOfPhotoSources(context);

        // set order in enum class
        if (order == null)
            return new ArrayList<>(Arrays.asList(EnumSourceType.values()));

        // Each entry is trimmed and matched against the exact constant name, so [" WALL_ART",
        // "LOCAL", "UNKNOWN"] gives [WALL_ART, LOCAL]. Unmatched names are printed and skipped,
        // and repeated names appear twice. Constants not listed are left out, so an empty order
        // yields no sources.
        List<EnumSourceType> photoSourceTypes = new ArrayList<>();
        for (String setting : order) {
            try {
                photoSourceTypes.add(EnumSourceType.valueOf(setting.trim()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return photoSourceTypes;
    }


    public static List<EnumSourceType> getSourceTypes(@NonNull Context context) {
        return getAllEnumSourceTypesInOrder(context);
    }
}
