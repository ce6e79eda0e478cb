/*
 * Wraps a Play BillingClient that starts connecting in the constructor; the connection results are
 * only logged. initiatePurchaseFlow remembers the product and launches an in-app flow. An
 * immediate launch error and the later purchase callback both end in onPurchasesUpdated, which
 * sends action 11 with 1 when the remembered product is among the purchases and 0 otherwise.
 * checkSubscriptionStatus and getOwnedEntitlements read the client's purchase lists, and destroy
 * ends the connection.
 */
package com.fenvabex.google.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.fenvabex.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import wj.utils.WJUtils;

/**
 * Play purchases. The results of a purchase (11) and of the subscription check (128) reach the
 * game on the same action code: int 1 bought or active, 0 not, the value being the product id.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final int ACTION_PURCHASE = 11;
    private static final int ACTION_SUBSCRIPTION = 128;

    private final Activity mActivity;
    private final BillingClient billingClient;
    /**
     * Only one pending product is held: a second initiatePurchaseFlow before the first result
     * replaces it, and any later result reports the newer id.
     */
    private String purchasingProductId;

    public BillingManager(Activity activity) {
        mActivity = activity;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                LogUtils.D("Billing setup finished: " + responseCode);
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtils.W("Billing service disconnected.");
            }
        });
    }

    public void initiatePurchaseFlow(String productId) {
        purchasingProductId = productId;
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(productId).setType(BillingClient.SkuType.INAPP).build();
        int responseCode = billingClient.launchBillingFlow(mActivity, params);
        // A launch error goes through the same path with null purchases, so the game gets 0 for
        // that product.
        if (responseCode != BillingClient.BillingResponse.OK) {
            onPurchasesUpdated(responseCode, null);
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        boolean bought = false;
        // Purchases [A, B] while buying B give 1. A cancel or an error code is not OK and gives 0.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                bought |= purchase.getSku().equals(purchasingProductId);
            }
        }
        LogUtils.D("Purchase " + purchasingProductId + ": " + responseCode);
        WJUtils.sendMessageToCpp(ACTION_PURCHASE, bought ? 1 : 0, purchasingProductId);
    }

    public void checkSubscriptionStatus() {
        List<Purchase> subscriptions = billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
        // No subscriptions send one message with 0 and "". Otherwise each subscription sends its
        // own message with 1, so two active subscriptions give two messages.
        if (subscriptions.isEmpty()) {
            WJUtils.sendMessageToCpp(ACTION_SUBSCRIPTION, 0, "");
        }
        for (Purchase purchase : subscriptions) {
            WJUtils.sendMessageToCpp(ACTION_SUBSCRIPTION, 1, purchase.getSku());
        }
    }

    /** The owned products and subscriptions, comma-separated; "" for none. */
    public String getOwnedEntitlements() {
        List<String> owned = new ArrayList<>();
        // In-app products come first, then subscriptions; for example "coins_100,vip_month".
        for (String type : new String[]{BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS}) {
            for (Purchase purchase : billingClient.queryPurchases(type).getPurchasesList()) {
                owned.add(purchase.getSku());
            }
        }
        return String.join(",", owned);
    }

    public void destroy() {
        billingClient.endConnection();
    }
}
