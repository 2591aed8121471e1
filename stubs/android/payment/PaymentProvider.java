/* Stand-in for the donation payment provider, an outside billing service that is not rebuilt here.
 * It answers unpaid: no payment is ever taken. Only a test's own call to setPaidForTest makes it
 * answer paid, with a payment record of the kind the provider hands back. */
package payment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public final class PaymentProvider {

    private static boolean paid;

    /** For tests only: whether the next payments are answered as paid. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    /** Asks to pay amount in currencyCode; gives the completed payment, or null when unpaid. */
    public static Payment pay(String amount, String currencyCode, String shortDescription) {
        if (!paid)
            return null;
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(new Date());
        return new Payment("PAY-" + UUID.randomUUID(), now, currencyCode, "Android", shortDescription, amount);
    }

    public static final class Payment {
        public final String id, createTime, currencyCode, platform, shortDescription, amount;

        Payment(String id, String createTime, String currencyCode, String platform, String shortDescription, String amount) {
            this.id = id;
            this.createTime = createTime;
            this.currencyCode = currencyCode;
            this.platform = platform;
            this.shortDescription = shortDescription;
            this.amount = amount;
        }
    }
}
