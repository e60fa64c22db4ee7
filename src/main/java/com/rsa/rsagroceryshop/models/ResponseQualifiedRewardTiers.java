package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;

public class ResponseQualifiedRewardTiers {
    private ErrorMessage errorMessage;
    private ArrayList<QualifiedRewardTiers> qualifiedRewardTiers;

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    public ArrayList<QualifiedRewardTiers> getQualifiedRewardTiers() {
        return qualifiedRewardTiers;
    }

    /**
     * A reward tier with the server's qualification flag. The selection is the app's own and is
     * not read from the server.
     */
    public static class QualifiedRewardTiers extends GetPointsBasedRewardDetailsResponse.RewardTiers {
        private String isItQualifiedforReward;
        private transient boolean selected;

        public String getIsItQualifiedforReward() {
            return isItQualifiedforReward;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
