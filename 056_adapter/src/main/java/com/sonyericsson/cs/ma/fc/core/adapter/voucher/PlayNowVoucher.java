package com.sonyericsson.cs.ma.fc.core.adapter.voucher;

/**
 * The content voucher that goes with a product in the update flow.
 */
public interface PlayNowVoucher {
}
