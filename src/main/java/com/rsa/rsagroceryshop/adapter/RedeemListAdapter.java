/*
 * RecyclerView adapter for qualified reward tiers on the redeem screen. Each row shows title,
 * points and image, plus a checkbox whose visibility comes from the tier's qualified flag and
 * whose image comes from its selected flag. Row taps go to
 * RedeemActivity.RedeemInterface.selectRedeem with the tapped position and the wanted new state.
 * The adapter never changes isSelected itself, so a tap only shows up once the interface
 * implementation updates the item and the list is rebound.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.RedeemActivity;
import com.rsa.rsagroceryshop.models.ResponseQualifiedRewardTiers;
import com.rsa.rsagroceryshop.utils.Utility;

import java.util.ArrayList;

public class RedeemListAdapter extends RecyclerView.Adapter<RedeemListAdapter.ShopViewHolder> {
    Context context;
    private ArrayList<ResponseQualifiedRewardTiers.QualifiedRewardTiers> qualifiedRewardTiersArrayList;
    /**
     * Receives every row tap; it owns the selection change and any refresh that should follow.
     */
    RedeemActivity.RedeemInterface redeemInterface;

    public RedeemListAdapter(Context context, ArrayList<ResponseQualifiedRewardTiers.QualifiedRewardTiers> qualifiedRewardTiers, RedeemActivity.RedeemInterface redeemInterface) {
        this.context = context;
        this.redeemInterface = redeemInterface;
        this.qualifiedRewardTiersArrayList = qualifiedRewardTiers;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_redeem_details_list, parent, false);

        return new ShopViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, final int position) {
        // Bound by position from the shared list, which the click listener also reads by the same
        // index.
        ResponseQualifiedRewardTiers.QualifiedRewardTiers qualifiedRewardTiers = qualifiedRewardTiersArrayList.get(position);
        holder.txtRedeemName.setText(qualifiedRewardTiers.getTierTitle());
        holder.txtCouponValue.setText(qualifiedRewardTiers.getPointsRequiredString());

        // Only the exact text "true" (any case) shows the checkbox; any other value, including
        // "false", hides it. A null value would throw here.
        if (qualifiedRewardTiers.getIsItQualifiedforReward().equalsIgnoreCase("true")) {
            holder.imgRedeemCheckbox.setVisibility(View.VISIBLE);
        } else {
            holder.imgRedeemCheckbox.setVisibility(View.GONE);
        }

        // Set on every bind so recycled rows do not keep the checked image of another tier.
        if (qualifiedRewardTiers.isSelected()) {
            holder.imgRedeemCheckbox.setImageResource(R.mipmap.ic_check_category);
        } else {
            holder.imgRedeemCheckbox.setImageResource(R.mipmap.ic_uncheck_category);

        }

        Utility.bindImage(context, qualifiedRewardTiers.getTierImageUrl(), holder.imgTier);

    }


    @Override
    public int getItemCount() {
        return qualifiedRewardTiersArrayList.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imgRedeemCheckbox, imgTier;
        public RelativeLayout relRedeemContainer;
        TextView txtRedeemName, txtCouponValue;

        public ShopViewHolder(View itemView) {
            super(itemView);

            imgTier = itemView.findViewById(R.id.imgTier);

            imgRedeemCheckbox = itemView.findViewById(R.id.imgRedeemCheckbox);
            relRedeemContainer = itemView.findViewById(R.id.relRedeemContainer);
            txtRedeemName = itemView.findViewById(R.id.txtRedeemName);
            txtCouponValue = itemView.findViewById(R.id.txtCouponValue);

            // One listener per holder, set once. It reads the current adapter position at click
            // time, so it follows the row through recycling.
            relRedeemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Asks for the opposite of the item's current state: an unselected tier
                    // requests true, a selected one requests false. The click reaches the
                    // interface for every row, whatever its qualified flag.
                    if (!qualifiedRewardTiersArrayList.get(position).isSelected()) {
                        redeemInterface.selectRedeem(position, true);
                    } else {
                        redeemInterface.selectRedeem(position, false);

                    }
                }
            });
        }
    }


}
