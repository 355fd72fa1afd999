/*
 * Parameters that carry a list of result items alongside the inherited text.
 */
package app.ocr.request;

import java.util.List;

public class ListRequestParams extends RequestParams {
    public List<? extends ResultItem> items;
}
