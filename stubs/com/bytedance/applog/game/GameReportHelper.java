package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

/**
 * Part of the event-report replacement (see AppLog): the game events, kept with their values.
 */
public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.report("register", "method", method, "is_success", isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.report("purchase", "content_type", contentType, "content_name", contentName,
                "content_id", contentId, "content_number", contentNumber, "payment_channel", paymentChannel,
                "currency", currency, "is_success", isSuccess, "currency_amount", currencyAmount);
    }
}
