package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;

/**
 * Appends the layer storage rows of an alignment range to the list and hands the list on.
 */
public class SubmitAlignmentItemsCallback extends SubmitItemsCallback {

    public SubmitAlignmentItemsCallback(PileQueryBuilder queryBuilder, JSONArray items, cynoria_callback callback,
                                        String type, String alignmentId, double startPile, double endPile) {
        super(queryBuilder, items, callback, type, null, alignmentId, startPile, endPile);
    }
}
