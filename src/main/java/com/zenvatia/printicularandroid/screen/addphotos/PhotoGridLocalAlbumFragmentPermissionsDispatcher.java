/*
 * Gates the start of local album loading on the storage read permission. The fragment calls the
 * check method, which either starts loading at once or asks the system for the permission. The
 * fragment then passes the system's answer to the result method, which starts loading, or shows
 * the never-ask-again or denied message.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class PhotoGridLocalAlbumFragmentPermissionsDispatcher {
    /**
     * Request code that ties the prompt to its answer; the result method ignores any other code.
     */
    private static final int REQUEST_STARTGETTINGLOCALALBUMS = 0;

    private static final String[] PERMISSION_STARTGETTINGLOCALALBUMS = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE"};

    private PhotoGridLocalAlbumFragmentPermissionsDispatcher() {
    }

    static void startGettingLocalAlbumsWithPermissionCheck(PhotoGridLocalAlbumFragment target) {
        FragmentActivity requireActivity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(requireActivity, PERMISSION_STARTGETTINGLOCALALBUMS)) {
            target.startGettingLocalAlbums();
        } else {
            target.requestPermissions(PERMISSION_STARTGETTINGLOCALALBUMS, REQUEST_STARTGETTINGLOCALALBUMS);
        }
    }

    static void onRequestPermissionsResult(PhotoGridLocalAlbumFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTGETTINGLOCALALBUMS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startGettingLocalAlbums();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTGETTINGLOCALALBUMS)) {
                    target.showNeverAskAgainForStorage();
                } else {
                    target.showDeniedForStorage();
                }
                break;
            default:
                break;
        }
    }
}
