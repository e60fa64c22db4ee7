package com.rsa.rsagroceryshop.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit.RetrofitError;

public class Utility {

    public static void HideVisibleCartIcon(boolean hide, View view) {
        view.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /** Shows the failure's message in an info dialog and returns it; null when it has none. */
    public static String showError(RetrofitError error, Context context) {
        String message = error.getMessage();
        if (message != null) {
            AlertUtil.showInfoDialog(context, message);
        }
        return message;
    }

    /** Turns the API's "2026-12-14T00:00:00" into "Dec 14, 2026"; other text stays as it is. */
    public static String getDateOFWeeklyGallery(String date) {
        try {
            return new SimpleDateFormat("MMM dd, yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static void bindWeeklyAdImage(Context context, String url, ImageView imageView) {
        bindImage(context, url, imageView);
    }

    public static void bindImage(Context context, String url, ImageView imageView) {
        Picasso.with(context).load(url).into(imageView);
    }
}
