/*
 * Carries a user's power-like state: a paid count and the free_redeemed string, both fixed at
 * construction and read through getters.
 */
package com.mirelix.lavendr.entity.myprofile;

import com.google.firebase.database.IgnoreExtraProperties;

import java.io.Serializable;

/********************************************
 * Represents the powerlike structure.
 ********************************************
 */
@IgnoreExtraProperties
public class PowerlikeEntity implements Serializable{
    private static final long serialVersionUID = -771285869882885500L;
    private String free_redeemed;
    private long paid_count;


    /**
     * Empty state: zero paid count and a null free_redeemed.
     */
    public PowerlikeEntity() {
        this.paid_count = 0;
        this.free_redeemed = null;
    }

    public PowerlikeEntity(long paid_count, String free_redeemed) {
        this.paid_count = paid_count;
        this.free_redeemed = free_redeemed;
    }

    public String getFreeRedeemed() { return this.free_redeemed; }
    public long   getPaidCount()    { return this.paid_count; }
}
