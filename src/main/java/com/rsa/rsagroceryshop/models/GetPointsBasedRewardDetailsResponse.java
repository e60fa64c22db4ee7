/*
 * Gson model of one reward tier: a title, the points needed as display text, and an image URL.
 */
package com.rsa.rsagroceryshop.models;

public class GetPointsBasedRewardDetailsResponse {

    public static class RewardTiers {
        private String tierTitle, pointsRequiredString, tierImageUrl;

        public String getTierTitle() {
            return tierTitle;
        }

        public String getPointsRequiredString() {
            return pointsRequiredString;
        }

        public String getTierImageUrl() {
            return tierImageUrl;
        }
    }
}
