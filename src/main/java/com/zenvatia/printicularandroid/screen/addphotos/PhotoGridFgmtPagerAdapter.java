/*
 * Supplies one fragment per entry of the source-type list for the add-photos view pager, in list
 * order. Each position is mapped by its source type: LOCAL to the local-album grid, FACEBOOK,
 * INSTAGRAM, GOOGLE_PHOTOS and TWITTER to the net-album grid, DICK_FRIZZELL to its own grid, and
 * STICKERS to the product grid.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

class PhotoGridFgmtPagerAdapter extends FragmentPagerAdapter
{
    private List<EnumSourceType> mEnumSourceTypes;

    PhotoGridFgmtPagerAdapter( final FragmentManager fm, List<EnumSourceType> enumSourceTypes )
    {
        // With this behaviour only the visible page is resumed, so onResume work such as the
        // DICK_FRIZZELL album push runs only when that tab is shown.
        super( fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT );
        mEnumSourceTypes = enumSourceTypes;
    }

    @Override
    public int getCount()
    {
        return mEnumSourceTypes.size();
    }

    @Override
    public Fragment getItem( final int position )
    {
        final EnumSourceType sourceType = mEnumSourceTypes.get( position );
        // Each case builds a new fragment; FragmentPagerAdapter calls getItem only when it has no
        // fragment for that position yet.
        switch ( sourceType )
        {
            case LOCAL:
                return PhotoGridLocalAlbumFragment.newInstance( EnumSourceType.LOCAL );
            case FACEBOOK:
                return PhotoGridNetAlbumFragment.newInstance( EnumSourceType.FACEBOOK );
            case INSTAGRAM:
                return PhotoGridNetAlbumFragment.newInstance( EnumSourceType.INSTAGRAM );
            case GOOGLE_PHOTOS:
                return PhotoGridNetAlbumFragment.newInstance( EnumSourceType.GOOGLE_PHOTOS );
            case TWITTER:
                return PhotoGridNetAlbumFragment.newInstance( EnumSourceType.TWITTER );
            case DICK_FRIZZELL:
                return PhotoGridDickFrizzellFragment.newInstance( EnumSourceType.DICK_FRIZZELL );
            case STICKERS:
                return ProductGridFragment.Companion.newInstance();
        }

        // Any source type without a case gets an empty Fragment.
        return new Fragment();
    }

    @Override
    public CharSequence getPageTitle( int position )
    {
        // Tab titles come from the enum's toString, so they follow whatever that returns for each
        // constant.
        return mEnumSourceTypes.get( position ).toString();
    }
}
