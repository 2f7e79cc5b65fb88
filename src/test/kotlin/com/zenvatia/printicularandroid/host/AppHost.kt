package com.zenvatia.printicularandroid.host

import android.app.Activity
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import android.content.ContentProvider
import android.content.Context
import android.net.ConnectivityManager
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.photokit.source.LocalSourceTest
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.addphotos.PhotoGridLocalAlbumFragment
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import android.net.NetworkCapabilities
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowPausedLooper
import stubserver.AppServer
import java.io.File
import java.util.WeakHashMap
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.io.FileOutputStream

/**
 * The host's part of running the app under Robolectric: the stand-in API server the app is pointed at (the
 * `app.server.url` setting), the launcher intent from the manifest, the activities the app starts, a looper that
 * lets background work report back, and what a person would see and tap.
 */
object AppHost {
    /**
     * Null until the first server() call; it is kept for the rest of the JVM.
     */
    private var server: AppServer? = null

    /**
     * Starts the stand-in server once per JVM (per sandbox: a test class with another graphics mode has its own) and
     * points the app at it; call it before the Application is made.
     */
    fun server(): AppServer = (server ?: AppServer.start(0).also {
        server = it
        // Retrofit posts callbacks to the main looper only when it sees Android's VM, as the app expects
        ShadowPausedLooper.resetLoopers()
        // Retrofit's Platform picks its kind once, when the class is loaded. The VM name is
        // swapped only around that load and always restored in finally.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
    }).also { System.setProperty("app.server.url", it.baseUrl()) }

    /**
     * Waits until no request of an earlier test is still on its way (an OkHttp call running, the server answering),
     * so that its answer reaches the looper that the next test's setup clears, not the next test's screens.
     */
    fun quiet(ms: Long = 10000) {
        val end = System.currentTimeMillis() + ms
        // OkHttp names its call threads "OkHttp http…" while a call runs. The server's thread
        // counts only while RUNNABLE, since it waits blocked otherwise.
        fun busy(t: Thread) = t.name.startsWith("OkHttp http") || (t.name == "stub-server" && t.state == Thread.State.RUNNABLE)
        // This gives up after ms, so a hung call can't stall every later test.
        while (Thread.getAllStackTraces().keys.any(::busy) && System.currentTimeMillis() < end) Thread.sleep(20)
        // The short pause lets an answer just handed to the looper land before the next setup.
        Thread.sleep(50)
    }

    /** What the launcher sends: the manifest's MAIN/LAUNCHER activity of this package. */
    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails if the manifest has no launcher activity or more than one.
        val info = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        // NEW_TASK, as the launcher starts the app from outside any activity.
        return intent.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * The Application the providers were last started for, compared by identity, since each test
     * gets a new one.
     */
    private var providersOf: Any? = null

    /** What Android does when the app's process starts: the manifest's content providers (Firebase, WorkManager). */
    fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        // Providers are started once per Application, however many activities it launches.
        if (providersOf === app) return
        providersOf = app
        // a new process holds none of the last one's singletons: WorkManager binds to this Application again
        listOf("androidx.startup.AppInitializer" to "sInstance", "androidx.work.impl.WorkManagerImpl" to "sDefaultInstance",
            "androidx.work.impl.WorkManagerImpl" to "sDelegatedInstance").forEach { (type, field) ->
            Class.forName(type).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // Android names the process after the package when the manifest names none; WorkManager runs work only there
        if (app.applicationInfo.processName == null) app.applicationInfo.processName = app.packageName
        // providers is null when the manifest declares none.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    fun launch(intent: Intent): Activity {
        startProviders()
        // Frames come only as time passes (settle), as on a screen: a splash that keeps itself on screen asks
        // for frame after frame, which an unpaused choreographer would run without end.
        ShadowChoreographer.setPaused(true)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent)
        // The controller is kept so returnTo can drive this activity's lifecycle later. Weak keys
        // let finished activities be collected.
        controllers[controller.get()] = controller
        // setup takes the activity through create, start, postCreate, resume and visible.
        return controller.setup().get()
    }

    private val controllers = WeakHashMap<Activity, ActivityController<out Activity>>()

    /**
     * Brings [activity] back on top as Android does when the screen above it, [from], has finished: the result
     * [from] set (if [activity] asked for one) is delivered, and [activity] is paused and resumed.
     */
    fun returnTo(activity: Activity, from: Activity? = null) {
        // The result is delivered before the resume, as Android calls onActivityResult before
        // onResume.
        if (from != null) shadowOf(activity).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        // Only activities started through launch can be returned to.
        controllers[activity]!!.pause().resume()
        settle(300)
    }

    /** Runs the main looper for [ms], letting network and Rx threads post their results back. */
    fun settle(ms: Long = 1000) {
        val end = System.currentTimeMillis() + ms
        // do-while, so the looper runs at least once even for ms = 0.
        do {
            // idleFor moves the paused looper's clock on by 20 ms and runs what is due, frames
            // included. The sleep gives other threads real time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** The device's Wi-Fi comes up with the internet, and Android tells those who listen for it (WorkManager's constraint). */
    fun online(context: Context) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
            NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED,
            NetworkCapabilities.NET_CAPABILITY_NOT_METERED, NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED,
            NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING, NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED,
            NetworkCapabilities.NET_CAPABILITY_FOREGROUND).forEach { shadowOf(internet).addCapability(it) }
        shadowOf(internet).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        val network = connectivity.activeNetwork!!
        shadowOf(connectivity).setNetworkCapabilities(network, internet)
        // The callbacks are copied first, since a listener may unregister while it is being told.
        shadowOf(connectivity).networkCallbacks.toList().forEach {
            it.onAvailable(network); it.onCapabilitiesChanged(network, internet); it.onBlockedStatusChanged(network, false)
        }
    }

    /**
     * Photos in the device's gallery as the media store lists them (ids from 20, newest first): JPEGs of the given
     * sizes, in the given albums.
     */
    fun gallery(context: Context, vararg sizes: Pair<Int, Int>, albums: List<String> = sizes.map { "Camera" }): List<File> {
        val dir = File(context.filesDir, "gallery").apply { mkdirs() }
        // The ids start at 20 and the dates fall from 1000, so the first size given is the newest
        // photo.
        val provider = Robolectric.setupContentProvider(LocalSourceTest.FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        return sizes.mapIndexed { i, (w, h) ->
            File(dir, "p${20 + i}.jpg").also {
                ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", it)
                // For example, three sizes give ids 20, 21 and 22, dates 1000, 999 and 998, and
                // files p20.jpg to p22.jpg. The bucket is "b-" plus the album name, so photos with
                // the same album name share a bucket.
                provider.rows.add(arrayOf(20L + i, "b-${albums[i]}", albums[i], it.path, "image/jpeg", w, h, 0, 1000L - i, it.name))
            }
        }
    }

    /** The photo screen's device grid once it holds [count] photos, laid out again (its fixed size is first measured empty). */
    fun deviceGrid(photos: AddPhotosActivity, count: Int): RecyclerView {
        fun grid() = photos.supportFragmentManager.fragments.filterIsInstance<PhotoGridLocalAlbumFragment>()
        check(settleUntil { grid().isNotEmpty() })
        val thumbs = grid().single().requireView().findViewById<RecyclerView>(R.id.rv_thumbnails)
        // The adapter must hold the photos before the relayout. Otherwise the grid keeps its empty
        // first measure and shows no children.
        check(settleUntil { thumbs.adapter!!.itemCount >= count })
        thumbs.requestLayout()
        check(settleUntil { thumbs.childCount >= count })
        return thumbs
    }

    /** Settles until [done] holds or [ms] pass; true when it held. */
    fun settleUntil(ms: Long = 15000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            // Settling comes before each check, so true is returned only after the looper has run
            // at least once; done is checked about ten times a second.
            settle(100)
            if (done()) return true
        }
        return false
    }

    /** Makes an SDK call and settles until it answers; its answer, or the server's error as a failure. */
    fun <T> call(block: (PrinticularCallback<T>) -> Unit): T {
        // A null answer counts as no answer.
        var result: T? = null
        block(object : PrinticularCallback<T> {
            override fun onSuccess(data: T) { result = data }
            // The failure is thrown on the looper during settling, which fails the test there.
            override fun onFailure(error: PrinticularSdkError) { throw AssertionError(error.msg) }
        })
        if (!settleUntil { result != null }) throw AssertionError("no answer")
        return result!!
    }

    /** Waits for the next activity the app starts and starts it as Android would. */
    fun nextActivity(ms: Long = 15000): Activity? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        // nextStartedActivity takes the next recorded start off the queue, so each start is
        // launched once.
        settleUntil(ms) { next = app.nextStartedActivity; next != null }
        return next?.let { launch(it) }
    }

    private fun composeRoots(activity: Activity): List<ViewRootForTest> {
        val found = mutableListOf<ViewRootForTest>()
        fun walk(view: View) {
            if (view is ViewRootForTest) found.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        // menus and dialogs Compose shows in windows of their own
        val global = Class.forName("android.view.WindowManagerGlobal")
        // WindowManagerGlobal keeps the root view of every window in mViews. It is hidden API, so
        // it is read by reflection.
        val windows = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
        (windows as List<*>).filterIsInstance<View>().filter { it.javaClass.name.contains("Popup") && it.context === activity }.forEach(::walk)
        return found
    }

    private fun nodes(activity: Activity): List<SemanticsNode> =
        composeRoots(activity).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }

    /** The texts Compose shows in the activity's window. */
    fun composeTexts(activity: Activity): List<String> =
        nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    /** The texts a person sees: the shown TextViews' and Compose's. */
    fun texts(activity: Activity): List<String> {
        val found = mutableListOf<String>()
        fun walk(view: View) {
            // Invisible and gone views are skipped together with everything under them.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) found.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return found + composeTexts(activity)
    }

    /** Taps the clickable Compose node that shows [text] or is described so (or holds a child that does). */
    fun clickText(activity: Activity, text: String) {
        // In the merged tree a clickable node carries its children's texts; the first match is
        // used.
        val root = composeRoots(activity).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                text in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        var node: SemanticsNode? = root
        // This climbs to the nearest ancestor that can be clicked; the !! fails if none can.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle(300)
    }

    /** Draws the activity's window into target/<name>.png, as the screen would show it. */
    fun savePng(activity: Activity, name: String): File {
        val view = activity.window.decorView
        // The decor view is measured to an exact 1080 × 1920, so the picture doesn't depend on the
        // display's configured size.
        val w = 1080
        val h = 1920
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, whose target folder must exist.
        val file = File("target/$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
