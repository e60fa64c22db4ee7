/*
 * RecyclerView adapter that lists points-based reward tiers for display only, each row showing the
 * tier title, the required points text and the tier image. It shares the row_redeem_details_list
 * layout with RedeemListAdapter but hides that layout's checkbox.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetPointsBasedRewardDetailsResponse;
import com.rsa.rsagroceryshop.utils.Utility;

import java.util.ArrayList;

public class PointBaseRewardsListAdapter extends RecyclerView.Adapter<PointBaseRewardsListAdapter.ShopViewHolder> {
    Context context;
    /**
     * Read by position in onBindViewHolder and sized in getItemCount, so it must be non-null.
     */
    private ArrayList<GetPointsBasedRewardDetailsResponse.RewardTiers> rewardTiersArrayList;
    public PointBaseRewardsListAdapter(Context context, ArrayList<GetPointsBasedRewardDetailsResponse.RewardTiers> rewardTiers){
        this.context = context;
        this.rewardTiersArrayList = rewardTiers;
    }
    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_redeem_details_list, parent, false);

        return new ShopViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, final int position) {
        // Each bind fully sets the title, points text and image, so a recycled row keeps no values
        // from its earlier tier.
        GetPointsBasedRewardDetailsResponse.RewardTiers rewardTiers = rewardTiersArrayList.get(position);
        holder.txtRedeemName.setText(rewardTiers.getTierTitle());
        holder.txtCouponValue.setText(rewardTiers.getPointsRequiredString());

        Utility.bindImage(context, rewardTiers.getTierImageUrl(), holder.imgTier);

    }


    @Override
    public int getItemCount() {
        return rewardTiersArrayList.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imgRedeemCheckbox,imgTier;
        TextView txtRedeemName, txtCouponValue;

        public ShopViewHolder(View itemView) {
            super(itemView);
            imgRedeemCheckbox = itemView.findViewById(R.id.imgRedeemCheckbox);
            // The shared row layout has a selection checkbox that this list never uses, so it is
            // hidden once, when the holder is created.
            imgRedeemCheckbox.setVisibility(View.GONE);
            imgTier = itemView.findViewById(R.id.imgTier);
            txtRedeemName = itemView.findViewById(R.id.txtRedeemName);
            txtCouponValue = itemView.findViewById(R.id.txtCouponValue);
        }
    }


}
