/*
 * A stateless singleton created lazily by double-checked locking.
 */
package com.valrobex.androidscanner.logic.data.repositor;

/**
 * The one data repository that AppViewModelFactory gives every view model.
 */
public class AASDataRepository {
    /**
     * volatile, so the unlocked read in getInstance never sees a partly built instance.
     */
    private static volatile AASDataRepository INSTANCE;

    public static AASDataRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (AASDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AASDataRepository();
                }
            }
        }
        return INSTANCE;
    }

    private AASDataRepository() {
    }
}
