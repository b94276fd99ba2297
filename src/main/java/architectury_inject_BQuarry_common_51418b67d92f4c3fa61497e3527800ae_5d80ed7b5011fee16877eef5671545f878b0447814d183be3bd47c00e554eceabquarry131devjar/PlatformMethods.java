/*
 * Returns the constant platform name "fabric" to callers asking which target the common code runs
 * on.
 */
package architectury_inject_BQuarry_common_51418b67d92f4c3fa61497e3527800ae_5d80ed7b5011fee16877eef5671545f878b0447814d183be3bd47c00e554eceabquarry131devjar;

public final class PlatformMethods {
	public static String getCurrentTarget() {
		return "fabric";
	}
}
