/*
 * Measurement controls, each forwarded to a new MeasureApi, with results returned through the
 * callback.
 */
package com.cynoria.sdk.engine.mudules.measure;

import com.cynoria.sdk.cynoria_callback;

import unnamed.MeasureApi;

public class cynoria_measure {

    public void closeMeasure(cynoria_callback callback) {
        new MeasureApi().closeMeasure(callback);
    }

    public void getMeasureTypeOptions(cynoria_callback callback) {
        new MeasureApi().getMeasureTypeOptions(callback);
    }

    /**
     * Unit options are requested per measure type; startMeasure takes both a type and a unit, and
     * updateMeasureUnit later changes only the unit.
     */
    public void getMeasureUnitOptions(String type, cynoria_callback callback) {
        new MeasureApi().getMeasureUnitOptions(type, callback);
    }

    public void startMeasure(String type, String unit, cynoria_callback callback) {
        new MeasureApi().startMeasure(type, unit, callback);
    }

    public void updateMeasureUnit(String unit, cynoria_callback callback) {
        new MeasureApi().updateMeasureUnit(unit, callback);
    }
}
