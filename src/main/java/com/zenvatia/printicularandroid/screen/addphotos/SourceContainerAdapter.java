/*
 * Supplies one page per source type in list order for a ViewPager2. The ordinal of each type
 * serves as its stable item id, so a page stays bound to its fragment when the list changes.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

class SourceContainerAdapter extends FragmentStateAdapter {

    private int position;
    private final List<EnumSourceType> mEnumSourceTypes;

    SourceContainerAdapter(@NonNull FragmentActivity fragmentActivity, List<EnumSourceType> enumSourceTypes) {
        super(fragmentActivity);
        this.mEnumSourceTypes = enumSourceTypes;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        EnumSourceType enumSourceType = mEnumSourceTypes.get(position);
        // Records the position of the latest createFragment call, which getPosition returns.
        this.position = position;
        return getFragmentFromSourceType(enumSourceType);
    }

    @Override
    public int getItemCount() {
        return mEnumSourceTypes.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentStateAdapter uses this id together with containsItem to match existing fragments
        // to items. Both methods must agree on using the ordinal.
        return mEnumSourceTypes.get(position).ordinal();
    }

    @Override
    public boolean containsItem(long itemId) {
        for (EnumSourceType ent : mEnumSourceTypes) {
            if (ent.ordinal() == itemId) {
                return true;
            }
        }
        return false;
    }

    private Fragment getFragmentFromSourceType(EnumSourceType sourceType) {
        switch (sourceType) {
            // Wall art, cookie designs and Google Photos all use the network album fragment. Only
            // LOCAL gets the local album fragment.
            case WALL_ART:
            case COOKIE_DESIGNS:
                return PhotoGridNetAlbumFragment.newInstance(sourceType);
            case GOOGLE_PHOTOS:
                return PhotoGridNetAlbumFragment.newInstance(sourceType);
            case LOCAL:
                return PhotoGridLocalAlbumFragment.newInstance(EnumSourceType.LOCAL);
            default:
                // Any type outside these four cases throws.
                throw new IncompatibleClassChangeError();
        }
    }

    public int getPosition() {
        return this.position;
    }
}
