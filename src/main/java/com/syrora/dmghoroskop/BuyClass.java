/*
 * Runs one purchase from start to close. onCreate applies the theme from "is_checked", builds a
 * BillingClient with this activity as its purchase listener, and connects. A good connection leads
 * to queryCoffee, which asks the store for the "coffee" in-app product and launches its purchase
 * screen. The store then reports back through onPurchasesUpdated, which acknowledges a new
 * purchase. Every outcome, good or bad, ends in finishWith, which shows a toast, ends the billing
 * connection and closes the activity.
 */
package com.syrora.dmghoroskop;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * Buys the developer a coffee, a one-time product, through Google Play Billing: connects to the
 * store, asks it for the product, launches the purchase and acknowledges what the store reports
 * as bought. The store's answer is told to the user and the screen closes. Nothing is granted
 * here; only the store's purchase counts.
 */
public class BuyClass extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Product id the store is asked for; it must match the one-time product set up for this app in
     * the store.
     */
    static final String COFFEE = "coffee";

    /**
     * Created in onCreate and used by every later step; finishWith ends its connection.
     */
    BillingClient billingClient;
    SharedPreferences prefs;
    boolean darkMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Same preference key the other screens read, so this screen matches the chosen light or
        // dark theme; it is applied before super.onCreate so that it takes effect.
        darkMode = prefs.getBoolean("is_checked", false);
        if (darkMode) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppThemeLight);
        }
        super.onCreate(savedInstanceState);

        // Pending purchases must be enabled for one-time products when the client is built;
        // results of the launched flow come to this activity's onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup goes on to the product query. Any other code, for example when
                // no store is present, closes the screen with billing_unavailable, as the coffee
                // test checks.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryCoffee();
                } else {
                    finishWith(R.string.billing_unavailable);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is not retried; the screen simply closes.
                finishWith(R.string.billing_unavailable);
            }
        });
    }

    private void queryCoffee() {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(COFFEE)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()))
                .build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> details) {
                // An empty list means the store knows no such product, so there is no
                // details.get(0) to build the flow from.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                    finishWith(R.string.billing_unavailable);
                    return;
                }
                final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details.get(0))
                                .build()))
                        .build();
                // launchBillingFlow needs the activity and is run on the main thread, since this
                // response callback is not promised to arrive there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        billingClient.launchBillingFlow(BuyClass.this, flowParams);
                    }
                });
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow comes with a non-OK code, and purchases may then be null, so
        // both cases close with billing_failed before the list is read.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            finishWith(R.string.billing_failed);
            return;
        }
        for (Purchase purchase : purchases) {
            // A pending purchase is not yet paid, so it is reported as failed and is not
            // acknowledged.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                finishWith(R.string.billing_failed);
            } else if (purchase.isAcknowledged()) {
                finishWith(R.string.billing_thanks);
            } else {
                // A new purchase is acknowledged by its token; the result code then decides
                // between the thanks and the failed message.
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult result) {
                        finishWith(result.getResponseCode() == BillingClient.BillingResponseCode.OK
                                ? R.string.billing_thanks : R.string.billing_failed);
                    }
                });
            }
        }
    }

    /** Tells the user the store's answer and closes, on the main thread. */
    private void finishWith(final int message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BuyClass.this, message, Toast.LENGTH_LONG).show();
                // The client is released here because every outcome of this screen passes through
                // this method.
                billingClient.endConnection();
                finish();
            }
        });
    }
}
