/*
 * Gson model of the weekly-ad gallery reply. The API client's UPPER_CAMEL_CASE policy maps
 * adStartDate to "AdStartDate", and so on. Dates arrive as text such as "2026-12-14T00:00:00", and
 * absent fields stay null.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

public class ResponseWeeklyAdGallery {
    private ErrorMessage errorMessage;
    private String galleryType, adStartDate, adEndDate;
    private ArrayList<GalleryItems> galleryItems;

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    public String getGalleryType() {
        return galleryType;
    }

    public String getAdStartDate() {
        return adStartDate;
    }

    public String getAdEndDate() {
        return adEndDate;
    }

    public ArrayList<GalleryItems> getGalleryItems() {
        return galleryItems;
    }

    /**
     * One gallery page; url maps to "Url" under the API client's naming policy, and to "url" under
     * a plain Gson.
     */
    public static class GalleryItems {
        private String url;

        public String getURL() {
            return url;
        }
    }
}
