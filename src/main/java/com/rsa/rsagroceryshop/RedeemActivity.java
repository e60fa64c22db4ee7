/*
 * Loads the signed-in user's reward tiers and lets the user select them in a vertical list.
 * onCreate binds the list and starts GetQualifiedRewardTiersAsync. That task shows a modal
 * progress dialog and fetches the tiers with the saved token on a background thread. Back on the
 * main thread it either builds RedeemListAdapter over the tiers or shows an error dialog. Row taps
 * come back through redeemInterface, which flips the tier's flag in the same list the adapter
 * holds and redraws that row; selections stay in memory only.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.RedeemListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.ResponseQualifiedRewardTiers;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Lists the signed-in user's reward tiers; a row tap selects or unselects its tier.
 */
public class RedeemActivity extends AppCompatActivity {

    /**
     * Callback from the list adapter: position indexes qualifiedRewardTiers, and isSelected is the
     * row's new state, not a toggle request.
     */
    public interface RedeemInterface {
        void selectRedeem(int position, boolean isSelected);
    }

    /**
     * The Activity itself, kept so the inner task and the callback can build dialogs and adapters
     * with it.
     */
    Context context;
    RecyclerView recyclerRedeem;
    /**
     * Null until a response with error code "1" arrives; the same list object is handed to the
     * adapter, so changes made here are what the adapter draws.
     */
    ArrayList<ResponseQualifiedRewardTiers.QualifiedRewardTiers> qualifiedRewardTiers;
    /**
     * Created only in onSuccess, so redeemInterface can only be called once both this and
     * qualifiedRewardTiers are set.
     */
    RedeemListAdapter redeemListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        context = this;
        recyclerRedeem = findViewById(R.id.recyclerRedeem);
        // A RecyclerView without a layout manager lays out no rows, so this is set before the
        // adapter arrives.
        recyclerRedeem.setLayoutManager(new LinearLayoutManager(context));
        // Started after the views are bound, because onPreExecute needs context and onSuccess
        // needs recyclerRedeem.
        new GetQualifiedRewardTiersAsync().execute();
    }

    /** Java lets no class implement its own nested interface, so the activity implements it here. */
    final RedeemInterface redeemInterface = new RedeemInterface() {
        @Override
        public void selectRedeem(int position, boolean isSelected) {
            // The flag is set before notifyItemChanged because the rebind reads it; for example,
            // tapping unselected row 0 stores true and redraws only row 0 with the checked icon.
            qualifiedRewardTiers.get(position).setSelected(isSelected);
            redeemListAdapter.notifyItemChanged(position);
        }
    };

    /**
     * Runs on the shared AsyncTask machinery; BaseRestAsyncTask routes the Result to onSuccess or
     * onFailure after onPostExecute.
     */
    public class GetQualifiedRewardTiersAsync extends BaseRestAsyncTask<Void, ResponseQualifiedRewardTiers> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            progressbarfull = new Dialog(context);
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            // Not cancellable, so the user cannot dismiss it while the request runs; only
            // onPostExecute closes it.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseQualifiedRewardTiers> doInBackground(Void... voids) {
            // Runs off the main thread because the API call is synchronous; with no saved token an
            // empty string is sent, and a RetrofitError comes back inside the Result instead of
            // being thrown.
            return PetesFreshApiService.getInstance().GetQualifiedRewardTiers(PrefUtils.getPrefUserToken(context));
        }

        @Override
        protected void onPostExecute(Result<ResponseQualifiedRewardTiers> result) {
            // Dismissed before super dispatches, so the spinner is gone before any error dialog
            // from onSuccess or onFailure appears.
            progressbarfull.dismiss();
            super.onPostExecute(result);
        }

        @Override
        public void onSuccess(ResponseQualifiedRewardTiers response) {
            // "1" is the API's success code, compared without case.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                qualifiedRewardTiers = response.getQualifiedRewardTiers();
                redeemListAdapter = new RedeemListAdapter(context, qualifiedRewardTiers, redeemInterface);
                recyclerRedeem.setAdapter(redeemListAdapter);
            } else {
                // Any other code leaves the list without an adapter and shows the server's
                // ErrorDetails, e.g. "No rewards".
                AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Network or HTTP failures land here; an HTTP 500 reply, for example, shows the
            // message "500 Server Error".
            Utility.showError(error, context);
        }
    }
}
