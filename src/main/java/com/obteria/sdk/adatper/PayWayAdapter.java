/*
 * The pay-method list adapter YSPayActivity keeps a field of. The activity shows its methods
 * through PayGridAdapter and never sets or reads that field, so this type holds nothing.
 */
package com.obteria.sdk.adatper;

public class PayWayAdapter {
}
