/*
 * Shows the preview photos of one cart order item as a snapping, paged list with an "n of total"
 * counter, a delete button and, for gift items, an HTML long description. onCreate wires the views
 * and reads the item index and preview flag from the intent. Each onResume looks the item up again
 * in the shared order, builds a fresh ZoomedCartItemsRvAdapter and refreshes the counter. Deleting
 * removes the item from the shared order's list and closes the screen.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatia.photokit.models.DesignerPrintsPhoto;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ActivityZoomedCartBinding;
import com.zenvatia.printicularandroid.model.LineItem;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity;
import com.zenvatia.printicularandroid.util.FixedProductUtils;

import java.util.Locale;

public class ZoomedCartActivity extends DynamicLinkActivity {

    /**
     * Intent extra with the index of the order item in the shared order's item list; when absent
     * it defaults to 0.
     */
    public static final String IMAGE_POSITION = "com.galvaren.printicular.imagelocation";
    public static final String SHOW_DESIGNER_PRINT_PREVIEW = "com.galvaren.printicular.showdesignerprintpreview";
    private ActivityZoomedCartBinding binding;

    RecyclerView      mRvZoomedImages;
    Toolbar           mToolbar;
    ImageButton       mDelete;
    ZoomedCartItemsRvAdapter mZoomedCartItemsRvAdapter;
    TextView mImageCounter, longDescription;

    private int orderItemPosition = 0;
    private OrderItem orderItem;
    private boolean shouldShowDesignerPrintPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity reports the app is not ready, nothing is inflated and every view
        // field stays null.
        if (!mIsAppReady) return;

        binding = ActivityZoomedCartBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        this.mRvZoomedImages = binding.rvCartZoomedImage;
        this.mToolbar = binding.layoutToolbar.cartToolbar;
        this.mDelete = binding.layoutToolbar.btnDelete;
        mDelete.setOnClickListener(v -> onClickDeleteBtn());
        this.mImageCounter = binding.tvCartZoomedImageCounter;
        this.longDescription = binding.textViewLongDescription;

        orderItemPosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
        shouldShowDesignerPrintPreview = getIntent().getBooleanExtra(SHOW_DESIGNER_PRINT_PREVIEW, false);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Each fling settles on exactly one photo, so the first visible position matches the photo
        // on screen.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRvZoomedImages);

        mRvZoomedImages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setImageCounterText();
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up by index on every resume, so the index must still lie inside the order's item
        // list.
        orderItem = sPrinticularOrder.getOrderItems().get(orderItemPosition);
        // A designer print with no related photos has nothing to show, so the screen is closed;
        // finish() only schedules closing, so the adapter below is still built.
        if (orderItem.isDesignerPrint() && ((DesignerPrintsPhoto) orderItem.getOriginalPhoto()).getRelatedPhotos().isEmpty()) {
            finish();
        }
        mZoomedCartItemsRvAdapter = new ZoomedCartItemsRvAdapter(orderItem, shouldShowDesignerPrintPreview);
        mRvZoomedImages.setAdapter(mZoomedCartItemsRvAdapter);
        mRvZoomedImages.setHasFixedSize(true);

        // Posted so the counter is computed after the new adapter is laid out; before layout,
        // findFirstVisibleItemPosition returns NO_POSITION (-1).
        mRvZoomedImages.post(ZoomedCartActivity.this::setImageCounterText);
        if (orderItem != null && FixedProductUtils.Companion.isGiftOrderItem(orderItem)) {
            longDescription.setVisibility(View.VISIBLE);
            // Only the first line item's product supplies the text, so a gift item needs at least
            // one line item.
            longDescription.setText(Html.fromHtml(orderItem.getLineItems().get(0).getProduct().getLongDescription()));
        } else {
            longDescription.setVisibility(View.GONE);
        }
    }

    public void onClickDeleteBtn() {
        if (orderItem == null) return;
        sPrinticularOrder.getOrderItems().remove(orderItem);
        finish();
    }

    private Integer getRecyclerViewPosition() {
        RecyclerView.LayoutManager layoutManager = mRvZoomedImages.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // A null return means the layout manager has no such query, and the counter is then
            // left unchanged.
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return null;
    }

    private void setImageCounterText() {
        Integer currentIndex = getRecyclerViewPosition();
        if (currentIndex == null) return;
        int total = mZoomedCartItemsRvAdapter.getItemCount();
        // Positions are zero-based, so index 1 of 5 photos is formatted into image_count as 2 and
        // 5.
        mImageCounter.setText(String.format(Locale.getDefault(), getString(R.string.image_count), currentIndex + 1, total));
    }

    @Override
    protected String getAnalyticsName() {
        return "ZoomedCartScreen";
    }
}
