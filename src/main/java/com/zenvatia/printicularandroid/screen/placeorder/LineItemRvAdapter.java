/*
 * Fills an order summary list with one row per product, followed by optional freight, savings and
 * tax rows and a closing total row. getItemCount and getItemViewType work out the row layout from
 * the product count, whether a positive discount exists and whether the print service delivers.
 * onBindViewHolder then sends each row to its setup method. Amounts come from the order fields
 * that updateOrderInfo sets. Product prices prefer the raw line items' unit prices and otherwise
 * come from the print service.
 */
package com.zenvatia.printicularandroid.screen.placeorder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galvaren.printicularsdk.model.jsonapi.LineItem;
import com.galvaren.printicularsdk.model.jsonapi.Order;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ItemOrderItemBinding;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.settings.CurrencySettings;
import com.zenvatia.printicularandroid.util.GeneralUtils;
import com.zenvatia.printicularandroid.util.PrintServiceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LineItemRvAdapter extends RecyclerView.Adapter<LineItemRvAdapter.LineItemViewHolder> {

    private static final int ITEM_VIEW = 0;
    private static final int SAVINGS_VIEW = 1;
    private static final int FREIGHT_VIEW = 2;
    private static final int TAX_VIEW = 3;
    private static final int TOTAL_VIEW = 4;

    /**
     * Static, so every instance shares one order, and each new adapter replaces the order used by
     * all of them.
     */
    private static PrinticularOrder sPrinticularOrder;
    /**
     * Insertion order fixes the order of the product rows, and each value is that product's
     * quantity.
     */
    private final LinkedHashMap<Product, Integer> mProductQtyLinkedHashMap;
    private List<LineItem> mRawLineItems;
    /**
     * getItemCount sets a zero or negative discount back to null, so the rest of the adapter
     * treats it as no discount.
     */
    private Double mDiscount;
    private Double mFreight;
    private Double mTax;
    /**
     * The order total from the server. When present, the total row shows it as it is, instead of a
     * locally summed total.
     */
    private Double mTotalAfterDiscount;

    public LineItemRvAdapter(PrinticularOrder printicularOrder,
                             LinkedHashMap<Product, Integer> productQtyLinkedHashMap,
                             List<LineItem> rawLineItems) {
        sPrinticularOrder = printicularOrder;
        mProductQtyLinkedHashMap = productQtyLinkedHashMap;
        mRawLineItems = rawLineItems;
    }

    @Override
    public LineItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemOrderItemBinding binding = ItemOrderItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new LineItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final LineItemViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM_VIEW) {
            setUpItemView(holder, position);
        } else if (holder.getItemViewType() == SAVINGS_VIEW) {
            setUpSavingsView(holder, position);
        } else if (holder.getItemViewType() == FREIGHT_VIEW) {
            setUpFreightView(holder, position);
        } else if (holder.getItemViewType() == TAX_VIEW) {
            setUpTaxView(holder);
        } else if (holder.getItemViewType() == TOTAL_VIEW) {
            setUpTotalView(holder, position);
        }
    }

    private void setUpItemView(final LineItemViewHolder holder, int position) {
        // Copies the keys and values into lists so that a row position can pick the entry at that
        // place in insertion order.
        Product product = new ArrayList<>(mProductQtyLinkedHashMap.keySet()).get(position);
        Integer quantity = new ArrayList<>(mProductQtyLinkedHashMap.values()).get(position);

        double price = 0;

        // A product with no name skips its description and adds nothing to the price, so its row
        // shows a price of 0.
        if (product.getName() != null && !product.getName().isEmpty()) {
            holder.mTvItem.setText(quantity + " @ " + product.getShortDescription());

            price = quantity * getProductPrice(holder.itemView.getContext(),
                    sPrinticularOrder.getPrintService(), product, sPrinticularOrder.getStore());
        }

        holder.mTvTotal.setText(GeneralUtils.getPriceString(
                holder.itemView.getContext(), price));
    }

    private void setUpSavingsView(final LineItemViewHolder holder, int position) {
        // The savings row is shown only when a positive discount exists, so this null check guards
        // a row that has not been laid out.
        if (mDiscount != null) {
            holder.mTvItem.setText(R.string.savings);
            holder.mTvTotal.setText(GeneralUtils.getDiscountString(
                    holder.itemView.getContext(), mDiscount));
            holder.mTvItem.setTextColor(ContextCompat
                    .getColor(holder.itemView.getContext(), R.color.material_red_900));
            holder.mTvTotal.setTextColor(ContextCompat
                    .getColor(holder.itemView.getContext(), R.color.material_red_900));
        }
    }

    private void setUpFreightView(final LineItemViewHolder holder, int position) {
        // Freight and tax rows exist only for delivery. A null amount means the server has no
        // address yet, so the row asks for one instead of showing a price.
        if (sPrinticularOrder.getPrintService().getFulfillmentType() == FulfillmentType.DELIVERY) {
            holder.mTvItem.setText(R.string.freight);
            if (mFreight == null) {
                holder.mTvTotal.setText(R.string.please_enter_address);
            } else {
                holder.mTvTotal.setText(GeneralUtils.getPriceString(
                        holder.itemView.getContext(), mFreight));
            }
        }
    }

    private void setUpTaxView(final LineItemViewHolder holder) {
        CurrencySettings currencySettings =
                GeneralUtils.getCurrencySettings(holder.itemView.getContext());
        if (sPrinticularOrder.getPrintService().getFulfillmentType() == FulfillmentType.DELIVERY) {
            holder.mTvItem.setText(GeneralUtils
                    .capitalize(currencySettings.getTaxName()));
            if (mTax == null) {
                holder.mTvTotal.setText(R.string.please_enter_address);
            } else {
                holder.mTvTotal.setText(GeneralUtils.getPriceString(
                        holder.itemView.getContext(), mTax));
            }
        }
    }

    private void setUpTotalView(final LineItemViewHolder holder, int position) {
        Double total = 0d;
        // Freight is added first, but a server total replaces the whole value. The local sum only
        // builds on the freight. For example, freight 5 plus two items of 3.50 gives 12.
        if (sPrinticularOrder.getPrintService().getFulfillmentType() == FulfillmentType.DELIVERY && this.mFreight != null) {
            total += this.mFreight;
        }

        if (mTotalAfterDiscount != null) {
            total = mTotalAfterDiscount;
        } else {
            for (Map.Entry<Product, Integer> entry : mProductQtyLinkedHashMap.entrySet()) {
                if (entry.getKey().getName() != null && !entry.getKey().getName().isEmpty()) {
                    total += (entry.getValue() * getProductPrice(holder.itemView.getContext(),//product price per unit
                            sPrinticularOrder.getPrintService(), entry.getKey(), sPrinticularOrder.getStore()));
                }
            }
        }

        // For delivery, a missing or negative freight hides the total and shows the address prompt
        // instead.
        if (sPrinticularOrder.getPrintService().getFulfillmentType() == FulfillmentType.DELIVERY
                && (mFreight == null || mFreight < 0)) {
            holder.mTvTotal.setText(R.string.please_enter_address);
        } else {
            holder.mTvTotal.setText(GeneralUtils.getPriceString(
                    holder.itemView.getContext(), total));
        }

        //make it bigger and bolder
        holder.mTvItem.setTextSize(15);
        holder.mTvTotal.setTextSize(15);
        holder.mTvItem.setTypeface(holder.mTvItem.getTypeface(), Typeface.BOLD);
        holder.mTvTotal.setTypeface(holder.mTvTotal.getTypeface(), Typeface.BOLD);
        holder.mTvItem.setTextColor(ContextCompat
                .getColor(holder.itemView.getContext(), R.color.material_light_black));
        holder.mTvTotal.setTextColor(ContextCompat
                .getColor(holder.itemView.getContext(), R.color.material_light_black));
        // Padding is removed so that the larger bold total text lines up across the row.
        holder.mLlItem.setPadding(0, 0, 0, 0);

        Context context = holder.itemView.getContext();
        CurrencySettings currencySettings = GeneralUtils.getCurrencySettings(holder.itemView.getContext());
        String currentCurrency = PrintServiceUtils.getCurrentCurrency(context, sPrinticularOrder);
        String formattedTaxString;
        // Pickup orders whose tax is paid in store get a label with just the currency. Every other
        // case names both the currency and the tax.
        if (sPrinticularOrder.getPrintService().getFulfillmentType() == FulfillmentType.PICKUP
                && currencySettings.isTaxInStore()) {
            formattedTaxString = String.format(GeneralUtils.getCurrentLocale(context),
                    context.getString(R.string.total_tax_in_store), currentCurrency);
        } else {
            String taxName = currencySettings.getTaxName();
            formattedTaxString = String.format(context.getString(R.string.total_tax),
                    currentCurrency, taxName);
        }
        String descriptionText = context.getString(R.string.total_header)
                + " " + formattedTaxString;
        holder.mTvItem.setText(descriptionText);
    }

    @Override
    public int getItemViewType(int position) {
        if (sPrinticularOrder.getPrintService().getFulfillmentType() == FulfillmentType.DELIVERY) {
            if (mDiscount != null) {
                if (position == getItemCount() - 1) return TOTAL_VIEW;
                else if (position == getItemCount() - 2) return TAX_VIEW;
                else if (position == getItemCount() - 3) return SAVINGS_VIEW;
                else if (position == getItemCount() - 4) return FREIGHT_VIEW;
                else return ITEM_VIEW;
            } else {
                if (position == getItemCount() - 1) return TOTAL_VIEW;
                else if (position == getItemCount() - 2) return TAX_VIEW;
                else if (position == getItemCount() - 3) return FREIGHT_VIEW;
                else return ITEM_VIEW;
            }
        } else {
            if (mDiscount != null) {
                if (position == getItemCount() - 1) return TOTAL_VIEW;
                else if (position == getItemCount() - 2) return SAVINGS_VIEW;
                else return ITEM_VIEW;
            } else {
                if (position == getItemCount() - 1) return TOTAL_VIEW;
                else return ITEM_VIEW;
            }
        }
    }

    @Override
    public int getItemCount() {
        // 1 extra for the total view
        int count = this.mProductQtyLinkedHashMap.size() + 1;
        // Starts at products + 1 for the total row. A positive discount adds a savings row, and
        // delivery adds freight and tax rows. For example, 3 products with a 2.0 discount on
        // delivery gives 3 + 1 + 1 + 2 = 7 rows.
        if (mDiscount == null || mDiscount <= 0) {
            mDiscount = null;
        } else {
            count++;
        }
        if (sPrinticularOrder.getPrintService().getFulfillmentType() == FulfillmentType.DELIVERY) {
            //add the freight and tax rows if this is a delivery
            return count + 2;
        } else {
            return count;
        }
    }

    /**
     * Every field is overwritten, nulls included, so a missing value reverts its row to the
     * address prompt or hides savings. notifyDataSetChanged then recounts and rebinds all rows.
     */
    public void updateOrderInfo(Order order) {
        this.mFreight = order.getFreightTotal();
        this.mDiscount = order.getDiscount();
        this.mTax = order.getTaxTotal();
        this.mTotalAfterDiscount = order.getTotal();

        notifyDataSetChanged();
    }

    /**
     * A raw line item is matched by object identity, not equality, and its unit price string is
     * parsed with Double.parseDouble. Without a match it falls back to PrintServiceUtils, and a
     * null price from there yields Integer.MAX_VALUE.
     */
    private double getProductPrice(Context context, PrintService printService, Product product,
                                   Store store) {
        if (this.mRawLineItems != null && !this.mRawLineItems.isEmpty()) {
            for (LineItem lineItem : this.mRawLineItems) {
                if (product == lineItem.getProduct()) {
                    return Double.parseDouble(lineItem.getUnitPrice());
                }
            }
        }

        Double price = PrintServiceUtils.getPrice(context, printService, product, store);
        return price != null ? price : Integer.MAX_VALUE;
    }

    /**
     * The id is the row position, so ids follow positions rather than products.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row container and its two text views from the binding, so binding does not have
     * to look them up again.
     */
    static class LineItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlItem;
        TextView mTvItem;
        TextView mTvTotal;

        public LineItemViewHolder(ItemOrderItemBinding binding) {
            super(binding.getRoot());
            mLlItem = binding.llItem;
            mTvItem = binding.tvItem;
            mTvTotal = binding.tvTotal;
        }
    }
}
