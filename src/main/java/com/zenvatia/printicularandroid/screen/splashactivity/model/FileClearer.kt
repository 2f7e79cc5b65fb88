/*
 * Passes the fixed name PRINTICULAR_SINGLETON and the held Context to FileUtilKotlin.clearFile;
 * the presenter reaches it through fileClear.
 */
package com.zenvatia.printicularandroid.screen.splashactivity.model

import android.content.Context
import com.zenvatia.printicularandroid.screen.splashactivity.SplashActivityContract
import com.zenvatia.printicularandroid.util.FileUtilKotlin

class FileClearer(private val context: Context) : SplashActivityContract.FileClearer {

    override fun clearFile() {
        FileUtilKotlin.clearFile(context, "PRINTICULAR_SINGLETON")
    }
}
