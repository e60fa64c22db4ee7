/*
 * Robolectric tests that run the screens against a MockWebServer. setUp points
 * PetesFreshApiService at the server through api.url and sends AsyncTask work to a paused
 * executor. start can then enqueue a canned reply, build the activity, run the queued request, and
 * idle the main looper so onPostExecute runs. Tests then read views, the latest dialogs and the
 * recorded requests. The session keys that PrefUtils reads are written through prefs.
 */
package com.rsa.rsagroceryshop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rsa.rsagroceryshop.adapter.GalleryWeeklyAdPagerAdapter;
import com.rsa.rsagroceryshop.adapter.PointBaseRewardsListAdapter;
import com.rsa.rsagroceryshop.models.GetPointsBasedRewardDetailsResponse;
import com.rsa.rsagroceryshop.models.ResponseWeeklyAdGallery;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.ViewPagerFixed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.*;

/** The screens and their branches against a fake API server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A success reply with two empty items, giving two pages; keys are capitalised to match the
     * API client's naming policy.
     */
    static final String GALLERY = "{\"ErrorMessage\":{\"ErrorCode\":\"1\"},\"AdStartDate\":\"2026-12-14T00:00:00\","
            + "\"AdEndDate\":\"2026-12-20T00:00:00\",\"GalleryItems\":[{},{}]}";
    final MockWebServer server = new MockWebServer();
    /**
     * Holds AsyncTask background work until runAll, so each request runs at a point the test
     * chooses.
     */
    final PausedExecutorService background = new PausedExecutorService();
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // Without this override the AsyncTask would run on its own executor, and runAll would have
        // nothing to run.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ((QueueDispatcher) server.getDispatcher()).setFailFast(true);
        // Must be set before any activity starts; each test's server has a new URL, which makes
        // getInstance build a new client.
        System.setProperty("api.url", server.url("/").toString());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PrefUtils.PREF_NAME, Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Starts a screen with the server's answer (none for null) and lets the request finish. */
    <T extends Activity> T start(Class<T> screen, String json, String... flags) {
        // Null enqueues nothing, for screens that must make no request; text not starting with
        // "{", such as "500", becomes an HTTP 500 reply, and the text itself is never sent.
        if (json != null) {
            server.enqueue(json.startsWith("{") ? new MockResponse().setBody(json) : new MockResponse().setResponseCode(500));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Each flag name becomes a boolean extra set to true, e.g. "WithoutLogin" or "IsHome".
        for (String flag : flags) {
            intent.putExtra(flag, true);
        }
        // setup runs create, start and resume, so onPreExecute has shown the progress dialog and
        // doInBackground is only queued.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the queued request against the server; the idle that follows delivers onPostExecute
        // on the main looper.
        background.runAll();
        idle();
        return activity;
    }

    WeeklyAdActivity weeklyAd(String json, String... flags) {
        return start(WeeklyAdActivity.class, json, flags);
    }

    static void idle() {
        // Runs every task now pending on the main looper, such as posted results and dialog
        // dismissals.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int visibility(View parent, int id) {
        return parent.findViewById(id).getVisibility();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void weeklyAdShowsPagesWithPageNumberArrowsAndDates() {
        View screen = root(weeklyAd(GALLERY));
        // The progress dialog must be dismissed once the reply has been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, visibility(screen, R.id.galleryTypeWeeklyAd));
        assertEquals(View.GONE, visibility(screen, R.id.txtNoData));
        // Two items give page 1 with a next arrow and no back arrow; on page 2 the next arrow
        // hides and the back arrow shows.
        assertEquals("Page 1", text(screen, R.id.currentPageNo));
        // The API dates "2026-12-14T00:00:00" and "2026-12-20T00:00:00" are shown as one formatted
        // range.
        assertEquals("Dec 14, 2026 - Dec 20, 2026", text(screen, R.id.txtWeeklyDate));
        assertEquals(View.VISIBLE, visibility(screen, R.id.imgNext));
        assertEquals(View.GONE, visibility(screen, R.id.imgBack));

        screen.findViewById(R.id.imgNext).performClick();
        assertEquals("Page 2", text(screen, R.id.currentPageNo));
        assertEquals(View.GONE, visibility(screen, R.id.imgNext));
        assertEquals(View.VISIBLE, visibility(screen, R.id.imgBack));
        screen.findViewById(R.id.imgBack).performClick();
        assertEquals("Page 1", text(screen, R.id.currentPageNo));
    }

    @Test
    public void emptyGalleryAndNoWeeklyAdsShowNoDataText() {
        View empty = root(weeklyAd("{\"ErrorMessage\":{\"ErrorCode\":\"1\"},\"GalleryItems\":[]}"));
        assertEquals(View.VISIBLE, visibility(empty, R.id.txtNoData));
        assertEquals(View.GONE, visibility(empty, R.id.galleryTypeWeeklyAd));
        // Error code "0" with exactly this detail counts as no ads: it shows the no-data text and
        // no alert, unlike other details in the next test.
        View none = root(weeklyAd("{\"ErrorMessage\":{\"ErrorCode\":\"0\",\"ErrorDetails\":\"No weeklyads available.\"}}"));
        assertEquals(View.VISIBLE, visibility(none, R.id.txtNoData));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void errorsOfflineAndFailureShowDialogs() {
        // Other code-0 details show an alert and leave the no-data text hidden.
        View error = root(weeklyAd("{\"ErrorMessage\":{\"ErrorCode\":\"0\",\"ErrorDetails\":\"Server busy\"}}"));
        assertEquals("Server busy", alertMessage());
        assertEquals(View.GONE, visibility(error, R.id.txtNoData));

        // The replace inserts OfflineMessage into the ErrorMessage block, since "\"1\"}" occurs
        // only after the error code; the offline alert hides both the gallery and the no-data
        // text.
        View offline = root(weeklyAd(GALLERY.replace("\"1\"}", "\"1\",\"OfflineMessage\":\"You are offline\"}")));
        assertEquals("You are offline", alertMessage());
        assertEquals(View.GONE, visibility(offline, R.id.galleryTypeWeeklyAd));
        assertEquals(View.GONE, visibility(offline, R.id.txtNoData));

        // A failed request shows the RetrofitError message and falls back to the no-data text.
        View failed = root(weeklyAd("500"));
        assertEquals("500 Server Error", alertMessage());
        assertEquals(View.VISIBLE, visibility(failed, R.id.txtNoData));
    }

    @Test
    public void userWithoutStoreGetsDialogAndNoRequest() {
        // A saved user with no clientStoreId must stop the screen with a dialog before any request
        // is made.
        prefs.edit().putString("User", "{}").commit();
        weeklyAd(null);
        assertTrue(alertMessage().startsWith("Store is not assign"));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void weeklyAdSendsGuestOrUserTokenAndStoreId() throws Exception {
        // A logged-in user sends its own token and its store id, "5".
        prefs.edit().putString("User", "{\"clientStoreId\":\"5\"}").putString("UserToken", "t1").commit();
        weeklyAd(GALLERY);
        RecordedRequest request = server.takeRequest();
        assertEquals("t1", request.getHeader("Token"));
        assertEquals("5", request.getRequestUrl().queryParameter("StoreId"));

        // The WithoutLogin extra replaces the token with the guest token.
        weeklyAd(GALLERY, "WithoutLogin");
        assertEquals("GUEST_TOKEN_PLACEHOLDER", server.takeRequest().getHeader("Token"));

        // User is removed so the guest case cannot pick up store 5; a guest with no user sends
        // StoreId "1".
        prefs.edit().remove("User").putBoolean("IsGuestUser", true).commit();
        weeklyAd(GALLERY);
        request = server.takeRequest();
        assertEquals("GUEST_TOKEN_PLACEHOLDER", request.getHeader("Token"));
        assertEquals("1", request.getRequestUrl().queryParameter("StoreId"));
    }

    @Test
    public void shopLinkOpensProductListOnlyWithEcomAndLogin() {
        // The shop link shows and opens the product list with ForWeeklyAd set only when the store
        // has ecommerce on and the screen is not opened WithoutLogin.
        prefs.edit().putBoolean("StoreEcomStatus", true).commit();
        WeeklyAdActivity activity = weeklyAd(GALLERY);
        assertEquals(View.VISIBLE, visibility(root(activity), R.id.txtShop));
        activity.findViewById(R.id.txtShop).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListByCategoryActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("ForWeeklyAd", false));

        assertEquals(View.GONE, visibility(root(weeklyAd(GALLERY, "WithoutLogin")), R.id.txtShop));
        prefs.edit().putBoolean("StoreEcomStatus", false).commit();
        assertEquals(View.GONE, visibility(root(weeklyAd(GALLERY)), R.id.txtShop));
    }

    @Test
    public void backAsksHomeUserToLogOut() {
        prefs.edit().putString("UserToken", "t1").commit();
        // IsHome makes leaving the screen ask about logging out for a user with a token.
        WeeklyAdActivity activity = weeklyAd(GALLERY, "IsHome");
        activity.findViewById(R.id.imgWeeklyBack).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No only closes the dialog; the activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Yes clears the whole session, which the missing UserToken key confirms, and finishes the
        // activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(prefs.contains("UserToken"));

        // A guest leaving from home finishes at once, without a dialog.
        prefs.edit().putBoolean("IsGuestUser", true).commit();
        WeeklyAdActivity guest = weeklyAd(GALLERY, "IsHome");
        guest.onBackPressed();
        assertTrue(guest.isFinishing());
    }

    @Test
    public void weeklyAdTakesSavedLanguage() {
        // The language is written to the default preferences that LocaleHelper reads, not to the
        // app's own preference file.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(LocaleHelper.SELECTED_LANGUAGE, "es").commit();
        assertEquals("es", weeklyAd(GALLERY).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void refreshDataSwapsShownPages() throws Exception {
        // The first gallery has one real image URL, so the pager starts by requesting /a.png from
        // the server.
        WeeklyAdActivity activity = weeklyAd(GALLERY.replace("[{},{}]", "[{\"Url\":\"" + server.url("/a.png") + "\"}]"));
        // Lowercase keys because a plain Gson has no naming policy.
        String items = "{\"galleryItems\":[{\"url\":\"" + server.url("/b.png") + "\"}]}";
        ((GalleryWeeklyAdPagerAdapter) ((ViewPagerFixed) activity.findViewById(R.id.viewPagerGalleryType)).getAdapter())
                .refreshData("Image", new Gson().fromJson(items, ResponseWeeklyAdGallery.class).getGalleryItems());
        idle();
        Set<String> paths = new HashSet<>();
        RecordedRequest request;
        // Drains recorded requests until /b.png appears or a five-second wait returns null; /a.png
        // and others may come first.
        while (!paths.contains("/b.png") && (request = server.takeRequest(5, TimeUnit.SECONDS)) != null) {
            paths.add(request.getPath());
        }
        assertTrue(paths.toString(), paths.contains("/b.png"));
    }

    static View row(RecyclerView list, int position, int id) {
        // A view holder exists only for rows that have been laid out, so this works only after
        // layout.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static int checkbox(RecyclerView list) {
        // Reports which mipmap the row-0 checkbox drawable was created from, to tell the checked
        // icon from the unchecked one.
        return shadowOf(((ImageView) row(list, 0, R.id.imgRedeemCheckbox)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void redeemListsTiersAndTapsToggleQualifiedOnes() throws Exception {
        prefs.edit().putString("UserToken", "t1").commit();
        // Bronze is qualified ("True") and Gold is not ("false"); only qualified rows show a
        // checkbox, and it starts unchecked.
        RecyclerView list = start(RedeemActivity.class, "{\"ErrorMessage\":{\"ErrorCode\":\"1\"},\"QualifiedRewardTiers\":["
                + "{\"TierTitle\":\"Bronze\",\"PointsRequiredString\":\"100 Points\",\"IsItQualifiedforReward\":\"True\"},"
                + "{\"TierTitle\":\"Gold\",\"IsItQualifiedforReward\":\"false\"}]}").findViewById(R.id.recyclerRedeem);
        assertEquals("t1", server.takeRequest().getHeader("Token"));
        View row = row(list, 0, R.id.relRedeemContainer);
        assertEquals("Bronze", text(row, R.id.txtRedeemName));
        assertEquals("100 Points", text(row, R.id.txtCouponValue));
        assertEquals(View.VISIBLE, row(list, 0, R.id.imgRedeemCheckbox).getVisibility());
        assertEquals(View.GONE, row(list, 1, R.id.imgRedeemCheckbox).getVisibility());
        assertEquals(R.mipmap.ic_uncheck_category, checkbox(list));

        // The tap goes through redeemInterface and notifyItemChanged; the idle lets the row rebind
        // before its icon is read.
        row.performClick();
        idle();
        assertEquals(R.mipmap.ic_check_category, checkbox(list));
        // The row is looked up again because the rebind may have replaced its views; a second tap
        // returns it to unchecked.
        row(list, 0, R.id.relRedeemContainer).performClick();
        idle();
        assertEquals(R.mipmap.ic_uncheck_category, checkbox(list));
    }

    @Test
    public void redeemShowsErrorDetails() {
        // A code-0 reply shows its ErrorDetails and builds no list.
        start(RedeemActivity.class, "{\"ErrorMessage\":{\"ErrorCode\":\"0\",\"ErrorDetails\":\"No rewards\"}}");
        assertEquals("No rewards", alertMessage());
    }

    @Test
    public void pointRewardsListHidesCheckbox() {
        ArrayList<GetPointsBasedRewardDetailsResponse.RewardTiers> tiers = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"tierTitle\":\"Silver\",\"pointsRequiredString\":\"500 Points\"}]", GetPointsBasedRewardDetailsResponse.RewardTiers[].class)));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(new PointBaseRewardsListAdapter(RuntimeEnvironment.getApplication(), tiers));
        // This list has no window, so it is laid out by hand; without that no view holders would
        // exist for row().
        list.layout(0, 0, 400, 800);
        View row = row(list, 0, R.id.relRedeemContainer);
        assertEquals("Silver", text(row, R.id.txtRedeemName));
        assertEquals("500 Points", text(row, R.id.txtCouponValue));
        // This adapter reuses the redeem row layout but always hides the checkbox.
        assertEquals(View.GONE, visibility(row, R.id.imgRedeemCheckbox));
    }
}
