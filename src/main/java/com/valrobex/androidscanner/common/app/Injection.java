/*
 * Returns whatever AASDataRepository.getInstance() supplies, giving view models a single call to
 * obtain their repository.
 */
package com.valrobex.androidscanner.common.app;

import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;

/**
 * Hands the view models their data repository.
 */
public class Injection {
    public static AASDataRepository aasDataRe() {
        return AASDataRepository.getInstance();
    }
}
