/*
 * Shows the weekly ad as a swipeable gallery of images and lets the user open a product list for
 * it. onCreate reads the intent flags, sets up the header and shop button, then starts
 * GetWeeklyAdGalleryAsync, which fetches the gallery for the user's store behind a blocking
 * progress dialog. On success the items go into a GalleryWeeklyAdPagerAdapter on the ViewPager,
 * and the item count is saved in totalGallerySize. onPageSelected reads that count to show or hide
 * the next and back arrows and the page label. The withoutLogin flag is shared by setup, the shop
 * button and the token choice in the request.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.rsa.rsagroceryshop.adapter.GalleryWeeklyAdPagerAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.ResponseWeeklyAdGallery;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.utils.ViewPagerFixed;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

public class WeeklyAdActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    Context context;
    /**
     * Number of gallery pages, set only in onSuccess and read by onPageSelected; it stays 0 until
     * a non-empty gallery arrives.
     */
    int totalGallerySize;
    /**
     * IsHome decides in onBackPressed whether leaving asks to log out; withoutLogin is read during
     * setup and again in doInBackground when the token is chosen.
     */
    boolean IsHome, withoutLogin;

    ImageView imgWeeklyBack, imgBack, imgNext;
    RelativeLayout relWeeklyAdContainer, topLayout;

    TextView txtShop, txtNoData;


    RelativeLayout galleryTypeWeeklyAd;

    private ViewPagerFixed viewPagerGalleryType;
    TextView currentPageNo, txtWeeklyDate, txtToolbarTitle;
    FrameLayout bottomContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_ad_gallery);
        initializeUIControl();

    }

    private void initializeUIControl() {

        context = this;
        // A missing extra falls back to false, so IsHome is false unless the caller passes true.
        try {
            IsHome = getIntent().getBooleanExtra("IsHome", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        withoutLogin = getIntent().getBooleanExtra("WithoutLogin", false);

        relWeeklyAdContainer = findViewById(R.id.relWeeklyAdContainer);
        topLayout = findViewById(R.id.topLayout);

        galleryTypeWeeklyAd = findViewById(R.id.galleryTypeWeeklyAd);
        galleryTypeWeeklyAd.setVisibility(View.GONE);

        txtNoData = findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);

        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);

        txtWeeklyDate = findViewById(R.id.txtWeeklyDate);
        txtWeeklyDate.setVisibility(View.GONE);

        imgWeeklyBack = findViewById(R.id.imgWeeklyBack);
        imgWeeklyBack.setOnClickListener(this);

        txtShop = findViewById(R.id.txtShop);
        txtShop.setOnClickListener(this);

        // Net effect of the two checks: txtShop is hidden when the store's ecommerce status is off
        // or the screen was opened without login. Otherwise Utility.HideVisibleCartIcon(false,
        // txtShop) decides.
        if (withoutLogin) {
            txtShop.setVisibility(View.GONE);

        } else {
            Utility.HideVisibleCartIcon(false, txtShop);

        }

        if (PrefUtils.getPrefStoreEcomStatus(context)){
            if (withoutLogin){
                txtShop.setVisibility(View.GONE);

            }else {
                Utility.HideVisibleCartIcon(false, txtShop);

            }
        }else {
            txtShop.setVisibility(View.GONE);

        }

        // Runs last, after every view field above is bound, because the fetch it starts updates
        // those views.
        setUpGalleryTypeWeeklyAd();

    }

    private void setUpGalleryTypeWeeklyAd() {
        currentPageNo = findViewById(R.id.currentPageNo);
        bottomContainer = findViewById(R.id.bottomContainer);
        imgNext = findViewById(R.id.imgNext);
        imgNext.setOnClickListener(this);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        viewPagerGalleryType = findViewById(R.id.viewPagerGalleryType);
        viewPagerGalleryType.setOnPageChangeListener(this);

        // The pager opens on page 0, where there is nothing to go back to.
        imgBack.setVisibility(View.GONE);

        try {
            // A logged-in user whose client store id is empty only gets an info dialog and no
            // request. In that case the gallery stays hidden and no no-data text is shown. A null
            // user still triggers the fetch, and doInBackground then keeps its default store id.
            if (!withoutLogin) {

                if (PrefUtils.getUser(context) != null) {

                    if (TextUtils.isEmpty(PrefUtils.getUser(context).getClientStoreId())) {
                        AlertUtil.showInfoDialog(context, "Store is not assign to your account. Please select store first.");
                    } else {
                        new GetWeeklyAdGalleryAsync().execute();
                    }
                } else {
                    new GetWeeklyAdGalleryAsync().execute();
                }

            } else {
                new GetWeeklyAdGalleryAsync().execute();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgWeeklyBack:
                onBackPressed();
                break;


            case R.id.txtShop:

                Intent intentList = new Intent(context, ProductListByCategoryActivity.class);
                intentList.putExtra("ForWeeklyAd", true);
                startActivity(intentList);

                break;

            case R.id.imgNext:
                // Moves one page forward or back. onPageSelected then updates the arrows and the
                // label.
                viewPagerGalleryType.setCurrentItem(viewPagerGalleryType.getCurrentItem() + 1);
                break;
            case R.id.imgBack:
                viewPagerGalleryType.setCurrentItem(viewPagerGalleryType.getCurrentItem() - 1);
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Example with totalGallerySize 3: position 0 shows next and hides back, position 1 shows
        // both, and position 2 hides next and shows back. The label reads the key_page string
        // followed by position + 1.
        if (position != (totalGallerySize - 1)) {
            imgNext.setVisibility(View.VISIBLE);
        } else {
            imgNext.setVisibility(View.GONE);
        }
        if (position == 0) {
            imgBack.setVisibility(View.GONE);
        } else {
            imgBack.setVisibility(View.VISIBLE);
        }

        currentPageNo.setText(getString(R.string.key_page) + " " + (position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // A signed-in, non-guest user who reached this screen as home gets a logout confirmation
        // instead of leaving; everyone else just closes the activity.
        if (!PrefUtils.getPrefIsGuestUser(context) && IsHome) {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_logoutAlertMsg));
        } else
            ((Activity) context).finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is swapped for the one LocaleHelper.onAttach returns before super runs,
        // so this activity's resources come from that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Fetches the weekly ad gallery. A non-cancelable progress dialog is shown in onPreExecute and
     * dismissed in both onSuccess and onFailure, then set to null so it is dismissed once.
     */
    public class GetWeeklyAdGalleryAsync extends BaseRestAsyncTask<Void, ResponseWeeklyAdGallery> {
        Dialog progressbarfull;

        @Override
        protected Result<ResponseWeeklyAdGallery> doInBackground(Void... voids) {


            String token = PrefUtils.getPrefUserToken(context);
            // Default store id, used when reading the user's store id throws, for example when
            // getUser returns null.
            String storeId = "1";
            try {
                storeId = PrefUtils.getUser(context).getClientStoreId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Guest callers, whether opened without login or flagged as guest in prefs, send the
            // fixed guest token instead of the stored user token. The store id is sent either way.
            if (withoutLogin) {
                token = "GUEST_TOKEN_PLACEHOLDER";
            } else {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    token = "GUEST_TOKEN_PLACEHOLDER";
                }
            }

            return PetesFreshApiService.getInstance().GetWeeklyAdGallery(token, storeId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // The no-data text is shown only when Utility.showError returns a non-null message for
            // the error.
            String err = Utility.showError(error, context);
            if (err != null) {

                txtNoData.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onSuccess(ResponseWeeklyAdGallery responseWeeklyAdGallery) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // A non-empty offline message, other than the literal text "null", stops all other
            // handling: it is shown in a dialog and the gallery is left hidden.
            if (responseWeeklyAdGallery.getErrorMessage().getOfflineMessage() != null && !responseWeeklyAdGallery.getErrorMessage().getOfflineMessage().equalsIgnoreCase("")
                    && !responseWeeklyAdGallery.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, responseWeeklyAdGallery.getErrorMessage().getOfflineMessage());

                return;
            }

            // Error code "1" is the branch that renders the gallery; any other code is handled as
            // an error below.
            if (responseWeeklyAdGallery.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {


                if (responseWeeklyAdGallery.getGalleryItems() != null && responseWeeklyAdGallery.getGalleryItems().size() > 0) {

                    txtNoData.setVisibility(View.GONE);
                    galleryTypeWeeklyAd.setVisibility(View.VISIBLE);
                    totalGallerySize = responseWeeklyAdGallery.getGalleryItems().size();

                // A single page gets no next arrow; onPageSelected below sets the arrows again for
                // the current page.
                if (totalGallerySize > 1) {
                    imgNext.setVisibility(View.VISIBLE);
                } else
                    imgNext.setVisibility(View.GONE);

                // The date range shows only when both dates are non-empty. The text is start and
                // end joined by " - ", each formatted by Utility.getDateOFWeeklyGallery.
                if ((responseWeeklyAdGallery.getAdEndDate() != null && !responseWeeklyAdGallery.getAdEndDate().equalsIgnoreCase("")) && (responseWeeklyAdGallery.getAdStartDate() != null && !responseWeeklyAdGallery.getAdStartDate().equalsIgnoreCase(""))) {


                    txtWeeklyDate.setVisibility(View.VISIBLE);

                    String startDate = Utility.getDateOFWeeklyGallery(responseWeeklyAdGallery.getAdStartDate());
                    String endDate = Utility.getDateOFWeeklyGallery(responseWeeklyAdGallery.getAdEndDate());

                    String adDate = startDate + " - " + endDate;
                    txtWeeklyDate.setText(adDate);
                } else {
                    txtWeeklyDate.setVisibility(View.GONE);

                }

                // A new adapter is built on each success, with the response's gallery type and
                // items.
                GalleryWeeklyAdPagerAdapter galleryWeeklyAdPagerAdapter = new GalleryWeeklyAdPagerAdapter(context, responseWeeklyAdGallery.getGalleryType(), responseWeeklyAdGallery.getGalleryItems());
                viewPagerGalleryType.setAdapter(galleryWeeklyAdPagerAdapter);
                // ViewPager reports only page changes, so the first page is shown by hand.
                onPageSelected(viewPagerGalleryType.getCurrentItem());
                } else {
                    txtNoData.setVisibility(View.VISIBLE);
                }

            } else {

                try {
                    // The exact text "No WeeklyAds available." (any case) shows the no-data text
                    // instead of a dialog. Empty or null details show nothing.
                    if (responseWeeklyAdGallery.getErrorMessage().getErrorDetails() != null && !responseWeeklyAdGallery.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {

                        if (responseWeeklyAdGallery.getErrorMessage().getErrorDetails().equalsIgnoreCase("No WeeklyAds available.")) {
                            txtNoData.setVisibility(View.VISIBLE);
                        } else {
                            AlertUtil.showInfoDialog(context, responseWeeklyAdGallery.getErrorMessage().getErrorDetails());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

}
