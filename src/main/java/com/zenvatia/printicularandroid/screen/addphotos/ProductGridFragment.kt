/*
 * Shows a one-column product grid for a single source type. It listens to one product processor
 * held by the application, which carries product lists or errors wrapped as Notification values.
 * onViewCreated builds the adapter and subscribes to that processor. Each emission is handled on
 * the main thread and leads to the list, empty or error path, which switch the progress and retry
 * views. onStart and onResume push lists into the processor so the subscription redraws, and a tap
 * on a cell sends its product to the hosting activity's add-to-cart processor and flips the cell's
 * tick.
 */
package com.zenvatia.printicularandroid.screen.addphotos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.V2Client
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.FragmentProductPageBinding
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.ui.GridSpacingItemDecoration
import com.zenvatia.printicularandroid.ui.ItemClickSupport
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.ScreenUtils

import io.reactivex.Notification
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

class ProductGridFragment : BaseFragment(), SourceTabChanger {

    private lateinit var binding: FragmentProductPageBinding

    private lateinit var rvThumbnails: RecyclerView
    private lateinit var constraintLayoutRetry: ConstraintLayout
    private lateinit var frameLayoutProgress: FrameLayout
    private lateinit var buttonRetry: Button

    /**
     * Holds the processor subscription so onDestroyView can dispose it. clear() keeps the
     * container usable, so a recreated view can subscribe again.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Assigned in onViewCreated from the application object, so every holder of that application
     * shares it; touching it earlier throws because it is lateinit.
     */
    lateinit var productListPublishProcessor : PublishProcessor<Notification<List<IProduct>>>

    internal lateinit var sourceType: EnumSourceType
    lateinit var productRvAdapter: ProductRvAdapter
    /**
     * Last list shown, empty until showProductList replaces it. The click listener indexes into
     * this field, so it must match what the adapter displays.
     */
    private var productList: List<IProduct> = ArrayList()
    private lateinit var productTags: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These casts throw if the fragment was not built through newInstance: requireArguments
        // fails on missing arguments, and a missing key yields null, which fails the non-null
        // cast.
        sourceType = requireArguments().get(KEY_SOURCE_TYPE) as EnumSourceType
        productTags = requireArguments().get(KEY_PRODUCT_TAGS) as String
    }

    private val DEFAULT_THUMBNAIL_COLUMN_COUNT = 1
    private val GRID_SPACING = 2F


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProductPageBinding.inflate(inflater, container, false)
        rvThumbnails = binding.rvThumbnails
        constraintLayoutRetry = binding.clRetry
        frameLayoutProgress = binding.flProgress
        buttonRetry = binding.btnRetry
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Casting assumes the running application is PrinticularApplication.
        productListPublishProcessor = (context?.applicationContext as PrinticularApplication).mProductProcessor
        val addedItems = PrinticularApplication.getPrinticularOrder().v2OrderItems

        // The adapter starts from the cached productList, which is empty on first creation and
        // keeps the earlier list after the view is recreated. It also receives the order's
        // v2OrderItems.
        productRvAdapter = ProductRvAdapter(productList, addedItems)
        rvThumbnails.adapter = productRvAdapter

        val columnCount = getThumbnailColumnCount()
        val gridLayoutManager = GridLayoutManager(context, columnCount)
        rvThumbnails.layoutManager = gridLayoutManager
        rvThumbnails.setHasFixedSize(true)

        val spacingInPixels: Int = ScreenUtils.getPxFormDp(requireContext(), GRID_SPACING)
        // The same columnCount goes to the decoration and to the layout manager, so spacing
        // follows the real column layout.
        val itemDecoration = GridSpacingItemDecoration(columnCount, spacingInPixels, false)
        rvThumbnails.addItemDecoration(itemDecoration)

        // observeOn moves every emission to the main thread, wherever onNext was called, so the
        // handlers below can change views.
        productListPublishProcessor
            .toObservable()
            .subscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Notification<List<IProduct>>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                // An error notification returns early, before the value is read. A completion
                // notification has a null value and isOnError false, so it ends up in the empty
                // branch and shows the retry layout.
                override fun onNext(t: Notification<List<IProduct>>) {
                    val productList = t.value
                    if (t.isOnError) {
                        handleGettingProductError(t.error)
                        return
                    }
                    if (productList == null || productList.isEmpty()) {
                        handleProductEmpty()
                    } else {
                        showProductList(productList)
                    }
                }

                // Reached only if the processor itself terminates with an error; after that this
                // subscription receives nothing more.
                override fun onError(e: Throwable) {
                    handleGettingProductError(e)
                }

                override fun onComplete() {
                }
            })

        ItemClickSupport.addTo(rvThumbnails)
            .setOnItemClickListener { _, position, v ->
                val product = productList[position]
                val addPhotosActivity = activity as AddPhotosActivity
                // The product is forwarded on every tap, whether the tick is being set or cleared.
                // The tick toggle below only changes this cell's view.
                addPhotosActivity.addToCartPublishProcessor.onNext(product)
                val ivTick = v.findViewById<ImageView>(R.id.iv_tick)
                if (ivTick.visibility == View.VISIBLE) {
                    ivTick.visibility = View.INVISIBLE
                } else {
                    ivTick.visibility = View.VISIBLE
                }
            }
    }

    override fun onStart() {
        super.onStart()
        // Progress stays visible until an emission reaches the subscriber and hides it.
        showProgress()
        productRvAdapter.notifyDataSetChanged()

        if (productList.isNotEmpty()) {
            // Posting defers the re-emission until the RecyclerView's queued work has run.
            // Re-sending the cached list hides the progress again. Because the processor is
            // shared, other subscribers also receive this list.
            rvThumbnails.post { productListPublishProcessor.onNext(Notification.createOnNext(productList)) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only when nothing has been cached yet. getProduct's result goes through the same
        // handler, so an empty result shows the retry layout.
        if (productList.isEmpty() && context != null) {
            productListPublishProcessor.onNext(Notification.createOnNext(getProduct()))
        }
    }

    /**
     * Passes the request to the hosting activity when it implements SourceTabChanger, and does
     * nothing otherwise.
     */
    override fun changeSource(sourceType: EnumSourceType) {
        val activity = activity
        if (activity is SourceTabChanger) {
            activity.changeSource(sourceType)
        }
    }

    private fun showProductList(productList: List<IProduct>) {
        hideProgress()
        hideRetryLayout()
        // The field is stored before the adapter updates, so a click after the refresh indexes the
        // new list.
        this.productList = productList
        productRvAdapter.updateList(productList)
    }

    private fun handleProductEmpty() {
        hideProgress()
        displayRetryLayout()
    }

    /**
     * A null throwable still hides progress and shows retry, and null is then logged as the
     * message.
     */
    internal fun handleGettingProductError(throwable: Throwable?) {
        throwable?.printStackTrace()
        hideProgress()
        displayRetryLayout()
        logError(
            "loading_product_failed",
            "ProductGridFragment: $sourceType",
            null,
            null,
            throwable?.message
        )
    }

    private fun getProduct(): List<IProduct> {
        // The source type has to be set from the arguments
        sourceType
        return emptyList()
    }

    private fun displayRetryLayout() {
        constraintLayoutRetry.visibility = View.VISIBLE
        // Setting the listener again on each display replaces the old one, so taps do not trigger
        // stacked requests.
        buttonRetry.setOnClickListener { l ->
            if (isNetworkAvailable(l.context)) {
                showProgress()

                val country= requireContext().getCurrentCountry()

                // Requests the client for the current country's slug and code, passing the
                // comma-joined tag string. A non-null client re-emits getProduct() through the
                // processor. A null client emits nothing, so the progress view stays visible.
                sdk.getClientByCountry(
                    country.countryInfo.slug,
                    country.countryInfo.countryCode,
                    "null," +
                            "card," +
                            "folded-card," +
                            "template-card," +
                            "photo-poster," +
                            "wg-canvas," +
                            "wg-poster," +
                            "sticker," +
                            "gift," +
                            "photo-mugs," +
                            "glass-stein," +
                            "art-print," +
                            "price-variant-f," +
                            "price-variant-g," +
                            "price-variant-h," +
                            "price-variant-i," +
                            "price-variant-j," +
                            "coasters," +
                            "photo-book," +
                            "photo-calendar," +
                            "photo-book-client-supplied-cover," +
                            "photo-book-window-cover," +
                            "zombie," +
                            "ai-transform",
                    object : PrinticularCallback<V2Client> {
                        override fun onSuccess(data: V2Client?) {
                            data?.let {
                                val products = getProduct()
                                productListPublishProcessor.onNext(Notification.createOnNext(products))
                            }
                        }

                        override fun onFailure(error: PrinticularSdkError?) {
                            // The SDK error is passed in as the throwable, so the retry layout
                            // comes back for another attempt.
                            handleGettingProductError(error)
                            ErrorUtils.displaySnackBar(context, l, error?.msg)
                        }
                    })
            } else {
                ErrorUtils.displaySnackBar(l, R.string.ncd_title)
            }
        }
    }

    private fun hideRetryLayout() {
        constraintLayoutRetry.visibility = View.GONE
    }

    private fun showProgress() {
        frameLayoutProgress.visibility = View.VISIBLE
        // Hiding the retry layout here keeps retry and progress from showing at the same time.
        hideRetryLayout()
    }

    private fun hideProgress() {
        frameLayoutProgress.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the subscription here stops later emissions from reaching views released with
        // this view. The next onViewCreated subscribes again.
        mCompositeDisposable.clear()
    }


    private fun getThumbnailColumnCount(): Int {
        return DEFAULT_THUMBNAIL_COLUMN_COUNT
    }


    companion object {
        const val KEY_SOURCE_TYPE = "ProductGridFragment.KEY_SOURCE_TYPE"
        const val KEY_PRODUCT_TAGS = "ProductGridFragment.KEY_PRODUCT_TAG"

        /**
         * Puts both values into the arguments that onCreate reads. The tags string is stored with
         * putSerializable under KEY_PRODUCT_TAGS, and it is read back with the same key.
         */
        fun newInstance(sourceType: EnumSourceType, productTags: String): ProductGridFragment {

            val args = Bundle()
            args.putSerializable(KEY_SOURCE_TYPE, sourceType)
            args.putSerializable(KEY_PRODUCT_TAGS, productTags)

            val fragment = ProductGridFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
