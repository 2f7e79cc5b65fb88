/*
 * Inflates every generated view binding class found in the compiled output and collects, for each
 * binding that throws, its name with the deepest cause. The test fails when fewer than 101
 * bindings are found or when any inflation failed.
 */
package com.zenvatia.printicularandroid.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.zenvatia.printicularandroid.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Every layout inflated through its binding class, which finds each view it binds by id and type. The activity is
 * only created, so the fragments that layouts name are made but their screens are not started.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutBindingsTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        // The theme is set before create so that theme attributes in the layouts resolve against
        // AppTheme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.create().get()
        val inflater = LayoutInflater.from(activity)
        // The path is relative to the working directory; when the directory is missing, listFiles
        // returns null and the test fails there.
        val bindings = File("target/classes/com/zenvatia/printicularandroid/databinding").listFiles()!!
            .map { it.name }.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }.sorted()
        val failures = bindings.mapNotNull { name ->
            val type = Class.forName("com.zenvatia.printicularandroid.databinding.$name")
            val parent = FrameLayout(activity)
            try {
                // A binding for a merge layout has only the two-argument inflate, which attaches
                // to the parent. The others get attachToParent false.
                val withAttach = type.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 }
                val binding = if (withAttach != null) withAttach.invoke(null, inflater, parent, false)
                else type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
                (binding as ViewBinding).root
                // Null marks success. The catch walks the cause chain, since reflection wraps the
                // real error.
                null
            } catch (e: Exception) {
                "$name: ${generateSequence(e as Throwable) { it.cause }.last()}"
            }
        }
        // Guards against passing on an empty or wrong directory.
        assertTrue("${bindings.size} bindings", bindings.size > 100)
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
