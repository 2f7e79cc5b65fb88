/*
 * Robolectric test, with native graphics, that follows a greeting card from a hub template through
 * the editor into the cart. It then checks the render. Compose screens are reached through their
 * semantics nodes, found under every ViewRootForTest in the window. The editor's thumbnail is
 * driven with raw taps at region centres scaled to the view. A photo is set through the presenter
 * as the picker would set it. Turning, mirroring, reset and the text sheets are driven through
 * their buttons. The test finally checks the cart line's region configurations, the RenderWorker
 * job's SVG size, and the drawn text bitmap.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.slider.RangeSlider
import com.zenvatia.printicularandroid.model.SvgFileHolder
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextAlignment
import org.robolectric.annotation.GraphicsMode
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.galvaren.core.models.SourceTypeEnum
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.screen.tabbedproductselection.view.TabbedProductSelectionActivity
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A greeting card from the hub's templates, edited and put in the cart. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditTemplateActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    /** Taps the first template cell (a clickable Compose node with no role or text). */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        // Collects all Compose roots in the window, then lists their merged semantics nodes.
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(v: View) {
            if (v is ViewRootForTest) roots.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    /** Scrolls the screen's lists down, as a swipe would. */
    private fun scrollDown(activity: Activity) = nodes(activity).mapNotNull { it.config.getOrNull(SemanticsActions.ScrollBy) }
        .forEach { it.action!!.invoke(0f, 1500f) }

    private fun tapFirstTemplate(activity: Activity) {
        // A template cell is found as the first clickable node with neither a role nor text.
        // Buttons and labelled items are passed over.
        nodes(activity).first {
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Role) == null &&
                it.config.getOrNull(SemanticsProperties.Text) == null
        }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun tap(view: View, x: Float, y: Float) {
        // Down and up share one timestamp at the same point in view coordinates, so the view sees
        // a tap and not a long press or a move.
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun greetingCardIsEditedIntoTheCart() {
        AppHost.launch(AppHost.launcherIntent())
        val hub = AppHost.nextActivity()!!
        // Each poll scrolls again, until the tile has come into the composed texts.
        assertTrue(AppHost.settleUntil { scrollDown(hub); "Greeting Cards" in AppHost.composeTexts(hub) })
        AppHost.online(hub)
        AppHost.clickText(hub, "Greeting Cards")
        val tabs = AppHost.nextActivity() as TabbedProductSelectionActivity
        // the server's card product heads a row of the server's card templates
        assertTrue(AppHost.settleUntil { "Folded greeting card" in AppHost.composeTexts(tabs) })
        tapFirstTemplate(tabs)
        val edit = AppHost.nextActivity() as EditTemplateActivity
        // the tapped template of the server's, for the server's card, on the cart line
        val line = PrinticularApplication.getPrinticularOrder().v2OrderItems.single().lineItems.first()
        assertEquals("card", line.productTemplate!!.templateType)
        assertTrue(AppHost.settleUntil { "Folded greeting card" in AppHost.texts(edit) })
        // The first page of the first variant is the card's front.
        val front = line.productTemplate!!.variants!!.first().pages.first()

        // a photo for the image region, applied as the photo picker applies its choice
        val file = File(edit.cacheDir, "beach.png")
        // A 1200×1300 PNG, taller than it is wide, so a quarter turn swaps its sides.
        file.outputStream().use { Bitmap.createBitmap(1200, 1300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val photo = Photo("beach", Uri.fromFile(file), Uri.fromFile(file), SourceTypeEnum.LOCAL, "beach.png")
            .apply { localFileUriString = Uri.fromFile(file).toString(); width = 1200; height = 1300 }
        val imageRegion = front.productTemplateImageRegions.first()
        val presenter = edit.editTemplatePresenter
        val imageConfig = presenter.getRegionConfiguration(imageRegion) as ImageRegionConfiguration
        imageConfig.photo = photo
        // Sets the photo on the region's configuration, then tells the presenter, as the photo
        // picker's result would.
        presenter.onPhotosUpdated(listOf(photo), imageConfig, true)
        AppHost.settle(500)

        // the front page's thumbnail: a tap on its text region opens the text controls
        val thumbnails = edit.findViewById<RecyclerView>(R.id.recyclerViewThumbnails)
        val textRegion = front.productTemplateTextRegions.first()
        val text = presenter.getRegionConfiguration(textRegion) as TextRegionConfiguration
        // The wait lasts until the text view has a width, that is, until the page thumbnail is
        // laid out.
        assertTrue(AppHost.settleUntil { thumbnails.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.ivText)?.width ?: 0 > 0 })
        val page = thumbnails.findViewHolderForAdapterPosition(0)!!.itemView
        val frame = page.findViewById<View>(R.id.ivFrame)
        // Template units are turned into view pixels. A region's centre (x + width/2, y +
        // height/2) times this scale is where the tap lands.
        val viewScale = frame.width / front.width.toDouble()
        // a tap on the image region opens the image sheet: the photo turned right and mirrored, then done
        tap(page.findViewById(R.id.selectionView), ((imageRegion.x + imageRegion.width!! / 2) * viewScale).toFloat(), ((imageRegion.y + imageRegion.height!! / 2) * viewScale).toFloat())
        val imageSheet = edit.findViewById<View>(R.id.bottomSheetEditImage)
        // Waits for the sheet to be expanded and for its preview to hold the photo.
        assertTrue(AppHost.settleUntil { BottomSheetBehavior.from(imageSheet).state == BottomSheetBehavior.STATE_EXPANDED &&
            imageSheet.findViewById<ImageView>(R.id.ivPhoto).drawable != null })
        // Each tool opens its panel first: rotate, then rotate right; flip, then flip
        // horizontally.
        val turnAndMirror = { listOf(R.id.rotate, R.id.buttonRotateRight, R.id.flip, R.id.buttonFlipHorizontal).forEach { imageSheet.findViewById<View>(it).performClick() } }
        turnAndMirror()
        // reset undoes both: the preview shows the photo upright again, and turning and mirroring start afresh
        imageSheet.findViewById<View>(R.id.reset).performClick()
        AppHost.settle(300)
        val preview = FloatArray(9).also { imageSheet.findViewById<ImageView>(R.id.ivPhoto).imageMatrix.getValues(it) }
        // After reset the matrix has a positive x scale and no skew, so the preview is upright and
        // not mirrored.
        assertTrue(preview[Matrix.MSCALE_X] > 0 && preview[Matrix.MSKEW_X] == 0f)
        turnAndMirror()
        imageSheet.findViewById<View>(R.id.buttonDone).performClick()
        AppHost.settle(500)
        tap(page.findViewById(R.id.selectionView), ((textRegion.x + textRegion.width!! / 2) * viewScale).toFloat(), ((textRegion.y + textRegion.height!! / 2) * viewScale).toFloat())
        AppHost.settle(500)
        val controls = edit.findViewById<View>(R.id.bottomSheetEditText)
        // A tap on the text region opens the text controls, and they rest collapsed.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(controls).state)

        // the text, typed into the text sheet
        controls.findViewById<View>(R.id.buttonText).performClick()
        val enterText = edit.findViewById<View>(R.id.bottomSheetEnterText)
        enterText.findViewById<EditText>(R.id.edit_text).setText("Happy 40th, Sam!")
        AppHost.settle(300)
        enterText.findViewById<View>(R.id.buttonDone).performClick()
        // the server's font, chosen in the font sheet's list
        controls.findViewById<View>(R.id.buttonFont).performClick()
        val fonts = edit.findViewById<View>(R.id.bottomSheetEditTextFont)
        val fontList = fonts.findViewById<RecyclerView>(R.id.recyclerViewTextFont)
        assertTrue(AppHost.settleUntil { fontList.findViewHolderForAdapterPosition(0) != null })
        val fontItem = fontList.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Sans", fontItem.findViewById<TextView>(R.id.textViewFont).text.toString())
        fontItem.performClick()
        AppHost.settle(500)
        fonts.findViewById<View>(R.id.buttonDone).performClick()
        // a smaller size on the size sheet's slider
        controls.findViewById<View>(R.id.buttonSize).performClick()
        val sizes = edit.findViewById<View>(R.id.bottomSheetEditTextSize)
        val slider = sizes.findViewById<RangeSlider>(R.id.sliderSize)
        // The slider takes a list because it is a RangeSlider. Here it holds one thumb, at 36.
        slider.values = listOf(36f)
        sizes.findViewById<View>(R.id.buttonDone).performClick()
        // black, the first of the server's colours in the colour sheet
        controls.findViewById<View>(R.id.buttonColor).performClick()
        val colours = edit.findViewById<View>(R.id.bottomSheetEditTextColor)
        val colourList = colours.findViewById<RecyclerView>(R.id.recyclerViewTextColor)
        assertTrue(AppHost.settleUntil { colourList.findViewHolderForAdapterPosition(0) != null })
        colourList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        colours.findViewById<View>(R.id.buttonDone).performClick()
        // right aligned
        controls.findViewById<View>(R.id.buttonAlignment).performClick()
        val alignment = edit.findViewById<View>(R.id.bottomSheetEditAlignment)
        alignment.findViewById<View>(R.id.buttonRightAlign).performClick()
        alignment.findViewById<View>(R.id.buttonDone).performClick()
        AppHost.settle(300)

        val save = edit.findViewById<View>(R.id.buttonAddToCart)
        // With the photo and text set, the add-to-cart button is enabled.
        assertTrue(save.isEnabled)
        // the tap puts the edited regions on the cart line and starts their render
        save.performClick()
        val configs = line.pageConfigurations!!.first().regionConfigurations
        // Finds the image configuration by its region's key.
        val image = configs.filterIsInstance<ImageRegionConfiguration>().single { it.productTemplateRegion?.key == imageRegion.key }
        assertEquals(photo, image.photo)
        // turned a quarter right (once, after the reset) and mirrored: the axes swap, both skews positive, at the scale by
        // which the turned 1300 x 1200 photo covers the 1200 x 1300 region, centred across it
        assertEquals(listOf(0f, 0f), listOf(image.scaleX, image.scaleY))
        assertEquals(image.skewX, image.skewY)
        // The turned photo is 1300 wide and 1200 tall. To fill the region's 1300 height, 1200 must
        // grow by 1300/1200 ≈ 1.083.
        assertEquals(1300 / 1200.0, image.skewX.toDouble(), 0.01)
        // At that factor the width becomes 1300 × 1300/1200 ≈ 1408.3. Centring it over 1200 gives
        // (1200 − 1408.3)/2 ≈ −104.2, within 2.
        assertEquals((1200 - 1300 * 1300 / 1200.0) / 2, image.translationX.toDouble(), 2.0)
        // the cart line's text region carries the edits
        assertTrue(text in configs)
        // The size is checked as an Int 36, the slider's 36f as stored.
        assertEquals(listOf("Happy 40th, Sam!", "Sans", 36, "#000000", TextAlignment.RIGHT),
            listOf(text.text, text.font!!.name, text.textSize, text.color!!.hex, text.alignment))
        assertEquals(listOf("Sans"), text.availableFonts.map { it.name })
        // The chosen font has a local file with content.
        assertTrue(File(text.font!!.localPath!!).length() > 0)

        // the render the editor started: the card's page at the product's size, the text drawn in black
        AppHost.settle(300)
        // The render waits for a network, so going online lets it run.
        AppHost.online(edit)
        val work = WorkManager.getInstance(edit)
        // Waits up to 20000 for the single RenderWorker-tagged job to finish. single throws if
        // there are none or several.
        assertTrue(AppHost.settleUntil(20000) { work.getWorkInfosByTag("RenderWorker").get().single().state.isFinished })
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfosByTag("RenderWorker").get().single().state)
        val product = line.product!!
        val svg = line.primaryImages.single() as SvgFileHolder
        // The SVG's size equals the product's pixel size, read with getPixelWidth(true) and
        // getPixelHeight(true).
        assertEquals(listOf(product.getPixelWidth(true), product.getPixelHeight(true)), listOf(svg.pixelWidth, svg.pixelHeight))
        val drawn = text.componentImage!!
        // The text image is one of the line's component images, and the SVG refers to it by its
        // remote location.
        assertTrue(drawn in line.componentImages && drawn.remoteFileLocation!! in File(svg.svgFileLocation).readText())
        val bitmap = File(drawn.fileLocation).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The drawn text bitmap is the text region's width and height, each cut to an Int.
        assertEquals(listOf(textRegion.width!!.toInt(), textRegion.height!!.toInt()), listOf(bitmap.width, bitmap.height))
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // At least one pixel is exactly opaque black, so the text was drawn in the chosen colour.
        assertTrue(pixels.any { it == Color.BLACK })
    }
}
