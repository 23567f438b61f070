package com.cynoria.sdk.engine.mudules.measure;

import com.cynoria.sdk.cynoria_callback;

import unnamed.AccountApi;

public class cynoria_measure {

    public void closeMeasure(cynoria_callback callback) {
        new AccountApi().getAllPages(callback);
    }

    public void getMeasureTypeOptions(cynoria_callback callback) {
        new AccountApi().getAllRecords(callback);
    }

    public void getMeasureUnitOptions(String type, cynoria_callback callback) {
        new AccountApi().getPagesByKey(type, callback);
    }

    public void startMeasure(String type, String unit, cynoria_callback callback) {
        new AccountApi().getPagesByKeyAndName(type, unit, callback);
    }

    public void updateMeasureUnit(String unit, cynoria_callback callback) {
        new AccountApi().getRecordsByKey(unit, callback);
    }
}
