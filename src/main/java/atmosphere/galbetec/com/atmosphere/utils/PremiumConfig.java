/*
 * Holds the in-app product identifiers used in billing flows, including the four donation SKUs
 * used by Dialogs.dialogDonar, plus two mutable static fields shared app-wide.
 */
package atmosphere.galbetec.com.atmosphere.utils;

public class PremiumConfig {

	public static final String SKU_PREMIUM = "version_premium";

	public static final String SKU_CAFE ="donation_coffe";
	public static final String SKU_BEBIDA ="donation_drink";
	public static final String SKU_NETFLIX ="donation_netflix";
	public static final String SKU_CENA ="donation_dinner";

	public static float padding;
	public static boolean notification;
}
